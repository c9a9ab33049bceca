/*
 * Pins down the colors PixelColorDetermine gives for a text pixel under a hit target color. Only
 * the auxiliary switch, fade, standing out, basis text overlay, transition factor and basis color
 * vary.
 */
package daldaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class DeterminerForBasisImageHitTest {
	private static final Color SPLASH = Color.PINK, CHOICE = Color.YELLOW, TEXT_OVERLAY = Color.MAGENTA;

	/** A target color is hit; the text color overlay is on, the too-similar step too. */
	private static Color determine(boolean auxiliarySwitch, boolean useFadeAtAll, boolean standOut, boolean textHit,
			boolean showBasisOverlayForText, double textTransitionFactor, Color basis) {
		return new DeterminerForBasisImageHit().PixelColorDetermine(basis, Color.WHITE, Color.BLACK, CHOICE, Color.BLACK, 60,
				false, auxiliarySwitch, false, false, true, false, TEXT_OVERLAY, Color.ORANGE, Color.WHITE, Color.BLACK,
				true, false, showBasisOverlayForText, false, false, false, standOut, true, textHit, textTransitionFactor,
				false, false, false, useFadeAtAll, SPLASH);
	}

	@Test
	void auxiliarySwitchOnKeepsSplashOffTheBasisAndInvertsTheBasisUnderText() {
		// With the basis not standing out the splash comes back, and the switch-off test below
		// gets the same.
		assertEquals(SPLASH, determine(true, false, false, true, true, 0, Color.RED));
		// Cyan is the red basis inverted.
		assertEquals(Color.CYAN, determine(true, false, true, true, true, 0, Color.RED));
	}

	@Test
	void auxiliarySwitchOffKeepsSplashOffTheBasisAndFadeAppliesTheTextOverlay() {
		assertEquals(SPLASH, determine(false, false, false, true, true, 0, Color.RED));
		assertEquals(TEXT_OVERLAY, determine(false, true, false, true, true, 0, Color.RED));
	}

	@Test
	void textOverStandingOutBasisWithOverlayFadesTheInvertedBasisOrGreenWhenTooSimilarIntoTheBasis() {
		assertEquals(Color.CYAN, determine(false, false, true, true, true, 0, Color.RED));
		// A transition factor of 0.5 takes the result half way from the inverted basis back to the
		// basis.
		assertEquals(Color.CYAN.interpolate(Color.RED, 0.5), determine(false, false, true, true, true, 0.5, Color.RED));
		// Grey 0.5 inverted is grey 0.5 again, 0 apart from the basis, so green stands in before
		// the same half blend.
		assertEquals(Color.rgb(0, 255, 0).interpolate(Color.gray(0.5), 0.5), determine(false, false, true, true, true, 0.5, Color.gray(0.5)));
	}

	@Test
	void textOverStandingOutBasisWithoutOverlayBlendsTheDecidedColorIntoTheBasis() {
		assertEquals(CHOICE, determine(false, false, true, true, false, 0, Color.RED));
		assertEquals(CHOICE.interpolate(Color.RED, 0.5), determine(false, false, true, true, false, 0.5, Color.RED));
		// At factor 1 only the basis is left.
		assertEquals(Color.RED, determine(false, false, true, true, false, 1, Color.RED));
	}
}
