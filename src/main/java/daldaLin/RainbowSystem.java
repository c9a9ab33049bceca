/*
 * Turns the images gathered by RainbowSetup into same-sized pixel sources and then runs the
 * renderers. System fits the browser screenshot and each basis and background image to the
 * screenshot's size, snapshots each through one shared viewport, and takes a PixelReader for each.
 * It allocates one writable output buffer of that size. It then builds a RainbowVideo, and a
 * RainbowBatchVideo only when a RainbowStruct is supplied. Both get the same buffer, pixel writer,
 * encoder and output channel, and they run one after the other, so they never use that shared
 * state at the same time.
 */
package daldaLin;

import java.io.FileNotFoundException;
import java.io.IOException;

import javafx.application.Platform;
import javafx.geometry.Dimension2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.SeekableByteChannel;

public class RainbowSystem {
	
	/**
	 * Static, so all instances share the renderers; rainbowVideo drops its reference once it has
	 * run.
	 */
	private static RainbowVideo	rainbowVideo;
	private static RainbowBatchVideo	rainbowBatchVideo;
	
	/**
	 * Argument order must match the call in RainbowSetup; SecondaryBackgroundBasisImage needs at
	 * least as many entries as SecondaryBasisImage, or the loop throws
	 * ArrayIndexOutOfBoundsException, which reaches Setup's IndexOutOfBoundsException handler.
	 */
	public void System(Stage SecondaryStage, Image[] SecondaryBackgroundBasisImage, Image[] SecondaryBasisImage, Image[] SecondaryMeasurementBasisImage , StackPane SecondStackPaneForBackground, StackPane SecondStackPaneForBasis, StackPane[] SecondStackPaneFoMeasurement, StackPane SecondStackPaneForBrowser, Scene SecondScene, Screen SecondScreen, double SecondFRateDivisor, int FramesPerSecond, int BasisImageViewIndex, Label SecondStateLabel, AWTSequenceEncoder SecondEncoder, SeekableByteChannel SecondVideoOutput, boolean SecondaryIsFullScreened, Image SecondaryBackUpWorkAroundImage, Parent SecondaryRoot, boolean UseRainbowPattern2Ddiagnostics, RainbowStruct SecondaryRainbowStruct) throws IOException, FileNotFoundException {
		
		System.out.println("Got To The Top Of RainbowSystem.java Worker Where Pre-Leg Work Is Done.");
		System.out.println("Got In Worker Past Full Screening");

		// Queues a 2689 ms sleep on the JavaFX application thread; the code below does not wait
		// for it.
		Platform.runLater(()-> {
		    		try {Thread.sleep(2689);} 
		    		catch (InterruptedException e) {System.out.println("Interrupted.");}
		});

		   // The screenshot's size becomes the frame size. Every snapshot is cropped to it, and
		   // the output buffer is allocated with it.
		   Dimension2D Dim = new Dimension2D(SecondaryBackUpWorkAroundImage.getWidth(), SecondaryBackUpWorkAroundImage.getHeight());
		   
		   try {Thread.sleep(200);} 
		   catch (InterruptedException e) {System.out.println("Interrupted.");}
		   	  
		   // Reapplies the caller's full-screen choice and sets the label before the frames are
		   // prepared.
		   SecondaryStage.setFullScreen(SecondaryIsFullScreened);		   
	  	   SecondStateLabel.setText("Finish!");
	  	   
		   try {Thread.sleep(200);} 
		   catch (InterruptedException e) {System.out.println("Interrupted.");}
		   
		   SnapshotParameters sP = new SnapshotParameters();
		   	// Each image view below is fitted to this size without keeping its ratio (the
		   	// ImageView default), so every image is stretched to fill it, and the viewport makes
		   	// each snapshot exactly the screenshot's size.
		   	sP.setViewport(new Rectangle2D(0,0,Dim.getWidth(),Dim.getHeight()));
				// Size of the first background as loaded, before any fitting; it is passed to
				// RainbowVideo unchanged.
				double secondaryBackgroundBasisImageWidth = SecondaryBackgroundBasisImage[0].getWidth();
				double secondaryBackgroundBasisImageHeight = SecondaryBackgroundBasisImage[0].getHeight();
			        int basisesLoaded=SecondaryBasisImage.length;
				
				ImageView  secondaryBackUpWorkAroundImageView = new ImageView();
			    ImageView [] secondaryBasisImageView = new ImageView[basisesLoaded];
			    ImageView [] secondaryBackgroundBasisImageView = new ImageView[basisesLoaded];
			    ImageView [] secondaryMeasurementBasisImageView = new ImageView[SecondaryMeasurementBasisImage.length];
			    
			        secondaryBackUpWorkAroundImageView.setImage(SecondaryBackUpWorkAroundImage);
			        secondaryBackUpWorkAroundImageView.autosize();			        
			        secondaryBackUpWorkAroundImageView.setFitWidth(Dim.getWidth()); 
			        secondaryBackUpWorkAroundImageView.setFitHeight(Dim.getHeight());
			        
			        WritableImage secondaryBufferPicture = new WritableImage((int) Dim.getWidth(), (int)Dim.getHeight());

			        // Snapshot with a null target returns a new image, so the renderers read this
			        // copy and not the input screenshot.
			        Image secondaryBackUpWorkAroundImage = secondaryBackUpWorkAroundImageView.snapshot(sP, null);				        

			    PixelReader secondaryBackUpworkaroundimagePR = secondaryBackUpWorkAroundImage.getPixelReader();
				
			    Image [] secondaryBackgroundBasisImage = new Image[basisesLoaded];
			    Image [] secondaryBasisImage = new Image[basisesLoaded];
			    Image [] secondaryMeasurementBasisImage = new Image[SecondaryMeasurementBasisImage.length];
			    
			    PixelReader [] secondarybackgroundbasisimagePR = new PixelReader[basisesLoaded];
			    PixelReader [] secondarybasisimagePR = new PixelReader[basisesLoaded];
			    PixelReader [] secondarymeasurementbasisimagePR = new PixelReader[SecondaryMeasurementBasisImage.length];
			        // The background and basis at each index are fitted and snapshotted side by
			        // side, so both arrays stay the same length and in matching order.
			        for( int i=0 ; i<basisesLoaded ; i++){

				        secondaryBackgroundBasisImageView[i] = new ImageView();
				        secondaryBackgroundBasisImageView[i].setFitWidth(Dim.getWidth());
				        secondaryBackgroundBasisImageView[i].setFitHeight(Dim.getHeight());
				        secondaryBackgroundBasisImageView[i].setImage(SecondaryBackgroundBasisImage[i]);
				        
				        secondaryBackgroundBasisImage[i] = secondaryBackgroundBasisImageView[i].snapshot(sP, null );
				        secondarybackgroundbasisimagePR[i] = secondaryBackgroundBasisImage[i].getPixelReader();
				        
				        secondaryBasisImageView[i] = new ImageView();
				        secondaryBasisImageView[i].setImage(SecondaryBasisImage[i]);
				        secondaryBasisImageView[i].setFitWidth(Dim.getWidth());
				        secondaryBasisImageView[i].setFitHeight(Dim.getHeight());
				        
				        secondaryBasisImage[i] = secondaryBasisImageView[i].snapshot(sP, null);
				        secondarybasisimagePR[i] = secondaryBasisImage[i].getPixelReader();
			        }
			        
			        System.out.println("Worked Till After Basis Images Saved To Drive.");
					
			        // This is the same object as secondaryBufferPicture, the output buffer: the
			        // snapshots above each got an image of their own.
			        WritableImage secondaryWritableImage =secondaryBufferPicture;
					
					 PixelWriter secondaryPW = secondaryWritableImage.getPixelWriter();
					 // Count of scroll frames handed to both renderers.
					 double secondaryNumberOfScrollFrames=9999.0;
					Dimension2D HalfedDim = new Dimension2D(Dim.getWidth()/2.0,Dim.getHeight()/2.0);
					// Half the screen diagonal; for a 3840x2160 screenshot, half is 1920x1080,
					// giving sqrt(1920²+1080²) ≈ 2202.9, so fullAngleForUHD ≈ π·2202.9 ≈ 6920.6.
					double halfSreenDiagionalLength= (1)*Math.pow(Math.pow(HalfedDim.getWidth(),2)+Math.pow(HalfedDim.getHeight(), 2), 0.5);
					double fullAngleForUHD=Math.PI*halfSreenDiagionalLength;
			        Platform.runLater(()-> {
			    		try {Thread.sleep(2689);} 
			    		catch (InterruptedException e) {System.out.println("Interrupted.");}
			        });
			        
			        // Always built; the divisor, frame rate and basis index go only to this
			        // renderer, not to the batch one.
			        rainbowVideo = new RainbowVideo(SecondaryStage, secondaryBackgroundBasisImage, secondaryBasisImage, secondaryMeasurementBasisImage, secondaryBackUpWorkAroundImage, SecondStackPaneForBackground, SecondStackPaneForBasis, SecondStackPaneFoMeasurement, SecondStackPaneForBrowser, SecondScene, SecondScreen, SecondStateLabel, SecondEncoder, SecondVideoOutput, secondaryWritableImage, secondaryBufferPicture, secondaryBackUpworkaroundimagePR, secondarybackgroundbasisimagePR, secondarybasisimagePR, secondarymeasurementbasisimagePR, secondaryPW, secondaryBackUpWorkAroundImageView, secondaryBackgroundBasisImageView, secondaryBasisImageView, secondaryMeasurementBasisImageView, SecondaryIsFullScreened, SecondFRateDivisor, FramesPerSecond, BasisImageViewIndex, 0.0, fullAngleForUHD, secondaryBackgroundBasisImageWidth, secondaryBackgroundBasisImageHeight,  secondaryNumberOfScrollFrames, SecondaryRoot, SecondaryRainbowStruct);

			        if (SecondaryRainbowStruct != null){
			        	// Built only with a struct, since the batch renderer takes its settings
			        	// from it.
			        	rainbowBatchVideo = new RainbowBatchVideo(SecondaryStage, secondaryBackgroundBasisImage, secondaryBasisImage, secondaryMeasurementBasisImage, secondaryBackUpWorkAroundImage, SecondStackPaneForBackground, SecondStackPaneForBasis, SecondStackPaneFoMeasurement, SecondStackPaneForBrowser, SecondScene, SecondScreen, SecondStateLabel, SecondEncoder, SecondVideoOutput, secondaryWritableImage, secondaryBufferPicture, secondaryBackUpworkaroundimagePR, secondarybackgroundbasisimagePR, secondarybasisimagePR, secondarymeasurementbasisimagePR, secondaryPW, secondaryBackUpWorkAroundImageView, secondaryBackgroundBasisImageView, secondaryBasisImageView, secondaryMeasurementBasisImageView, SecondaryIsFullScreened, secondaryNumberOfScrollFrames, SecondaryRoot, SecondaryRainbowStruct);
			        }
			        
			        try {
			        	// The batch run starts only after videoRunner returns, so the two never
			        	// write the shared buffer or encoder at the same time.
			        	rainbowVideo.videoRunner();
			        	rainbowVideo=null;
			        	if (SecondaryRainbowStruct != null){
			        		rainbowBatchVideo.videoRunner();
			        	}
			        }
			        catch (IndexOutOfBoundsException e) {
			        	// Handle the exception here
			        	System.err.println("IndexOutOfBoundsException: " + e.getMessage());
			        } catch (FileNotFoundException eFireFoxScreenShot2) {
						// Passed up to Setup, which declares it, whereas an
						// IndexOutOfBoundsException is printed and System returns normally.
						throw eFireFoxScreenShot2;
					}
	}
}
