package daldaLin;

import javafx.scene.paint.Color;

/**
 * Decides per pixel whether the page or the basis shows, and reports on the last decision. A page
 * pixel darker than half brightness is text (dark text on a light page).
 */
public class DisplayType {
	private boolean laterReversed = false,
			returnImmediately = false;
	private double textTransitionFactor = 1;

	public Color DisplayTypeDeterminer(String TypeOfDisplay, Color BasisPRColor, Color BackgroundBasisPRColor, Color BrowserPRColor,
			boolean LaterReversed, boolean ShowBasisOverlayForText, boolean ShowBasisOverlayForBackground) {
		// 0 on solid text, 1 on a white page, between on anti-aliased edges.
		textTransitionFactor = BrowserPRColor.getBrightness();
		boolean browserTextHit = textTransitionFactor < 0.5;
		// The reversal flips on text, which is how BattleInterface tells a text pixel.
		laterReversed = LaterReversed ^ browserTextHit;
		returnImmediately = TypeOfDisplay == null || TypeOfDisplay.isEmpty();
		if ("BackgroundToBasisFullDisplay".equals(TypeOfDisplay)
				|| (browserTextHit ? ShowBasisOverlayForText : ShowBasisOverlayForBackground)) {
			return BasisPRColor;
		}
		return BrowserPRColor;
	}

	public boolean AccessLaterReversed() {
		return laterReversed;
	}

	public double AccessTextTransitionFactor() {
		return textTransitionFactor;
	}

	public boolean AccessReturnImmediately() {
		return returnImmediately;
	}
}
