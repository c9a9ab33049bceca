/*
 * Prepares a rendering run and then hands it to RainbowSystem. Setup opens a Firefox window on a
 * local page and sizes the JavaFX stage to the primary screen. It reads a JSON settings file into
 * a RainbowStruct, which sets the wait time, the frame-rate divisor and whether a video file is
 * written, and in video mode it lets the user pick the output path. After a timed wait it saves a
 * browser screenshot, loads the basis, background and measurement images from the classpath, opens
 * the encoder if needed, quits the browser and passes everything to RainbowSystem.System. The
 * steps depend on their order: the screenshot must be on disk before it is read back.
 */
package daldaLin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

import javax.swing.JFileChooser;

import org.apache.commons.io.FileUtils;
import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Rational;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;

public class RainbowSetup {
	/**
	 * Static, so every RainbowSetup instance shares one RainbowSystem.
	 */
	private static RainbowSystem rainbowFWASystem = new RainbowSystem();
	/**
	 * Setup overwrites this before loading a page, so this starting value is not what Setup opens.
	 */
	public String browserURL="C:\\Dev\\RainbowFirm\\WebPages\\WhyToGetHighForProductionUHD.html";
	/**
	 * Milliseconds Setup sleeps before taking the screenshot; in the JSON branch it is replaced by
	 * the struct's browserUserWaitTime.
	 */
	private long browserUserWaitTime=2780;
	/**
	 * Width and height are sent to Firefox as window-size arguments.
	 */
	private int browserInitialWidth=3840;
	private int browserInitialHeight=2245;
	/**
	 * Percentage written into the page's CSS zoom; as a double, 100 is concatenated as "100.0",
	 * giving zoom '100.0%'.
	 */
	double browserTransFormPercentageScale=100;
	/**
	 * Setup appends its preference and size arguments to this same object on each call.
	 */
	private FirefoxOptions firefoxOptions = new FirefoxOptions();
	/**
	 * Public so other code can reach the driver; Setup quits it before RainbowSystem starts.
	 */
	public WebDriver firefoxDriver;

	String rainbowFirmOrderPage;
	String filePathToRainbowFirmOrderPage;
	
	/**
	 * Filled from the JSON file in Setup and passed on to RainbowSystem, which builds the batch
	 * video only when it is non-null.
	 */
	public RainbowStruct primaryRainbowStruct;
	/**
	 * Tree copy of the struct that also carries the added "role" field.
	 */
	JsonNode jsonNode;
	String jsonNodeString;
	String jsonString;
	HtmlScriptWriter htmlScriptWriter = new HtmlScriptWriter();
	
	/**
	 * The direct Thread.sleep calls in here pause the calling thread for 9358 ms plus
	 * browserUserWaitTime in total, on top of the browser and file work.
	 */
	public void Setup(Stage primaryStage, Parent primaryRoot) throws IOException, FileNotFoundException{

        System.out.println("Got To RainbowSetup.java Where Browser Is Initialized, ( "+"!noRainbowBatchVideo"+" & "+"basisImageViewIndex"+" >= 1000 ) Causes Json File To Be Used For Centralized 0s User Control As A Heavy Duty Varyiated Multi-Color/Rainbow SoftWare Chassy." );
		// Queues a task that puts the JavaFX application thread to sleep for 3689 ms once it runs,
		// holding up rendering and input for that span; it does not delay the code below.
		Platform.runLater(()-> {
	    		try {Thread.sleep(3689);} 
	    		catch (InterruptedException e) {System.out.println("Interrupted.");}
		});
		
		// Resets the fields to fixed values on each call, so values set on the instance before
		// Setup do not carry into it.
		browserUserWaitTime=2780;
		browserURL="file:///C://Dev//RainbowFirm//WebPages//{Fwa}FreeWorldAllianceWebRingFreeWareStatusUHD.html";
		browserInitialWidth=3840;
		browserInitialHeight=2245;
		browserTransFormPercentageScale=100;
		// A device-pixel ratio of 1.0 maps one CSS pixel to one screen pixel, so the display's
		// scaling setting does not enlarge the page or the screenshot.
		firefoxOptions.addPreference("layout.css.devPixelsPerPx", "1.0");
		firefoxOptions.addArguments("--width=" + browserInitialWidth);
		firefoxOptions.addArguments("--height=" + browserInitialHeight);
		firefoxDriver = new FirefoxDriver(firefoxOptions);
		// Quits Firefox when the program ends early, before the quit below (a second quit does nothing).
		Runtime.getRuntime().addShutdownHook(new Thread(firefoxDriver::quit));
		
		double fRateDivisor=1;
		// At 1000 or more the JSON branch below takes its settings from the struct.
		int basisImageViewIndex=1000;
		// Used both as the encoder's frame rate and as the rate passed to RainbowSystem.
		int framesPerSecond=6;
		boolean useRainbowPattern2Ddiagnostics=false;

		boolean noRainbowBatchVideo = false;
		
		System.out.println("RainbowBatchVideo.java Initializing: "+(basisImageViewIndex >= 1000)+" About All User Level Controls Coming From FullCompleteRainbowDevolupmentJsonScript.json File In RainbowFirm Project Folder."
				+ " Study C:/Dev/RainbowFirm/ReadMeForDemo0.1.0.x.txt There To Use Free World Alliance colorworks.example Software With Uniquely Redundent Modularized FirmWare-Like User-Level 0 Systems. Check Task Manager If There Are Certain Problems + Google Intelligent Questions?");
		
		firefoxDriver.get(browserURL);
		final JavascriptExecutor javaScript=(JavascriptExecutor) firefoxDriver;
		// These three scripts reset any Mozilla transform to scale 1 anchored at the top-left
		// corner, then set CSS zoom from browserTransFormPercentageScale.
		javaScript.executeScript("document.body.style.MozTransform = 'scale(1.0)';");
		javaScript.executeScript("document.body.style.MozTransformOrigin = '0 0';");
		javaScript.executeScript("document.body.style.zoom='"+browserTransFormPercentageScale+"%'");
		
        // Clamps the divisor to at least 1; for example, 0.5 becomes 1.
        if (fRateDivisor < 1) {fRateDivisor=1;}
		primaryStage.setTitle("www.colorworks.example");
		// Loaded from the classpath by name, like the basis images further down.
		Image iconImage = new Image("PentagramRainbow.png");
		primaryStage.getIcons().add(iconImage);
		
		Screen primaryScreen = Screen.getPrimary();  
		Rectangle2D primaryBounds = primaryScreen.getBounds();
		System.out.println("primaryBounds: " + primaryBounds);
		
		// Setting min, max and current size all to the screen's bounds, together with
		// setResizable(false), keeps the window at screen size even outside full-screen mode.
		primaryStage.setMinWidth(primaryBounds.getWidth());  
		primaryStage.setMinHeight(primaryBounds.getHeight()); 
		primaryStage.setMaxWidth(primaryBounds.getWidth());
		primaryStage.setMaxHeight(primaryBounds.getHeight()); 
		primaryStage.setWidth(primaryBounds.getWidth()); 
		primaryStage.setHeight(primaryBounds.getHeight());
		
		boolean primaryIsFullScreened=true;
		primaryStage.setFullScreen(primaryIsFullScreened);
		primaryStage.setResizable(false);
		
		// Alt+Enter replaces the default Esc as the key that leaves full screen; the handler added
		// further down uses the same keys to re-enter it.
		KeyCodeCombination fullScreenedKeyCodeCombination = new KeyCodeCombination(KeyCode.ENTER, KeyCombination.ALT_DOWN);		
		primaryStage.setFullScreenExitHint("Alt-Enter To Toggle Full-Screened Mode");
		primaryStage.setFullScreenExitKeyCombination(fullScreenedKeyCodeCombination);
		
		  ObjectMapper objectMapper = new ObjectMapper();
		  // If the file is missing or does not map onto RainbowStruct, the exception leaves Setup.
		  primaryRainbowStruct = objectMapper.readValue(new File("C:\\Dev\\RainbowFirm\\FullCompleteRainbowDevolupmentJsonScript.json"), RainbowStruct.class);
		  // valueToTree builds a separate tree, so the field added below changes only jsonNode,
		  // not primaryRainbowStruct or jsonString.
		  jsonNode = objectMapper.valueToTree(primaryRainbowStruct);

			System.out.println("Essential jsonNode: " + jsonNode.toString());
		  // Check if jsonNode is an ObjectNode
		  if (jsonNode.isObject()) {
		      ObjectNode objectNode = (ObjectNode) jsonNode;
		      // Add a new field
		      objectNode.put("role", "admin");
		  }
		  System.out.println("jsonNode; After Add In: " + jsonNode.toString());

		  // Both keys must be in the tree, since JsonNode.get returns null for a missing field and
		  // toString on it would throw; the result is two key-value pairs without surrounding
		  // braces.
		  jsonNodeString = "\"BasisImageViewIndexes\":"+jsonNode.get("BasisImageViewIndexes").toString()+",\"ColorComboSetIndexes\":"+jsonNode.get("ColorComboSetIndexes").toString();		  
		  System.out.println("jsonNodeString: " + jsonNodeString);

		// Convert primaryRainbowStruct to JSON string
		jsonString = objectMapper.writeValueAsString(primaryRainbowStruct);
		System.out.println("jsonString: "+ jsonString);
		  
		// First guess from the file; the branch below sets it again.
		boolean isVideoProduction = ( primaryRainbowStruct.fRateDivisor() >= 6 );
		
		// Below 1000 the struct is dropped, so RainbowSystem builds no batch video and the local
		// divisor alone decides video mode.
		if ( basisImageViewIndex < 1000 ) {
			primaryRainbowStruct=null;
			if (fRateDivisor >= 6){
				isVideoProduction = true;
			}
			else {isVideoProduction = false;}
		}
		else {
			// Overrides the wait used before the screenshot.
			browserUserWaitTime=primaryRainbowStruct.browserUserWaitTime();
			if (primaryRainbowStruct != null) {
				fRateDivisor=primaryRainbowStruct.fRateDivisor();
		        // A divisor of 6 or more means video: 8 is kept and a file is written, while 3
		        // means stills and the divisor is reset to 1.
		        if ( fRateDivisor >= 6 ){
					isVideoProduction = true;
				}
		        else {
		        	isVideoProduction = false;
		        	fRateDivisor=1;
		        }
	        }
		}
		
		// Default output path, kept unless the user approves another file in the dialog.
		String vidoePath="C:\\RainbowFirm\\TestVideo.mp4";
		File selectedFile =new File(vidoePath);
		JFileChooser fileChooser = new JFileChooser();
		int returnValue;
 
			// The save dialog appears only in video mode and opens with the default file
			// preselected; cancelling or closing it keeps the default path.
			if (isVideoProduction){
				// Setting the initial selected file
				fileChooser.setSelectedFile(selectedFile);
					returnValue = fileChooser.showSaveDialog(null);
					if (returnValue == JFileChooser.APPROVE_OPTION) {
						selectedFile = fileChooser.getSelectedFile();
						vidoePath=selectedFile.getPath();
						System.out.println(selectedFile.getName());
						System.out.println(selectedFile.getPath());
					}
			}
		
			try {Thread.sleep(4400);} 
			catch (InterruptedException e) {System.out.println("Interrupted.");}

			// Toggles full screen on Alt+Enter, so the keys that leave full screen also bring it
			// back.
			primaryStage.addEventHandler(KeyEvent.KEY_PRESSED, (event) -> {
		      if (fullScreenedKeyCodeCombination.match(event)) {
		        primaryStage.setFullScreen(!primaryStage.isFullScreen());
		      }
		    });
			
			StackPane primaryStackPaneForBasis = new StackPane();
			StackPane primaryStackPaneForBackground = new StackPane();
			StackPane primaryStackPaneForBrowser = new StackPane();
			// One pane per measurement image loaded below.
			StackPane[] primaryStackPaneForMeasurement = new StackPane[2];
			primaryStackPaneForMeasurement[0] = new StackPane();
			primaryStackPaneForMeasurement[1] = new StackPane();
			
			primaryStackPaneForBasis.setPrefSize(primaryBounds.getWidth(),primaryBounds.getHeight());	
			primaryStackPaneForBackground.setPrefSize(primaryBounds.getWidth(),primaryBounds.getHeight());	
			primaryStackPaneForBrowser.setPrefSize(primaryBounds.getWidth(),primaryBounds.getHeight());	
			primaryStackPaneForMeasurement[0].setPrefSize(primaryBounds.getWidth(),primaryBounds.getHeight());	
			primaryStackPaneForMeasurement[1].setPrefSize(primaryBounds.getWidth(),primaryBounds.getHeight());	
			
            // The scene is built on the caller's root; the panes above are not attached here but
            // are passed on to RainbowSystem.
            Scene primaryScene = new Scene(primaryRoot);
		
		final Label stateLabel=new Label(); 
		
		System.out.println("Got To Browser Initialization. User Has A Minute To Get Browser Window Configured For Varyated RainbowFirm(F)(Fwa) Batch Production Of ~100 .png files Genertated In C:\\RainbowFirm\\");
		
		  try {Thread.sleep(1500);} 
		  catch (InterruptedException e) {System.out.println("Interrupted.");}
		   
	 	  // Together with the 1500 ms pause above, this gives the user browserUserWaitTime plus
	 	  // 1.5 s to arrange the browser window before it is captured.
	 	  try {Thread.sleep(browserUserWaitTime);} 
		  catch (InterruptedException e) {System.out.println("Interrupted.");}

		  // To save a screenshot from Firefox browser
		  try {
		        // Capture the screenshot
		        File screenShotFile = ((TakesScreenshot) firefoxDriver).getScreenshotAs(OutputType.FILE);
		        
		        // Save the screenshot to a file (e.g., PNG format)
		        File destinationFile = new File("C:\\RainbowFirm\\BrowserScreenShot.png");
		        // The copy is read back below as the frame-size source; only FileNotFoundException
		        // is caught, so any other IOException from the copy leaves Setup.
		        FileUtils.copyFile(screenShotFile, destinationFile);
		        
		        System.out.println("Screenshot saved successfully: " + destinationFile.getAbsolutePath());

		  } catch (FileNotFoundException eFireFoxScreenShot1) {
		        eFireFoxScreenShot1.printStackTrace();
		  } 

		  try {Thread.sleep(3458);}
		  
		  catch (InterruptedException e) {System.out.println("Interrupted.");}
		   
		   System.out.println("Got Past "+"WebEngine"+" Load");

			// Each basis image pairs by index with the background at the same index; RainbowSystem
			// walks both arrays with one index bounded by this array's length.
			Image[] origionalBasisImage = new Image[5];

			origionalBasisImage[0]=new Image("BuddhismTemplateHD.png");
			origionalBasisImage[1]=new Image("SciMagOrderBasisUHD.png");
			origionalBasisImage[2]=new Image("FwaLogoBasisImage.png");
			origionalBasisImage[3]=new Image("FwaUHDFlagLogoBasisImage.png");
			origionalBasisImage[4]=new Image("FwaUHDFlagLogoBasisImageReversed.png");
			
			Image[] backgroundBasisImage = new Image[5];
			backgroundBasisImage[0]=new Image("BuddhismTemplateHD.png");
			backgroundBasisImage[1]=new Image("SciMagOrderBackGroundBasisUHD.png");
			backgroundBasisImage[2]=new Image("FwaLogoBasisBackground.png");
			backgroundBasisImage[3]=new Image("FwaUHDFlagLogoBasisBackground.png");
			// Index 4 reuses the background of index 3.
			backgroundBasisImage[4]=new Image("FwaUHDFlagLogoBasisBackground.png");
			
			Image[] measurementBasisImage = new Image[2];
			measurementBasisImage[0]=new Image("FwaUHDFlagLogoBasisForMeasurementImage.png");
			measurementBasisImage[1]=new Image("FwaUHDFlagLogoBasisForMeasurementImage2.png");		
			
			System.out.println("Downloaded Basis Pictures For RainbowFirm Productions");
		
			   // Reads back the screenshot saved above; its width and height become the frame size
			   // in RainbowSystem, and if no file exists this throws out of Setup.
			   FileInputStream inputForScreenShot = new FileInputStream("C:\\RainbowFirm\\BrowserScreenShot.png");
			   Image firstBrowserScreenShot = new Image(inputForScreenShot);
			   inputForScreenShot.close();
			   
			   System.out.println("Saved firstFireFoxScreenShot");
			
		// Both stay null for stills or if opening fails, and RainbowSystem receives them as they
		// are. The encoder takes framesPerSecond, the rate also passed to System.
		AWTSequenceEncoder primaryEncoder=null;
			SeekableByteChannel primaryOutput = null;
				if (isVideoProduction){
					try {
						// The channel is opened first and then wrapped in an encoder at
						// framesPerSecond/1, here 6 frames per second; an IOException from either
						// step is printed and the run continues with the encoder null.
						primaryOutput = NIOUtils.writableFileChannel(vidoePath);
						primaryEncoder = new AWTSequenceEncoder(primaryOutput, Rational.R(framesPerSecond, 1));
					}catch (IOException ie) {ie.printStackTrace();}
				}
			
			System.out.println("Encoder Initialized");	
	
	Platform.runLater(()-> {
		
	    		try {Thread.sleep(1999);} 
	    		catch (InterruptedException e) {System.out.println("Interrupted.");}
	});
	
	// Only the screenshot was needed from the browser, so it is closed before the long rendering
	// run starts.
	firefoxDriver.quit();
	   System.out.println("Browser Closed, Got To "+"RainbowSystem");
			
			Platform.runLater(()-> {
				
	    		try {Thread.sleep(2599);} 
	    		catch (InterruptedException e) {System.out.println("Interrupted.");}
			});
			
			try {
				// RainbowSystem renders to completion before this returns; an
				// IndexOutOfBoundsException from it is printed and Setup returns normally, while
				// other exceptions leave Setup.
				rainbowFWASystem.System(primaryStage,  backgroundBasisImage, origionalBasisImage,  measurementBasisImage, primaryStackPaneForBackground, primaryStackPaneForBasis, primaryStackPaneForMeasurement, primaryStackPaneForBrowser, primaryScene, primaryScreen, fRateDivisor,framesPerSecond, basisImageViewIndex, stateLabel, primaryEncoder, primaryOutput, primaryIsFullScreened, firstBrowserScreenShot, primaryRoot,useRainbowPattern2Ddiagnostics, primaryRainbowStruct);
			} catch (IndexOutOfBoundsException e) {
				// Handle the exception here
				System.err.println("IndexOutOfBoundsException: " + e.getMessage());
			}
	}
}
