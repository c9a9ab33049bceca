package daldaLin;

import javafx.scene.paint.Color;

public class ColorDecide {
	private ColorTooSimilar colorTooSimilarFunction = new ColorTooSimilar();

	/**
	 * The color the text takes over a standing-out basis: the initial contrasting choice, or the
	 * background basis color inverted when InvertBasisFromBackground is set. With
	 * NextStepColorTooSimilarEffect, a choice within ColorDifference of the basis color gives way
	 * to ColorTooSimilarReplacementColor.
	 */
	public Color NextColorDecide(Color BasisPRColor, Color BackgroundBasisPRColor, Color CurrentColor, Color BrowserPRColor,
			Color InitialColorContrastingChoice, Color ColorTooSimilarReplacementColor, double ColorDifference,
			boolean SomeTargetColorHitFromDisplayType, boolean SomeTargetColorHit, boolean NoBrowserTextHit,
			boolean NextStepColorTooSimilarEffect, boolean InvertBasisFromBackground,
			boolean TypeOfDisplayIsBackgroundToBasisFullDisplay) {
		Color choice = InvertBasisFromBackground ? BackgroundBasisPRColor.invert() : InitialColorContrastingChoice;
		if (NextStepColorTooSimilarEffect && colorTooSimilarFunction.ColorTooSimilarFunction(choice, BasisPRColor, ColorDifference)) {
			choice = ColorTooSimilarReplacementColor;
		}
		return choice;
	}
}
