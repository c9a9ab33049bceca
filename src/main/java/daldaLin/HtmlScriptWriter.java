package daldaLin;

/**
 * RainbowSetup only constructs this; nothing is written through it.
 */
public class HtmlScriptWriter {
}
