/*
 * Renders a batch of runs into one output. For each basis index and each color combo index that
 * the RainbowStruct lists, the inherited run colors fRateDivisor frames and hands each one to the
 * encoder, or to a PNG still when no encoder is open. Only after the last run does finish close
 * the video and show the window. The constructor fixes everything else RainbowVideo needs, so one
 * run differs from the next only in its basis and combo.
 */
package daldaLin;

import java.io.IOException;

import javafx.scene.Parent;
import javafx.scene.Scene;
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

/**
 * Runs every basis of the RainbowStruct's BasisImageViewIndexes with every combo of its
 * ColorComboSetIndexes, fRateDivisor frames each, then finishes the video and shows the window.
 */
public class RainbowBatchVideo extends RainbowVideo {

	/**
	 * Both SecondaryRainbowStruct and element 0 of SecondaryBackgroundBasisImage are read here, so
	 * neither may be null or empty. For a 1920 by 1080 frame the run-through is pi times
	 * hypot(960, 540), about 3460; with an fRateDivisor of 12 each frame moves the colors about
	 * 288 along it.
	 */
	public RainbowBatchVideo(Stage SecondaryStage, Image[] SecondaryBackgroundBasisImage, Image[] SecondaryBasisImage, Image[] SecondaryMeasurementBasisImage, Image SecondaryBackUpWorkAroundImage, StackPane SecondStackPaneForBackground, StackPane SecondStackPaneForBasis, StackPane[] SecondStackPaneFoMeasurement, StackPane SecondStackPaneForBrowser, Scene SecondScene, Screen SecondScreen, Label SecondStateLabel, AWTSequenceEncoder SecondEncoder, SeekableByteChannel SecondVideoOutput, WritableImage SecondaryWritableImage, WritableImage SecondaryBufferPicture, PixelReader SecondaryBackUpWorkAroundImagePR, PixelReader[] SecondaryBackgroundBasisImagePR, PixelReader[] SecondaryBasisImagePR, PixelReader[] SecondaryMeasurementBasisImagePR, PixelWriter SecondaryPW, ImageView SecondaryBackUpWorkAroundImageView, ImageView[] SecondaryBackgroundBasisImageView, ImageView[] SecondaryBasisImageView, ImageView[] SecondaryMeasurementBasisImageView, boolean SecondaryIsFullScreened, double SecondaryNumberOfScrollFrames, Parent SecondaryRoot, RainbowStruct SecondaryRainbowStruct) {
		// The slider runs once round over pi times half the frame's diagonal, as in RainbowSystem;
		// the basis index 1000 leaves the single run to RainbowVideo.
		super(SecondaryStage, SecondaryBackgroundBasisImage, SecondaryBasisImage, SecondaryMeasurementBasisImage, SecondaryBackUpWorkAroundImage, SecondStackPaneForBackground, SecondStackPaneForBasis, SecondStackPaneFoMeasurement, SecondStackPaneForBrowser, SecondScene, SecondScreen, SecondStateLabel, SecondEncoder, SecondVideoOutput, SecondaryWritableImage, SecondaryBufferPicture, SecondaryBackUpWorkAroundImagePR, SecondaryBackgroundBasisImagePR, SecondaryBasisImagePR, SecondaryMeasurementBasisImagePR, SecondaryPW, SecondaryBackUpWorkAroundImageView, SecondaryBackgroundBasisImageView, SecondaryBasisImageView, SecondaryMeasurementBasisImageView, SecondaryIsFullScreened,
				SecondaryRainbowStruct.fRateDivisor(), 6, 1000, 0.0, Math.PI * Math.hypot(SecondaryWritableImage.getWidth() / 2.0, SecondaryWritableImage.getHeight() / 2.0),
				SecondaryBackgroundBasisImage[0].getWidth(), SecondaryBackgroundBasisImage[0].getHeight(), SecondaryNumberOfScrollFrames, SecondaryRoot, SecondaryRainbowStruct);
	}

	@Override
	public void videoRunner() throws IOException {
		// The combo loop is the inner one, so all combos of one basis go into the video before the
		// next basis begins; two bases, three combos and an fRateDivisor of 12 give six runs and
		// 72 frames.
		for (int basisIndex : rainbowStruct.BasisImageViewIndexes()) {
			for (int comboIndex : rainbowStruct.ColorComboSetIndexes()) {
				run(basisIndex, comboIndex);
			}
		}
		// Called once, after every run, so the encoder is finished only when all frames are in;
		// with either index array empty it still shows the window, having rendered nothing.
		finish();
	}
}
