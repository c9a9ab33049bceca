package daldaLin;

import javafx.scene.paint.Color;

public class IndependentTextBackgroundColorPasser {
	/**
	 * The text overlay color on a text pixel with TextColorOverlay, the background overlay color
	 * on any other pixel with BackgroundColorOverlay, else the current color.
	 */
	public Color IndependentTextBackgroundColorPasserFunction(Color CurrentColor, Color TextColorToOverlay, Color BackgroundColorToOverlay,
			boolean BackgroundColorOverlay, boolean TextColorOverlay, boolean BrowserTextHit) {
		if (BrowserTextHit && TextColorOverlay) {
			return TextColorToOverlay;
		}
		if (!BrowserTextHit && BackgroundColorOverlay) {
			return BackgroundColorToOverlay;
		}
		return CurrentColor;
	}
}
