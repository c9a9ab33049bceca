package daldaLin;

/**
 * The batch settings read from FullCompleteRainbowDevolupmentJsonScript.json: fRateDivisor frames
 * per run (6 or more makes a video), the wait before the browser screenshot in milliseconds, and
 * the basis and color combo indexes that every run goes through.
 */
public record RainbowStruct(double fRateDivisor, long browserUserWaitTime, int[] BasisImageViewIndexes, int[] ColorComboSetIndexes) {
}
