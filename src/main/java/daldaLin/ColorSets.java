package daldaLin;

import javafx.scene.paint.Color;

/**
 * The color combos the patterns run through. Entry i has 3 + i % 6 colors spread evenly round the
 * hue circle from a start of 18 * (i / 6) degrees, so no two entries are alike. Row 0 of a combo
 * is the colors in order, row 1 its duo partner: the same colors in reverse order.
 */
public class ColorSets {
	public ColorComboSetWithInfo[] SuperColorComboSetWithInfo = new ColorComboSetWithInfo[120];

	public ColorSets() {
		for (int i = 0; i < SuperColorComboSetWithInfo.length; i++) {
			int numberOfColors = 3 + i % 6;
			Color[][] colorCombo = new Color[2][numberOfColors];
			for (int c = 0; c < numberOfColors; c++) {
				colorCombo[0][c] = Color.hsb(18.0 * (i / 6) + 360.0 * c / numberOfColors, 1.0, 1.0);
				colorCombo[1][numberOfColors - 1 - c] = colorCombo[0][c];
			}
			SuperColorComboSetWithInfo[i] = new ColorComboSetWithInfo(colorCombo);
		}
	}

	public static class ColorComboSetWithInfo {
		private final Color[][] colorCombo;

		public ColorComboSetWithInfo(Color[][] ColorCombo) {
			colorCombo = ColorCombo;
		}

		public Color[][] getColorCombo() {
			return colorCombo;
		}
	}
}
