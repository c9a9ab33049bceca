package daldaLin;

import javafx.scene.paint.Color;

/**
 * Holds one color and slides it between two others.
 */
public class TransparencySlider {
	private Color fxColor;

	public TransparencySlider(Color StartColor) {
		fxColor = StartColor;
	}

	public void set(Color FXColor) {
		fxColor = FXColor;
	}

	public Color ToFXColor() {
		return fxColor;
	}

	/**
	 * An even mix of the two colors: red, green, blue and opacity each half way.
	 */
	public void CombineColors(Color FirstColor, Color SecondColor) {
		TransparencySliderFunction(2, 1, FirstColor, SecondColor);
	}

	/**
	 * FromColor blended toward ToColor by Factor/Range: a factor of 0 keeps FromColor, a factor of
	 * Range gives ToColor, and half of Range an even mix.
	 */
	public void TransparencySliderFunction(int Range, double Factor, Color FromColor, Color ToColor) {
		fxColor = FromColor.interpolate(ToColor, Factor / Range);
	}
}
