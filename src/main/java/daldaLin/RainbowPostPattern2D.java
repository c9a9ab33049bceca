package daldaLin;

import javafx.geometry.Dimension2D;
import javafx.scene.paint.Color;

/**
 * Colors one pixel with a named pattern running through a color combo.
 */
public class RainbowPostPattern2D {
	private Color fxColor = Color.BEIGE;

	public void set(Color FXColor) {
		fxColor = FXColor;
	}

	public Color ToFXColor() {
		return fxColor;
	}

	/**
	 * Computes the pattern's color at (x, y) and keeps it. The pattern gives a place t in [0, 1)
	 * along the combo: "RainbowHorizontal" runs along x, RepeatFactor times over Length;
	 * "RainbowSpiral" turns round the centre of Dim, NumberOfClockHands times a turn, and winds out
	 * SpiralFactor times over FanOutRadius. The color movement shifts t by one whole combo per
	 * FullSliderRunThrough. Any other pattern name leaves the color as it was. The arguments the
	 * two patterns do not read are carried for the caller.
	 */
	public void Selector(String Pattern, int SubSelection, double ColorsFactor, double LocationOfStillMovement,
			double LocationOfColorMovement, double x, double y, double RepeatFactor, double FullSliderRunThrough,
			double Length, double NumberOfClockHands, double FanOutRadius, double NumberOfRingsVertically,
			double RingDisplacement, double InnerCutOffRadius, double OuterCutOffRadius, double SpiralFactor,
			double ShrunkenFactor, double NumberOfSpirals, double HalfScreenDiagionalLength, double ExponentValue,
			double ColorFlipper, double XScaleFactor, double YScaleFactor, boolean ReversedColors,
			boolean ReversedRainbow, boolean SwapColorComboDuo, double BrightnessMultiplyer, int Gradations,
			double OpacityBefore, double OpacityAfter, boolean Adjusted, Color BrowserPRColor, Dimension2D Dim,
			String TypeOfDisplay, Color InitialColorContrastingChoice, Color ColorTooSimilarReplacementColor,
			double ColorDifference, boolean InvertBasisFromBackground, boolean BasisImageNotHit,
			boolean AuxiliarySwitch, boolean InvertInsteadOfReverse, boolean InvertBasisPicture, boolean InvertBoth,
			boolean InvertJustOrigional, boolean InvertTextAlways, boolean NextStepColorTooSimilarEffect,
			boolean TextOutlineBlendingToBasisInvert, Color TextColorToOverlay, Color BackgroundColorToOverlay,
			boolean TextColorOverlay, boolean BackgroundColorOverlay, boolean OverlayColorScheme, Color[][] ColorSet) {
		double t;
		if ("RainbowHorizontal".equals(Pattern)) {
			t = RepeatFactor * x / Length;
		} else if ("RainbowSpiral".equals(Pattern)) {
			double fromCentreX = x - Dim.getWidth() / 2.0, fromCentreY = y - Dim.getHeight() / 2.0;
			double angle = Math.atan2(fromCentreY, fromCentreX) / (2 * Math.PI);
			angle = angle - Math.floor(angle);
			t = NumberOfClockHands * angle + SpiralFactor * Math.hypot(fromCentreX, fromCentreY) / FanOutRadius;
		} else {
			return;
		}
		t = t + LocationOfColorMovement / FullSliderRunThrough;
		t = t - Math.floor(t);
		if (ReversedRainbow) {
			t = 1.0 - t;
		}
		if (Gradations > 0) {
			t = Math.floor(t * Gradations) / Gradations;
		}
		// Read round the combo at t, blending between neighbours and from the last back to the first.
		Color[] colors = ColorSet[SwapColorComboDuo ? 1 : 0];
		double place = t * colors.length;
		int index = (int) Math.floor(place) % colors.length;
		Color color = colors[index].interpolate(colors[(index + 1) % colors.length], place - Math.floor(place));
		color = Color.color(Math.min(1.0, color.getRed() * BrightnessMultiplyer),
				Math.min(1.0, color.getGreen() * BrightnessMultiplyer),
				Math.min(1.0, color.getBlue() * BrightnessMultiplyer), color.getOpacity());
		fxColor = ReversedColors ? color.invert() : color;
	}
}
