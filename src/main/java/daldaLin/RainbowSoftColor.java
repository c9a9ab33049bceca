package daldaLin;

import javafx.scene.paint.Color;

/**
 * A color kept as raw red, green and blue (0..255) and opacity (0..1). The raw values are kept as
 * given and capped to their ranges only when read out.
 */
public class RainbowSoftColor {
	private double[] redGreenBlueOpacity;

	public RainbowSoftColor(double[] RedGreenBlueOpacity) {
		redGreenBlueOpacity = RedGreenBlueOpacity;
	}

	public RainbowSoftColor(Color FXColor) {
		set(FXColor);
	}

	public void set(Color FXColor) {
		redGreenBlueOpacity = new double[] { 255 * FXColor.getRed(), 255 * FXColor.getGreen(), 255 * FXColor.getBlue(), FXColor.getOpacity() };
	}

	public Color ToFXColor() {
		return Color.color(Math.min(1.0, Math.max(0.0, redGreenBlueOpacity[0] / 255)),
				Math.min(1.0, Math.max(0.0, redGreenBlueOpacity[1] / 255)),
				Math.min(1.0, Math.max(0.0, redGreenBlueOpacity[2] / 255)),
				Math.min(1.0, Math.max(0.0, redGreenBlueOpacity[3])));
	}
}
