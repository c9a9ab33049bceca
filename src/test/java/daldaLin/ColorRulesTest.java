/*
 * Drives RainbowPostPattern2D, DisplayType, ColorTooSimilar and ColorDecide directly with small
 * fixed inputs and checks the exact colors and flags they return, each expected value traceable by
 * hand through the code.
 */
package daldaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.geometry.Dimension2D;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

/**
 * The rules the pixel jobs rest on: the patterns' place along the combo, the display type, the
 * too-similar test and the color decision.
 */
class ColorRulesTest {
	/**
	 * Row 1 is row 0 reversed, as ColorSets lays out a duo, so a swapped combo starts from blue.
	 */
	private static final Color[][] RED_BLUE = { { Color.RED, Color.BLUE }, { Color.BLUE, Color.RED } };
	private static final Color RED_BLUE_MIX = Color.RED.interpolate(Color.BLUE, 0.5);

	private static Color pattern(String name, double x, double y, double movement, boolean reversedColors, boolean reversedRainbow,
			boolean swapDuo, double brightness, int gradations) {
		RainbowPostPattern2D pattern = new RainbowPostPattern2D();
		// BEIGE is set so an unknown pattern name, which leaves the color untouched, has a known
		// value to compare with.
		pattern.set(Color.BEIGE);
		// Fixed here: RepeatFactor 1 over a Length of 400, so the horizontal t is x / 400; a
		// run-through of 100; four clock hands, SpiralFactor 1 and a fan-out radius of 100 round
		// the centre (200, 100).
		pattern.Selector(name, 0, 1, 0, movement, x, y, 1, 100, 400, 4, 100, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1,
				reversedColors, reversedRainbow, swapDuo, brightness, gradations, 1, 1, false, Color.WHITE, new Dimension2D(400, 200),
				"TextOverBasisDisplay", Color.WHITE, Color.BLACK, 60, false, false, false, false, false, false, false, false, false, false,
				Color.WHITE, Color.BLACK, false, false, false, RED_BLUE);
		return pattern.ToFXColor();
	}

	@Test
	void patternsPlaceTheColorAlongTheCombo() {
		// Horizontal: t = x / Length, shifted by the movement over the run-through.
		assertEquals(RED_BLUE_MIX, pattern("RainbowHorizontal", 100, 0, 0, false, false, false, 1, 0));
		// Movement 50 over a run-through of 100 adds 0.5: t = 0.75, place 1.5, a blend from blue
		// back round to red.
		assertEquals(Color.BLUE.interpolate(Color.RED, 0.5), pattern("RainbowHorizontal", 100, 0, 50, false, false, false, 1, 0));
		// Spiral round (200, 100): a quarter of the fan-out radius straight right, angle 0.
		assertEquals(RED_BLUE_MIX, pattern("RainbowSpiral", 225, 100, 0, false, false, false, 1, 0));
		// Straight down is a quarter turn, four clock hands make a whole one: t = 0 again at the centre.
		assertEquals(Color.RED, pattern("RainbowSpiral", 200, 100, 0, false, false, false, 1, 0));
		assertEquals(Color.BEIGE, pattern("NoSuchPattern", 100, 0, 0, false, false, false, 1, 0));
	}

	@Test
	void patternModifiersReverseStepSwapBrightenAndInvert() {
		// t = 0.25; reversed 0.75, between blue and red on the way back round.
		assertEquals(Color.BLUE.interpolate(Color.RED, 0.5), pattern("RainbowHorizontal", 100, 0, 0, false, true, false, 1, 0));
		// Two gradations floor t = 0.25 down to 0, leaving plain red.
		assertEquals(Color.RED, pattern("RainbowHorizontal", 100, 0, 0, false, false, false, 1, 2));
		assertEquals(Color.BLUE, pattern("RainbowHorizontal", 0, 0, 0, false, false, true, 1, 0));
		// Brightness 4 turns the mix (0.5, 0, 0.5) into (2, 0, 2), capped to (1, 0, 1).
		assertEquals(Color.color(1, 0, 1), pattern("RainbowHorizontal", 100, 0, 0, false, false, false, 4, 0));
		// At x = 0 the color is red, and inverting it gives cyan.
		assertEquals(Color.CYAN, pattern("RainbowHorizontal", 0, 0, 0, true, false, false, 1, 0));
	}

	@Test
	void displayTypeTellsTextByDarknessAndPicksBasisOrPage() {
		DisplayType displayType = new DisplayType();
		// Grey 0.2 is below half brightness, so the pixel counts as text and
		// ShowBasisOverlayForText picks the basis; the passed-in false flips to true.
		assertEquals(Color.RED, displayType.DisplayTypeDeterminer("TextOverBasisDisplay", Color.RED, Color.WHITE, Color.gray(0.2), false, true, false));
		assertTrue(displayType.AccessLaterReversed());
		assertEquals(0.2, displayType.AccessTextTransitionFactor(), 1e-6);
		assertFalse(displayType.AccessReturnImmediately());

		assertEquals(Color.WHITE, displayType.DisplayTypeDeterminer("TextOverBasisDisplay", Color.RED, Color.WHITE, Color.WHITE, true, true, false));
		// A white page is not text, so the passed-in true stays unflipped.
		assertTrue(displayType.AccessLaterReversed());
		assertEquals(Color.RED, displayType.DisplayTypeDeterminer("TextOverBasisDisplay", Color.RED, Color.WHITE, Color.WHITE, false, false, true));
		// The full-display type returns the basis even with both overlay flags off.
		assertEquals(Color.RED, displayType.DisplayTypeDeterminer("BackgroundToBasisFullDisplay", Color.RED, Color.WHITE, Color.WHITE, false, false, false));

		displayType.DisplayTypeDeterminer(null, Color.RED, Color.WHITE, Color.WHITE, false, false, false);
		assertTrue(displayType.AccessReturnImmediately());
	}

	@Test
	void tooSimilarMeansCloserThanTheDifference() {
		ColorTooSimilar colorTooSimilar = new ColorTooSimilar();
		// (30, 40, 0) apart: a distance of 50.
		assertTrue(colorTooSimilar.ColorTooSimilarFunction(Color.rgb(30, 40, 0), Color.BLACK, 50.5));
		// The distance is exactly 50, not below 49.5; a distance equal to the difference also
		// counts as not too similar.
		assertFalse(colorTooSimilar.ColorTooSimilarFunction(Color.rgb(30, 40, 0), Color.BLACK, 49.5));
	}

	@Test
	void colorDecideTakesTheChoiceOrInvertedBackgroundUnlessTooSimilar() {
		ColorDecide colorDecide = new ColorDecide();
		assertEquals(Color.YELLOW, colorDecide.NextColorDecide(Color.RED, Color.WHITE, Color.PINK, Color.BLACK, Color.YELLOW, Color.BLACK, 60, false, true, false, true, false, false));
		// Inverting the white background gives black, 255 away from the red basis, so it stays.
		assertEquals(Color.BLACK, colorDecide.NextColorDecide(Color.RED, Color.WHITE, Color.PINK, Color.BLACK, Color.YELLOW, Color.GREEN, 60, false, true, false, true, true, false));
		// Yellow against a yellow basis is 0 apart, under 60, so the replacement green comes back;
		// with the step off, the next line keeps yellow.
		assertEquals(Color.GREEN, colorDecide.NextColorDecide(Color.YELLOW, Color.WHITE, Color.PINK, Color.BLACK, Color.YELLOW, Color.GREEN, 60, false, true, false, true, false, false));
		assertEquals(Color.YELLOW, colorDecide.NextColorDecide(Color.YELLOW, Color.WHITE, Color.PINK, Color.BLACK, Color.YELLOW, Color.GREEN, 60, false, true, false, false, false, false));
	}
}
