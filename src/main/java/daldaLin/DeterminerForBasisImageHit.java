package daldaLin;

import javafx.scene.paint.Color;

//This class is the main pixel hit/ miss logic within the rows of the Splash 2D method
public class DeterminerForBasisImageHit {
	private Color fxColor = Color.BEIGE;
	private Color basisPRColor = Color.INDIANRED;
	/**
	 * These fields carry state from one call to the next and are overwritten on each call, so
	 * calls on one instance must not overlap.
	 */
	private TransparencySlider transparencySlider = new TransparencySlider(Color.BLACK);
	private ColorTooSimilar colorTooSimilarFunction = new ColorTooSimilar();
	private ColorDecide colorDecide = new ColorDecide();
	private IndependentTextBackgroundColorPasser independentTextBackgroundColorPasser = new IndependentTextBackgroundColorPasser();

	// Returns the color currently held by the transparency slider
	public Color ToFXColor() {
		return transparencySlider.ToFXColor();
	}

	public Color PixelColorDetermine(
			Color BasisPRColor, Color BackgroundBasisPRColor, Color BrowserPRColor, Color InitialColorContrastingChoice,
			Color ColorTooSimilarReplacementColor, double ColorDifference, boolean InvertBasisFromBackground,
			boolean AuxiliarySwitch, boolean InvertBasisPicture, boolean InvertBoth,
			boolean NextStepColorTooSimilarEffect, boolean TextOutlineBlendingToBasisInvert,
			Color TextColorToOverlay, Color BackgroundColorToOverlay, Color BasisOverlaySperateTextColor,
			Color BasisOverlaySperateBackgroundColor, boolean TextColorOverlay, boolean BackgroundColorOverlay,
			boolean ShowBasisOverlayForText, boolean ShowBasisOverlayForBackground,
			boolean BasisOverlaySeperateTextFade, boolean BasisOverlaySeperateBackgroundFade,
			boolean BasisImageStandOutHit, boolean SomeTargetColorHit, boolean BrowserTextHit,
			double TextTransitionFactor, boolean SomeTargetColorHitFromDisplayType, boolean LaterReversed,
			boolean TypeOfDisplayIsBackgroundToBasisFullDisplay,
			boolean UseFadeAtAll, Color ColorFromSplash2D) {

		// Start from the color produced by Splash-2D.
		basisPRColor = BasisPRColor;
		fxColor=ColorFromSplash2D;
		// Seed the slider with the Splash-2D color so every branch that returns without setting it
		// yields that color unchanged.
		transparencySlider.set(fxColor);

		// Invert the basis color when the basis image stands out and inverting is selected.
		if (BasisImageStandOutHit && (InvertBoth || InvertBasisPicture)) {
			// Every later use of basisPRColor sees this inverted value, so inverting it again
			// further down gives back the original basis color.
			basisPRColor = basisPRColor.invert();
		}

		if (AuxiliarySwitch && ((!UseFadeAtAll))) {
			// Determines whether the basis image presented to from Splash2D was not a hit
			// but some target color was a hit
			if ((!BasisImageStandOutHit) && (SomeTargetColorHit)) {
				return transparencySlider.ToFXColor();
			}
			// Determines the whether the basis picture and target colors presented from
			// Splash2D were hits.
			if ((BasisImageStandOutHit) && (SomeTargetColorHit)) {

				if ((!BrowserTextHit) && (ShowBasisOverlayForBackground)) {
					transparencySlider.set(basisPRColor);
					return transparencySlider.ToFXColor();
				}
				if (!BrowserTextHit) {
					return transparencySlider.ToFXColor();
				}
				if (ShowBasisOverlayForText) {
					fxColor = basisPRColor.invert();

					// Use a static color if the inverted color is too similar to the basis color
					if (colorTooSimilarFunction.ColorTooSimilarFunction(fxColor, basisPRColor, ColorDifference)) {
						// Fixed green replaces an inverted color that is within ColorDifference of
						// the basis, so the text stays visible.
						fxColor = Color.rgb(0, 255, 0);// Green
					}
					transparencySlider.TransparencySliderFunction(1, TextTransitionFactor, fxColor, basisPRColor);
					return transparencySlider.ToFXColor();
				}
			} else {
				// Invert when exactly one of InvertBasisPicture and BrowserTextHit is set; if
				// neither is set and there is no text hit, the Splash-2D color is kept.
				if ((InvertBasisPicture && !BrowserTextHit) || (!InvertBasisPicture && BrowserTextHit)) {
					fxColor = basisPRColor.invert();

					// Use a static color if the inverted color is too similar to the basis color
					if (colorTooSimilarFunction.ColorTooSimilarFunction(fxColor, basisPRColor, ColorDifference)) {
						fxColor = Color.rgb(0, 255, 0);// Green
					}
				} else {
					if (BrowserTextHit) {
						fxColor = basisPRColor;
					}
				}
				transparencySlider.set(fxColor);
				return transparencySlider.ToFXColor();
			}

		// The else block is when the AuxiliarySwitch is off or fading is used.
		} else {
			if (!SomeTargetColorHit) {
				if ((InvertBasisPicture && !BrowserTextHit) || (!InvertBasisPicture && BrowserTextHit)) {
					fxColor = basisPRColor.invert();
					// Makes sure the text stays visible
					if (colorTooSimilarFunction.ColorTooSimilarFunction(fxColor, basisPRColor, ColorDifference)) {
						fxColor = Color.rgb(0, 255, 0);// Green
					}
				} else {
					if (BrowserTextHit) {
						fxColor = basisPRColor;
					}
				}
				transparencySlider.set(fxColor);
				return transparencySlider.ToFXColor();
			} else {
				if (!BasisImageStandOutHit) {
					if (UseFadeAtAll) {
						// With fading on and either overlay enabled, the passer picks the overlay
						// color; otherwise the Splash-2D color is returned.
						if ((BackgroundColorOverlay) || (TextColorOverlay)) {

							transparencySlider.set(independentTextBackgroundColorPasser.IndependentTextBackgroundColorPasserFunction(fxColor, TextColorToOverlay, BackgroundColorToOverlay,
									BackgroundColorOverlay, TextColorOverlay, BrowserTextHit));
						}
						return transparencySlider.ToFXColor();
					}

					return transparencySlider.ToFXColor();
				} else {
					if (BrowserTextHit) {
						if (ShowBasisOverlayForText) {
							fxColor = basisPRColor.invert();

							// Use a static color if the inverted color is too similar to the basis color
							if (colorTooSimilarFunction.ColorTooSimilarFunction(fxColor, basisPRColor, ColorDifference)) {
								fxColor = Color.rgb(0, 255, 0);// Green
							}
							if (((TextTransitionFactor) > 0.001) && (!TextOutlineBlendingToBasisInvert)) {
								transparencySlider.TransparencySliderFunction(1, TextTransitionFactor, fxColor, basisPRColor);

							} else {
								transparencySlider.set(fxColor);
							}
						}

						if (UseFadeAtAll) {
							if (BasisOverlaySeperateTextFade) {
								transparencySlider.CombineColors(fxColor, BasisOverlaySperateTextColor);
							} else {
								if (TextColorOverlay) {
									transparencySlider.CombineColors(fxColor, TextColorToOverlay);
								}
							}
							// Read back the combined color so the fade below starts from it rather
							// than the plain inverted color.
							fxColor = transparencySlider.ToFXColor();
							transparencySlider.TransparencySliderFunction(1, TextTransitionFactor, fxColor, basisPRColor);
							// Without a text overlay this result is not returned and the code
							// falls through to the color decision below.
							if ((TextColorOverlay) || (BasisOverlaySeperateTextFade)) {
								return transparencySlider.ToFXColor();
							}
						} else {
							if (ShowBasisOverlayForText) {
								return transparencySlider.ToFXColor();
							}
						}
					} else if (UseFadeAtAll) {
						// The separate background color is combined onto the basis color when the
						// whole background shows the basis, otherwise onto the Splash-2D color.
						if (BasisOverlaySeperateBackgroundFade) {
							if (ShowBasisOverlayForBackground) {
								transparencySlider.CombineColors(basisPRColor, BasisOverlaySperateBackgroundColor);
							} else {
								transparencySlider.CombineColors(fxColor, BasisOverlaySperateBackgroundColor);
							}

						} else {
							// Determines whether the whole background stays as the basis image, as opposed to
							// combining the text with the background to show some hints of it in the background.
							if (ShowBasisOverlayForBackground) {
								transparencySlider.set(basisPRColor);
							}
						}
						// Take the current result first so the general background overlay is
						// applied on top of it.
						fxColor = transparencySlider.ToFXColor();
						if (BackgroundColorOverlay) {
							// The general overlay is skipped when the separate background fade has
							// already been applied.
							if (!BasisOverlaySeperateBackgroundFade) {
								transparencySlider.CombineColors(fxColor, BackgroundColorToOverlay);
							}
						}
						return transparencySlider.ToFXColor();
					} else {
						if (ShowBasisOverlayForBackground) {
							transparencySlider.set(basisPRColor);
						}
						return transparencySlider.ToFXColor();
					}
				}
			}
		}

		// Reached only when SomeTargetColorHit, BasisImageStandOutHit and BrowserTextHit all hold
		// and no branch above returned, so the !BrowserTextHit argument is always false here.
		fxColor = colorDecide.NextColorDecide(basisPRColor, BackgroundBasisPRColor, transparencySlider.ToFXColor(), BrowserPRColor,
				InitialColorContrastingChoice, ColorTooSimilarReplacementColor, ColorDifference,
				SomeTargetColorHitFromDisplayType, SomeTargetColorHit, !BrowserTextHit,
				NextStepColorTooSimilarEffect, InvertBasisFromBackground,
				TypeOfDisplayIsBackgroundToBasisFullDisplay);

		// Above 0.999 only the basis color shows, below 0.001 only the decided color; between them
		// the two are blended, so 0.5 gives an even mix.
		if (TextTransitionFactor > 0.999) {
			transparencySlider.set(basisPRColor);
		} else {
			if (TextTransitionFactor < 0.001) {
				transparencySlider.set(fxColor);
			} else {
				// Blend the decided color with the basis color by the text transition factor
				transparencySlider.TransparencySliderFunction(1, TextTransitionFactor, fxColor, basisPRColor);
			}
		}

		return transparencySlider.ToFXColor();
		
	}

}
