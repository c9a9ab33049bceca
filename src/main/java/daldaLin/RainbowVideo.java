package daldaLin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Dimension2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;

/**
 * Colors the frames of a run with BattleInterface, one basis with one color combo, and hands each
 * frame on: into the video encoder when one was opened, else as a PNG still. Without a
 * RainbowStruct this is the last runner, so it finishes the video and shows the window.
 */
public class RainbowVideo {
	private final Stage stage;
	private final Scene scene;
	private final Screen screen;
	private final Label stateLabel;
	private final Parent root;
	private final AWTSequenceEncoder encoder;
	private final SeekableByteChannel videoOutput;
	private final WritableImage frameImage;
	private final PixelReader browserPR;
	private final PixelReader[] backgroundBasisPR;
	private final PixelReader[] basisPR;
	private final PixelWriter framePW;
	private final Dimension2D dim;
	private final int basisImageViewIndex;
	private final double startingLocationOfColorMovement, fullSliderRunThrough;
	private final int numberOfFrames;
	protected final RainbowStruct rainbowStruct;
	private final ColorSets colorSets = new ColorSets();
	private final BattleInterface battleInterface = new BattleInterface();

	public RainbowVideo(Stage SecondaryStage, Image[] SecondaryBackgroundBasisImage, Image[] SecondaryBasisImage, Image[] SecondaryMeasurementBasisImage, Image SecondaryBackUpWorkAroundImage, StackPane SecondStackPaneForBackground, StackPane SecondStackPaneForBasis, StackPane[] SecondStackPaneFoMeasurement, StackPane SecondStackPaneForBrowser, Scene SecondScene, Screen SecondScreen, Label SecondStateLabel, AWTSequenceEncoder SecondEncoder, SeekableByteChannel SecondVideoOutput, WritableImage SecondaryWritableImage, WritableImage SecondaryBufferPicture, PixelReader SecondaryBackUpWorkAroundImagePR, PixelReader[] SecondaryBackgroundBasisImagePR, PixelReader[] SecondaryBasisImagePR, PixelReader[] SecondaryMeasurementBasisImagePR, PixelWriter SecondaryPW, ImageView SecondaryBackUpWorkAroundImageView, ImageView[] SecondaryBackgroundBasisImageView, ImageView[] SecondaryBasisImageView, ImageView[] SecondaryMeasurementBasisImageView, boolean SecondaryIsFullScreened, double SecondFRateDivisor, int FramesPerSecond, int BasisImageViewIndex, double StartingLocationOfColorMovement, double FullAngleForUHD, double SecondaryBackgroundBasisImageWidth, double SecondaryBackgroundBasisImageHeight, double SecondaryNumberOfScrollFrames, Parent SecondaryRoot, RainbowStruct SecondaryRainbowStruct) {
		stage = SecondaryStage;
		scene = SecondScene;
		screen = SecondScreen;
		stateLabel = SecondStateLabel;
		root = SecondaryRoot;
		encoder = SecondEncoder;
		videoOutput = SecondVideoOutput;
		frameImage = SecondaryWritableImage;
		browserPR = SecondaryBackUpWorkAroundImagePR;
		backgroundBasisPR = SecondaryBackgroundBasisImagePR;
		basisPR = SecondaryBasisImagePR;
		framePW = SecondaryPW;
		dim = new Dimension2D(SecondaryWritableImage.getWidth(), SecondaryWritableImage.getHeight());
		numberOfFrames = (int) SecondFRateDivisor;
		basisImageViewIndex = BasisImageViewIndex;
		startingLocationOfColorMovement = StartingLocationOfColorMovement;
		fullSliderRunThrough = FullAngleForUHD;
		rainbowStruct = SecondaryRainbowStruct;
	}

	/**
	 * Runs the basis at BasisImageViewIndex with combo 0. An index past the bases loaded (1000 and
	 * up) renders nothing: the JSON then drives the batch.
	 */
	public void videoRunner() throws IOException {
		if (basisImageViewIndex < basisPR.length) {
			run(basisImageViewIndex, 0);
		}
		if (rainbowStruct == null) {
			finish();
		}
	}

	/**
	 * numberOfFrames frames of one basis with one combo; the colors go once round over them.
	 */
	protected void run(int BasisIndex, int ComboIndex) throws IOException {
		Color[][] colorSet = colorSets.SuperColorComboSetWithInfo[ComboIndex].getColorCombo();
		for (int frame = 0; frame < numberOfFrames; frame++) {
			double locationOfColorMovement = startingLocationOfColorMovement + frame * fullSliderRunThrough / numberOfFrames;
			for (int y = 0; y < (int) dim.getHeight(); y++) {
				for (int x = 0; x < (int) dim.getWidth(); x++) {
					framePW.setColor(x, y, rasterPixel(x, y, locationOfColorMovement, basisPR[BasisIndex].getColor(x, y), backgroundBasisPR[BasisIndex].getColor(x, y), browserPR.getColor(x, y), colorSet));
				}
			}
			BufferedImage frameBufferedImage = SwingFXUtils.fromFXImage(frameImage, null);
			if (encoder != null) {
				// jcodec takes only even widths and heights, so an odd last row or column is dropped.
				encoder.encodeImage(frameBufferedImage.getSubimage(0, 0, frameBufferedImage.getWidth() & ~1, frameBufferedImage.getHeight() & ~1));
				System.out.println("Encoded Frame " + frame + " Of Basis " + BasisIndex + " With Color Combo " + ComboIndex + " Into The Video");
			} else {
				File still = new File("C:\\RainbowFirm\\RainbowFrameBasis" + BasisIndex + "Combo" + ComboIndex + "Frame" + frame + ".png");
				ImageIO.write(frameBufferedImage, "png", still);
				System.out.println("Saved Frame Still: " + still.getAbsolutePath());
			}
		}
	}

	/**
	 * The fixed arguments of every frame's pixels: the page's text decides, the basis shows where it
	 * stands out from its background, and text over it takes the basis inverted.
	 */
	private Color rasterPixel(double x, double y, double LocationOfColorMovement, Color BasisPRColor, Color BackgroundBasisPRColor, Color BrowserPRColor, Color[][] ColorSet) {
		return battleInterface.BattleInterfaceRaster(1.0, 0.0, LocationOfColorMovement, fullSliderRunThrough, x, y,
				// RepeatFactor 2, four clock hands, SpiralFactor 1 and half the screen diagonal; the other shape values are not read.
				2.0, 0.0, 4.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, fullSliderRunThrough / Math.PI, 0.0, 0.0, 1.0, 1.0, 0.0, 1.0, 0.0,
				// No oval fitting, reversal, duo swap or gradations; brightness and opacity 1.
				null, false, false, false, 1.0, 0, 1.0, 1.0, false,
				BasisPRColor, BackgroundBasisPRColor, BrowserPRColor, dim, "TextOverBasisDisplay",
				// White text, black where that is within 60 of the basis; no inverting; the basis text background effect on.
				Color.WHITE, Color.BLACK, 60.0, false, false, false, false, false, false, false, true, false, true,
				// Overlay colors unused; the basis shows for text and background; no fading.
				Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, false, false, true, true, false, false, false, false,
				ColorSet);
	}

	/**
	 * Finishes the video and shows the last frame with the state label in the window.
	 */
	protected void finish() throws IOException {
		if (encoder != null) {
			encoder.finish();
			NIOUtils.closeQuietly(videoOutput);
			System.out.println("Video Finished");
		}
		ImageView lastFrame = new ImageView(frameImage);
		lastFrame.setPreserveRatio(true);
		lastFrame.setFitWidth(screen.getBounds().getWidth());
		lastFrame.setFitHeight(screen.getBounds().getHeight());
		((Pane) root).getChildren().addAll(lastFrame, stateLabel);
		stage.setScene(scene);
		stage.show();
	}
}
