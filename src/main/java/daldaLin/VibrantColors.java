package daldaLin;

import javafx.scene.paint.Color;

/**
 * Named colors the rasters start from.
 */
public class VibrantColors {
	public Color Black = Color.BLACK;
	public Color HalfGrey = Color.gray(0.5);
}
