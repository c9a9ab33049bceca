/*
 * Colors one pixel of a framed display: a spiral rainbow fills the inner area, and four bars, each
 * one tenth of the screen height thick, run along the bottom, top, left and right edges. Each bar
 * is filled from one end by a horizontal rainbow up to a percentage. BattleInterfaceRaster first
 * asks DisplayType for a base color and a reversal state, and may return that color at once.
 * Otherwise it picks the pattern for the pixel's region and hands the result, with the basis,
 * background and browser colors, to DeterminerForBasisImageHit, whose output becomes the stored
 * color. The instance keeps per-call flags and the last color in fields, so each call overwrites
 * what the previous one left, and ToFXColor or get read the latest result. The fitter methods
 * clamp or wrap raw channel and opacity values into range for set.
 */
package daldaLin;

import javafx.geometry.Dimension2D;
import javafx.scene.paint.Color;

public class BattleInterface{
    private VibrantColors vibrantColors = new VibrantColors();
    /**
     * Supplies, by index, the fixed color combos the four bars use, whatever ColorSet the caller
     * passes.
     */
    private ColorSets colorSets = new ColorSets();
    /**
     * Holds the last color produced. The constructor and every raster call overwrite it, and
     * ToFXColor and get both return it, so BEIGE is never what a caller sees after construction.
     */
    private Color fxColor = Color.BEIGE;
    /**
     * Used only to blend the health bar's pattern color with black when browserTextHit is false.
     */
    private TransparencySlider transparencySlider = new TransparencySlider( vibrantColors.Black );
    /**
     * colorBeingChecked and opacityBeingChecked are scratch values for the fitter methods.
     * textTransitionFactor is copied from DisplayType on each raster call and passed on to the
     * determiner.
     */
    private double colorBeingChecked = 0, 
    opacityBeingChecked = 1.0,
    textTransitionFactor = 1;
    
    /**
     * Replaced in the constructor by a lime-based color. During each raster call it is set to the
     * DisplayType result and finally to the returned color.
     */
    private RainbowSoftColor rainbowSoftColor = new RainbowSoftColor(new double[]{ 0.0,0.0,0.0,1.0 });
    private RainbowPostPattern2D postPattern2D = new RainbowPostPattern2D();
    private DisplayType displayType = new DisplayType();
    /**
     * Produces the final pixel color at the end of each raster call from the region's pattern
     * color and the hit flags.
     */
    private DeterminerForBasisImageHit determinerForBasisImageHit = new DeterminerForBasisImageHit();
    
    /**
     * These flags are recomputed on each raster call and handed to PixelColorDetermine.
     * someTargetColorHit is reset to true per call and lowered to basisImageStandOutHit for any
     * pixel the bars leave unfilled or that falls in no region.
     */
    private boolean laterReversed = false,
      browserTextHit = false,
      someTargetColorHit = true,
      basisImageStandOutHit = false,
      someTargetColorHitFromDisplayType = false; 

    public BattleInterface(){
        // Makes the initial stored color the one this lime-built RainbowSoftColor converts to, so
        // ToFXColor returns that before the first raster call.
        rainbowSoftColor = new RainbowSoftColor( Color.LIME );
        fxColor = rainbowSoftColor.ToFXColor();
    }
	
    public Color ToFXColor(){
        return fxColor;
    }

    /**
     * Computes the color of pixel (x, y) on a Dim-sized screen; the height of Dim sets both the
     * bar thickness h/10 and the fan-out radius h/2. Most arguments pass straight through to
     * RainbowPostPattern2D.Selector or PixelColorDetermine. The method itself decides only the
     * region, which pattern and combo apply, whether a bar is filled at this pixel, and the
     * reversal and hit flags. It returns DisplayType's color early when told to, and otherwise the
     * determiner's result, which it also stores.
     */
    public Color BattleInterfaceRaster(   double ColorsFactor,
                                          double LocationOfStillMovement,
                                          double LocationOfColorMovement,
                                          double FullSliderRunThrough,
                                          double x,
                                          double y,
                                          double RepeatFactor,
                                          double RainbowWidth,
                                          double NumberOfClockHands,
                                          double NumberOfRingsVertically,
                                          double RingDisplacement,
                                          double InnerCutOffRadius,
                                          double OuterCutOffRadius,
                                          double SpiralFactor,
                                          double ShrunkenFactor,
                                          double NumberOfSpirals,
                                          double HalfScreenDiagionalLength,
                                          double ExponentValue,
                                          double ColorFlipper,
                                          double XScaleFactor,
                                          double YScaleFactor,
                                          double SuckInExponentialness,
                                          double SuckInDivisor,
                                          double LengthOfColorBar,
                                          RainbowOvalFitting[] Rainbowovalfitting,
                                          boolean ReversedColors,
                                          boolean ReversedRainbow,
                                          boolean SwapColorComboDuo,
                                          double BrightnessMultiplyer,
                                          int   Gradations,
                                          double OpacityBefore,
                                          double OpacityAfter,
                                          boolean Adjusted,
                                          Color BasisPRColor,
                                          Color BackgroundBasisPRColor,
                                          Color BrowserPRColor,
                                          Dimension2D Dim,
                                          String TypeOfDisplay,
                                          Color InitialColorContrastingChoice,
                                          Color ColorTooSimilarReplacementColor,
                                          double ColorDifference,
                                          boolean InvertBasisFromBackground,
                                          boolean AuxiliarySwitch,
                                          boolean InvertInsteadOfReverse,
                                          boolean InvertBasisPicture,
                                          boolean InvertBoth,
                                          boolean InvertJustOrigional,
                                          boolean InvertTextAlways,
                                          boolean NextStepColorTooSimilarEffect,
                                          boolean TextOutlineBlendingToBasisInvert,
                                          boolean BasisTextBackGroundEffect,
                                          Color TextColorToOverlay,
                                          Color BackgroundColorToOverlay,
                                          Color BasisOverlaySperateTextColor,
                                          Color BasisOverlaySperateBackgroundColor,
                                          boolean TextColorOverlay,
                                          boolean BackgroundColorOverlay,
                                          boolean ShowBasisOverlayForText,
                                          boolean ShowBasisOverlayForBackground,
                                          boolean BasisOverlaySeperateTextFade,
                                          boolean BasisOverlaySeperateBackgroundFade,
                                          boolean UseFadeAtAll,
                                          boolean OverlayColorScheme,
                                          Color[][] ColorSet){
                                          
        double HealthFactor = 0, VitalityFactor = 0, StaminaFactor = 0, ManaFactor = 0;
        
        // Each factor ends as 1.0, so each percentage below is 100.0. A bar pixel is filled when
        // its percentage divided by 100 is at least the pixel's fractional position along the bar.
        HealthFactor = 1.0;
        VitalityFactor = 1.0;
        StaminaFactor = 1.0;
        ManaFactor = 1.0;
        
        double healthPercentage = 100.0*HealthFactor, 
          vitalityPercentage = 100.0*VitalityFactor, 
          staminaPercentage = 100.0*StaminaFactor, 
          manaPercentage = 100.0*ManaFactor;
          
        // Gives both color holders a known half-grey value at the start of each call, before
        // DisplayType or a region branch assigns them.
        postPattern2D.set( vibrantColors.HalfGrey );
        rainbowSoftColor.set( vibrantColors.HalfGrey );
        // subSelection stays 0 and is passed to every Selector call.
        int subSelection = 0;
        
        // Half the screen height, used as the fan-out radius for every pattern.
        final double FanOutRadius = Dim.getHeight()/2.0;
        // Reset on each call so that a flag lowered for the previous pixel does not carry over.
        someTargetColorHit = true;
        // Receives the caller's reversal first, so that DisplayType can report afterwards whether
        // it changed it.
        laterReversed = ReversedColors; 
        rainbowSoftColor.set( displayType.DisplayTypeDeterminer( TypeOfDisplay,
          BasisPRColor,
          BackgroundBasisPRColor,
          BrowserPRColor,
          laterReversed,
          ShowBasisOverlayForText,
          ShowBasisOverlayForBackground) );
        // This must run before the next line overwrites laterReversed. It is true exactly when the
        // display type flipped the reversal it was given, and that decides below whether the
        // health color is blended with black.
        browserTextHit = displayType.AccessLaterReversed() ^ laterReversed;
        // From here on laterReversed holds the display type's decision, and that is the value the
        // determiner receives.
        laterReversed = displayType.AccessLaterReversed();
        textTransitionFactor = displayType.AccessTextTransitionFactor();
        
        fxColor = rainbowSoftColor.ToFXColor();
        
        // When the display type asks for an immediate return, the region patterns and the
        // determiner are skipped. fxColor and rainbowSoftColor already hold DisplayType's color,
        // so the caller gets that.
        if( displayType.AccessReturnImmediately() ){ return fxColor; }
        // True when the basis and background colors differ in any of opacity, red, green or blue,
        // unless the type is BackgroundToBasisFullDisplay, which forces it false. Identical colors
        // give false, so bar pixels left unfilled then lower someTargetColorHit.
        basisImageStandOutHit = ( ( BasisPRColor.getOpacity() != BackgroundBasisPRColor.getOpacity() ) ||
          ( BasisPRColor.getRed() != BackgroundBasisPRColor.getRed() ) ||
          ( BasisPRColor.getGreen() != BackgroundBasisPRColor.getGreen() ) ||
          ( BasisPRColor.getBlue() != BackgroundBasisPRColor.getBlue() ) ) && !( "BackgroundToBasisFullDisplay".equals( TypeOfDisplay ) );
          
        // The Selector calls receive this instead of the raw flag. It is true unless the basis
        // stands out and the text background effect is on.
        boolean basisImageNotHit = ( !basisImageStandOutHit ) || ( !BasisTextBackGroundEffect );    
          //inner area inside the four bars
          if ( x > Dim.getHeight()/10.0 & x < Dim.getWidth()-Dim.getHeight()/10.0 & y > Dim.getHeight()/10.0 & y < 9.0*Dim.getHeight()/10.0 ){
            // This branch takes pixels strictly inside all four bars. With a 1000x600 screen the
            // bar thickness is 60, so it needs 60 < x < 940 and 60 < y < 540. The spiral's color
            // location is shifted by half a full slider run. It passes 16.0 where the bars pass
            // NumberOfClockHands, and it uses the caller's ColorSet.
            postPattern2D.Selector( "RainbowSpiral", subSelection, ColorsFactor, LocationOfStillMovement, LocationOfColorMovement + 1.0*FullSliderRunThrough/2.0, x, y, RepeatFactor, FullSliderRunThrough, Dim.getWidth(), 16.0, FanOutRadius, NumberOfRingsVertically, RingDisplacement, InnerCutOffRadius, OuterCutOffRadius, SpiralFactor, ShrunkenFactor, NumberOfSpirals, HalfScreenDiagionalLength, ExponentValue, ColorFlipper, XScaleFactor, YScaleFactor, ReversedColors, ReversedRainbow, SwapColorComboDuo, BrightnessMultiplyer, Gradations, OpacityBefore, OpacityAfter, Adjusted, BrowserPRColor, Dim, TypeOfDisplay, InitialColorContrastingChoice, ColorTooSimilarReplacementColor, ColorDifference, InvertBasisFromBackground, basisImageNotHit, AuxiliarySwitch, InvertInsteadOfReverse, InvertBasisPicture, InvertBoth, InvertJustOrigional, InvertTextAlways, NextStepColorTooSimilarEffect, TextOutlineBlendingToBasisInvert, TextColorToOverlay, BackgroundColorToOverlay, TextColorOverlay, BackgroundColorOverlay, OverlayColorScheme, ColorSet );
          }
          //bottom bar: health
          else if ( ( y > 9.0*Dim.getHeight()/10.0 ) && (( x >= Dim.getHeight()/10.0 && x <= Dim.getWidth()-Dim.getHeight()/10.0 ) || ( x > Dim.getHeight()-y && x < Dim.getHeight()/10.0 ) || ( Dim.getWidth()-x > Dim.getHeight()-y && x > Dim.getWidth()-Dim.getHeight()/10.0 )) ){
            
            // The bottom bar also owns each bottom corner where the pixel is nearer the bottom
            // edge than the side. At height 600, pixel (30, 580) has h - y = 20 < 30 and lands
            // here, while (10, 580) goes to the left bar. Fill runs from the left: at width 1000
            // and 100 percent, x = 999 gives (999+1)/1000 = 1.0, which is still filled.
            if ( healthPercentage/100.0 >= (x + 1.0)/Dim.getWidth() ){
              // Combo 104 is fixed for this bar, regardless of the ColorSet argument.
              postPattern2D.Selector( "RainbowHorizontal", subSelection, ColorsFactor, LocationOfStillMovement, LocationOfColorMovement, x, y, RepeatFactor, FullSliderRunThrough, Dim.getWidth(), NumberOfClockHands, FanOutRadius, NumberOfRingsVertically, RingDisplacement, InnerCutOffRadius, OuterCutOffRadius, SpiralFactor, ShrunkenFactor, NumberOfSpirals, HalfScreenDiagionalLength, ExponentValue, ColorFlipper, XScaleFactor, YScaleFactor, ReversedColors, ReversedRainbow, SwapColorComboDuo, BrightnessMultiplyer, Gradations, OpacityBefore, OpacityAfter, Adjusted, BrowserPRColor, Dim, TypeOfDisplay, InitialColorContrastingChoice, ColorTooSimilarReplacementColor, ColorDifference, InvertBasisFromBackground, basisImageNotHit, AuxiliarySwitch, InvertInsteadOfReverse, InvertBasisPicture, InvertBoth, InvertJustOrigional, InvertTextAlways, NextStepColorTooSimilarEffect, TextOutlineBlendingToBasisInvert, TextColorToOverlay, BackgroundColorToOverlay, TextColorOverlay, BackgroundColorOverlay, OverlayColorScheme, colorSets.SuperColorComboSetWithInfo[104].getColorCombo() );
              
              // Health is darkened by blending with black only when the display type left the
              // reversal unchanged.
              if (!browserTextHit ){
                transparencySlider.CombineColors( Color.BLACK, postPattern2D.ToFXColor() );
                // The blend result replaces the pattern color, so the determiner receives the
                // darkened value.
                postPattern2D.set(transparencySlider.ToFXColor() );
              }
            }
            else
            {
              // The unfilled part of a bar shows the display-type color. The hit flag then follows
              // whether the basis stands out.
              someTargetColorHit = basisImageStandOutHit;
              postPattern2D.set( fxColor );
            }
          }
          //top bar: vitality
          else if ( y < Dim.getHeight()/10.0 & (( x >= Dim.getHeight()/10.0 & x <= Dim.getWidth()-Dim.getHeight()/10.0) || ( x > y & x < Dim.getHeight()/10.0 ) || ( x - Dim.getWidth() < -y & x > Dim.getWidth()-Dim.getHeight()/10.0) )){

            // The top bar owns a top corner when the pixel is nearer the top edge than the side,
            // for example where x > y near the left. It uses the same left-to-right fill test as
            // health, with fixed combo 48 and no black blend.
            if (vitalityPercentage/100.0 >= (x + 1.0)/Dim.getWidth())
            {
              postPattern2D.Selector( "RainbowHorizontal", subSelection, ColorsFactor, LocationOfStillMovement, LocationOfColorMovement, x, y, RepeatFactor, FullSliderRunThrough, Dim.getWidth(), NumberOfClockHands, FanOutRadius, NumberOfRingsVertically, RingDisplacement, InnerCutOffRadius, OuterCutOffRadius, SpiralFactor, ShrunkenFactor, NumberOfSpirals, HalfScreenDiagionalLength, ExponentValue, ColorFlipper, XScaleFactor, YScaleFactor, ReversedColors, ReversedRainbow, SwapColorComboDuo, BrightnessMultiplyer, Gradations, OpacityBefore, OpacityAfter, Adjusted, BrowserPRColor, Dim, TypeOfDisplay, InitialColorContrastingChoice, ColorTooSimilarReplacementColor, ColorDifference, InvertBasisFromBackground, basisImageNotHit, AuxiliarySwitch, InvertInsteadOfReverse, InvertBasisPicture, InvertBoth, InvertJustOrigional, InvertTextAlways, NextStepColorTooSimilarEffect, TextOutlineBlendingToBasisInvert, TextColorToOverlay, BackgroundColorToOverlay, TextColorOverlay, BackgroundColorOverlay, OverlayColorScheme, colorSets.SuperColorComboSetWithInfo[48].getColorCombo() );
              }
              else
              {
                        
                someTargetColorHit = basisImageStandOutHit;
                postPattern2D.set( fxColor );
              }
                            }
                            //left bar: stamina
                            else if ( x < Dim.getHeight()/10.0 & (( y >= Dim.getHeight()/10.0 & y <= 9.0*Dim.getHeight()/10.0 ) || ( x < y & y < Dim.getHeight()/10.0 ) || ( x < Dim.getHeight() - y & y > 9.0*Dim.getHeight()/10.0 )) ){
                            
                              // The left bar takes the corners where the pixel is nearer the left
                              // edge. Its fill is measured from the bottom: at height 600 and y =
                              // 0, (600 - 0 - 1)/600 is about 0.998, so a full bar reaches the top
                              // row.
                              if ( staminaPercentage/100.0 >= (Dim.getHeight() - y - 1.0)/Dim.getHeight() ){
                                // Passing y and x swapped, with the height as the span, runs the
                                // horizontal rainbow down the left bar. Combo 113 is fixed here.
                                postPattern2D.Selector( "RainbowHorizontal", subSelection, ColorsFactor, LocationOfStillMovement, LocationOfColorMovement, y , x , RepeatFactor, FullSliderRunThrough, Dim.getHeight(), NumberOfClockHands, FanOutRadius, NumberOfRingsVertically, RingDisplacement, InnerCutOffRadius, OuterCutOffRadius, SpiralFactor, ShrunkenFactor, NumberOfSpirals, HalfScreenDiagionalLength, ExponentValue, ColorFlipper, XScaleFactor, YScaleFactor, ReversedColors, ReversedRainbow, SwapColorComboDuo, BrightnessMultiplyer, Gradations, OpacityBefore, OpacityAfter, Adjusted, BrowserPRColor, Dim, TypeOfDisplay, InitialColorContrastingChoice, ColorTooSimilarReplacementColor, ColorDifference, InvertBasisFromBackground, basisImageNotHit, AuxiliarySwitch, InvertInsteadOfReverse, InvertBasisPicture, InvertBoth, InvertJustOrigional, InvertTextAlways, NextStepColorTooSimilarEffect, TextOutlineBlendingToBasisInvert, TextColorToOverlay, BackgroundColorToOverlay, TextColorOverlay, BackgroundColorOverlay, OverlayColorScheme, colorSets.SuperColorComboSetWithInfo[113].getColorCombo() );
                                                
                                            }
                                            else
                                            {
                                              someTargetColorHit = basisImageStandOutHit;
                              
                                              postPattern2D.set( fxColor );
                                            }
                                            }
                                            //right bar: mana
                                            else if ( x > Dim.getWidth()-Dim.getHeight()/10.0 & ( (y >= Dim.getHeight()/10.0 & y <= 9.0*Dim.getHeight()/10.0 ) || ( x - Dim.getWidth() > -y & y < Dim.getHeight()/10.0 ) || ( x - Dim.getWidth() > y - Dim.getHeight() & y > 9.0*Dim.getHeight()/10.0 ) ) ){
                                              
                                              // The right bar uses the same bottom-up fill test as
                                              // stamina, and it owns the corners where the pixel
                                              // is nearer the right edge.
                                              if (manaPercentage/100.0 >= (Dim.getHeight() - y - 1.0)/Dim.getHeight() ){
                                                                                                
                                                // The first coordinate is h - y rather than y, so
                                                // this rainbow runs opposite to the left bar's.
                                                // Combo index 15*4, that is 60, is fixed here.
                                                postPattern2D.Selector(
                                                                       "RainbowHorizontal",
                                                                       subSelection,
                                                                       ColorsFactor,
                                                                       LocationOfStillMovement,
                                                                       LocationOfColorMovement,
                                                                       Dim.getHeight() - y,
                                                                       x, 
                                                                       RepeatFactor,
                                                                       FullSliderRunThrough,
                                                                       Dim.getHeight(),
                                                                       NumberOfClockHands,
                                                                       FanOutRadius,
                                                                       NumberOfRingsVertically,
                                                                       RingDisplacement,
                                                                       InnerCutOffRadius,
                                                                       OuterCutOffRadius,
                                                                       SpiralFactor,
                                                                       ShrunkenFactor,
                                                                       NumberOfSpirals,
                                                                       HalfScreenDiagionalLength,
                                                                       ExponentValue,
                                                                       ColorFlipper,
                                                                       XScaleFactor,
                                                                       YScaleFactor,
                                                                       ReversedColors,
                                                                       ReversedRainbow,
                                                                       SwapColorComboDuo,
                                                                       BrightnessMultiplyer,
                                                                       Gradations,
                                                                       OpacityBefore,
                                                                       OpacityAfter,
                                                                       Adjusted,
                                                                       BrowserPRColor,
                                                                       Dim,
                                                                       TypeOfDisplay,
                                                                       InitialColorContrastingChoice,
                                                                       ColorTooSimilarReplacementColor,
                                                                       ColorDifference,
                                                                       InvertBasisFromBackground,
                                                                       basisImageNotHit,
                                                                       AuxiliarySwitch,
                                                                       InvertInsteadOfReverse,
                                                                       InvertBasisPicture,
                                                                       InvertBoth,
                                                                       InvertJustOrigional,
                                                                       InvertTextAlways,
                                                                       NextStepColorTooSimilarEffect,
                                                                       TextOutlineBlendingToBasisInvert,
                                                                       TextColorToOverlay,
                                                                       BackgroundColorToOverlay,
                                                                       TextColorOverlay,
                                                                       BackgroundColorOverlay,
                                                                       OverlayColorScheme,
                                                                       colorSets.SuperColorComboSetWithInfo[15*4].getColorCombo() );
                                                                       
                                              }
                                              else
                                              {
                                                someTargetColorHit = basisImageStandOutHit;
                                
                                                postPattern2D.set( fxColor );
                                              }
                                              }
                                              else
                                              {
                                                // This catches pixels matched by no region: those
                                                // exactly on the inner boundary, such as x = 60 at
                                                // height 600, or on a corner diagonal such as x
                                                // equal to y at the top left. They get the
                                                // display-type color, with the flag set as for an
                                                // unfilled bar.
                                                someTargetColorHit = basisImageStandOutHit;
                                                              
                                                postPattern2D.set( fxColor );
                                              }
        
        // Combines the region's pattern color with the basis, background and browser colors and
        // all the hit flags. The equality test tells the determiner separately whether the type is
        // BackgroundToBasisFullDisplay.
        determinerForBasisImageHit.PixelColorDetermine( BasisPRColor,
          BackgroundBasisPRColor,
          BrowserPRColor,
          InitialColorContrastingChoice,
          ColorTooSimilarReplacementColor,
          ColorDifference,
          InvertBasisFromBackground,
          AuxiliarySwitch,
          InvertBasisPicture,
          InvertBoth,
          NextStepColorTooSimilarEffect,
          TextOutlineBlendingToBasisInvert,
          TextColorToOverlay,
          BackgroundColorToOverlay, 
          BasisOverlaySperateTextColor,
          BasisOverlaySperateBackgroundColor,
          TextColorOverlay,
          BackgroundColorOverlay,
          ShowBasisOverlayForText,
          ShowBasisOverlayForBackground,
          BasisOverlaySeperateTextFade,
          BasisOverlaySeperateBackgroundFade,
          basisImageStandOutHit,
          someTargetColorHit,
          browserTextHit,
          textTransitionFactor,
          someTargetColorHitFromDisplayType,
          laterReversed,
          "BackgroundToBasisFullDisplay".equals( TypeOfDisplay ),
          UseFadeAtAll,
          postPattern2D.ToFXColor() );  
          
          // The determiner's color becomes both the stored and the returned result, so ToFXColor
          // and get return this pixel's color until the next call.
          fxColor = determinerForBasisImageHit.ToFXColor();
          rainbowSoftColor.set( fxColor );
          return fxColor;
            }
  /**
   * Clamps a channel value into 0..255 and rounds it. Each while loop runs at most once, because
   * its body ends the condition. For example, -12 gives 0, 300.4 gives 255 and 127.6 gives 128;
   * NaN fails both tests, and Math.round turns it into 0.
   */
  public double ColorValueFitterCapper(double ColorToBeChecked){
    colorBeingChecked = ColorToBeChecked;
    while ( colorBeingChecked < 0 ){
      colorBeingChecked = 0;
    }
    while ( colorBeingChecked > 255 ){
      colorBeingChecked = 255;
    }
    return Math.round(colorBeingChecked);
  }
  /**
   * Clamps opacity into 0..1 without rounding: -0.2 gives 0, 1.7 gives 1.0, and 0.35 stays 0.35.
   */
  public double OpacityValueFitterCapper(double OpacityToBeChecked){
    opacityBeingChecked = OpacityToBeChecked;
    while ( opacityBeingChecked < 0 ){
      opacityBeingChecked = 0;
    }
    while ( opacityBeingChecked > 1.0 ){
      opacityBeingChecked = 1.0;
    }
    return opacityBeingChecked;
  }
  /**
   * Wraps instead of clamping. Values far out of range first move by 16*255 = 4080 per step to cut
   * the loop count, then by 255 until they lie within 0..255, and the result is rounded. Tracing
   * 5000: minus 4080 gives 920, then 665, 410 and 155. Tracing -300: adding 255 twice gives 210.
   * The period is 255, so 255 stays 255 and 256 becomes 1.
   */
  public double ColorValueFitter(double ColorToBeChecked){
    colorBeingChecked = ColorToBeChecked;
    while ( colorBeingChecked < -16*255 ){
      colorBeingChecked = colorBeingChecked + 16*255;
    }
    while ( colorBeingChecked < 0 ){
      colorBeingChecked = colorBeingChecked + 255;
    }
    while ( colorBeingChecked > 16*255 ){
      colorBeingChecked = colorBeingChecked - 16*255;
    }
    while ( colorBeingChecked > 255 ){
      colorBeingChecked = colorBeingChecked - 255;
    }
    return Math.round(colorBeingChecked);
  }
  /**
   * Wraps opacity the same way, with steps of 16 then 1. For example, -0.25 becomes 0.75, 17.5
   * becomes 1.5 and then 0.5, and exactly 1.0 stays 1.0.
   */
  public double OpacityValueFitter(double OpacityToBeChecked){
    opacityBeingChecked = OpacityToBeChecked;
    while ( opacityBeingChecked < -16 ){
      opacityBeingChecked = opacityBeingChecked + 16;
    }
    while ( opacityBeingChecked < 0 ){
      opacityBeingChecked = opacityBeingChecked + 1.0;
    }
    while ( opacityBeingChecked > 16 ){
      opacityBeingChecked = opacityBeingChecked - 16;
    }
    while ( opacityBeingChecked > 1.0 ){
      opacityBeingChecked = opacityBeingChecked - 1.0;
    }
    return opacityBeingChecked;
  }
        /**
         * Entries 0 to 2 are red, green and blue on a 0..255 scale, and entry 3 is opacity; the
         * array needs at least four entries. Each entry is clamped first, so {300, -5, 128.4, 2}
         * gives rgb(255, 0, 128) at opacity 1.0. rainbowSoftColor is rebuilt from the array as
         * passed.
         */
        public void set(double[] ARGB){
          fxColor = Color.rgb( (int)ColorValueFitterCapper(ARGB[0]),
            (int)ColorValueFitterCapper(ARGB[1]),
            (int)ColorValueFitterCapper(ARGB[2]),
            OpacityValueFitterCapper(ARGB[3]) );
          rainbowSoftColor = new RainbowSoftColor( ARGB );
        }
        /**
         * Replaces only fxColor. rainbowSoftColor keeps its earlier value until the next raster
         * call or array set.
         */
        public void set(Color FXColor){
          fxColor = FXColor;
        }
        /**
         * Returns the same value as ToFXColor.
         */
        public Color get(){
          return fxColor;
        }
}
