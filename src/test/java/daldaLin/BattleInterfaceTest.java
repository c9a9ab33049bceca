package daldaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.geometry.Dimension2D;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class BattleInterfaceTest {
	// W = 200, H = 100: the bars are 10 thick, the inner area is 10 < x < 190, 10 < y < 90.
	private static final Dimension2D DIM = new Dimension2D(200, 100);
	private static final Color PAGE = Color.LIGHTYELLOW, TEXT = Color.gray(0.1), BASIS = Color.WHITE;
	private static final Color[][] RED_BLUE = { { Color.RED, Color.BLUE }, { Color.BLUE, Color.RED } };

	/** RepeatFactor and SpiralFactor 0, so a pattern's place comes from the color movement and angle alone. */
	private static Color raster(double x, double y, Color browser, String typeOfDisplay) {
		return new BattleInterface().BattleInterfaceRaster(1, 0, 0, 100, x, y, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 112, 0, 0, 1, 1, 0, 1, 0,
				null, false, false, false, 1, 0, 1, 1, false, BASIS, BASIS, browser, DIM, typeOfDisplay,
				Color.WHITE, Color.BLACK, 60, false, false, false, false, false, false, false, true, false, true,
				Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, false, false, false, false, false, false, false, false, RED_BLUE);
	}

	@Test
	void innerAreaShowsTheSpiralHalfARunThroughOn() {
		// Right of the centre the angle is 0; the inner area's half run-through gives t = 0.5: the second color.
		assertEquals(Color.BLUE, raster(150, 50, PAGE, "TextOverBasisDisplay"));
	}

	@Test
	void healthBarIsDarkenedByHalfExceptUnderText() {
		Color combo104 = new ColorSets().SuperColorComboSetWithInfo[104].getColorCombo()[0][0];
		Color darkened = Color.color(combo104.getRed() / 2, combo104.getGreen() / 2, combo104.getBlue() / 2);
		assertEquals(darkened, raster(10, 95, PAGE, "TextOverBasisDisplay"));
		assertEquals(combo104, raster(10, 95, TEXT, "TextOverBasisDisplay"));
	}

	@Test
	void pixelOutsideInnerAreaAndBarsShowsThePage() {
		// (0, 0) lies on the corner's diagonal, in none of the bars.
		assertEquals(PAGE, raster(0, 0, PAGE, "TextOverBasisDisplay"));
	}

	@Test
	void emptyTypeOfDisplayReturnsTheDisplayColorAtOnce() {
		assertEquals(PAGE, raster(150, 50, PAGE, ""));
	}

	@Test
	void fittersWrapAndCapAsDocumented() {
		BattleInterface battleInterface = new BattleInterface();
		assertEquals(210, battleInterface.ColorValueFitter(-300));
		assertEquals(90, battleInterface.ColorValueFitter(600));
		assertEquals(255, battleInterface.ColorValueFitter(510));
		assertEquals(0.25, battleInterface.OpacityValueFitter(1.25), 1e-12);
		assertEquals(0.75, battleInterface.OpacityValueFitter(-0.25), 1e-12);
		assertEquals(0, battleInterface.ColorValueFitterCapper(-5));
		assertEquals(255, battleInterface.ColorValueFitterCapper(300));
		assertEquals(1.0, battleInterface.OpacityValueFitterCapper(1.5));
		battleInterface.set(new double[] { 300, -5, 12.6, 1.5 });
		assertEquals(Color.rgb(255, 0, 13, 1.0), battleInterface.get());
	}
}
