package daldaLin;

/**
 * The type of BattleInterfaceRaster's Rainbowovalfitting parameter, which nothing reads.
 */
public class RainbowOvalFitting {
}
