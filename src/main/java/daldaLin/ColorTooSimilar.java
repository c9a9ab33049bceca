package daldaLin;

import javafx.scene.paint.Color;

public class ColorTooSimilar {
	/**
	 * True when the Euclidean distance of the two colors' red, green and blue, on the 0..255
	 * scale, is below Difference.
	 */
	public boolean ColorTooSimilarFunction(Color FirstColor, Color SecondColor, double Difference) {
		double red = 255 * (FirstColor.getRed() - SecondColor.getRed());
		double green = 255 * (FirstColor.getGreen() - SecondColor.getGreen());
		double blue = 255 * (FirstColor.getBlue() - SecondColor.getBlue());
		return Math.sqrt(red * red + green * green + blue * blue) < Difference;
	}
}
