package daldaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Rational;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * RainbowSystem.System as RainbowSetup calls it, on pictures of 64 x 40: dark text on white at
 * x 20..43, y 12..27; basis 0 stands out red at x 10..19, basis 1 at x 44..53, both at y 10..19,
 * from white backgrounds.
 */
class RainbowSystemTest {
	private static final int W = 64, H = 40;

	@BeforeEach
	void removeEarlierFrames() {
		for (File file : new File(".").listFiles((dir, name) -> name.startsWith("C:\\RainbowFirm\\"))) { file.delete(); }
	}

	private static Image picture(int fromX, int toX, int fromY, int toY, Color color) {
		WritableImage image = new WritableImage(W, H);
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				image.getPixelWriter().setColor(x, y, x >= fromX && x < toX && y >= fromY && y < toY ? color : Color.WHITE);
			}
		}
		return image;
	}

	private static void runSystem(double fRateDivisor, int basisImageViewIndex, AWTSequenceEncoder encoder, SeekableByteChannel output, RainbowStruct struct) throws Exception {
		Fx.call(() -> {
			StackPane root = new StackPane();
			Stage stage = new Stage();
			Image white = picture(0, 0, 0, 0, Color.WHITE);
			new RainbowSystem().System(stage, new Image[] { white, white }, new Image[] { picture(10, 20, 10, 20, Color.RED), picture(44, 54, 10, 20, Color.RED) },
					new Image[2], new StackPane(), new StackPane(), new StackPane[] { new StackPane(), new StackPane() }, new StackPane(), new Scene(root),
					Screen.getPrimary(), fRateDivisor, 6, basisImageViewIndex, new Label(), encoder, output, false,
					picture(20, 44, 12, 28, Color.gray(0.1)), root, false, struct);
			assertTrue(stage.isShowing());
			stage.hide();
			return null;
		});
	}

	private static BufferedImage still(int basis, int combo) throws IOException {
		return ImageIO.read(new File("C:\\RainbowFirm\\RainbowFrameBasis" + basis + "Combo" + combo + "Frame0.png"));
	}

	@Test
	void stillsModeWritesAColoredPngForEachBasisOfTheStruct() throws Exception {
		runSystem(1, 1000, null, null, new RainbowStruct(1, 0, new int[] { 0, 1 }, new int[] { 0 }));
		BufferedImage basis0 = still(0, 0), basis1 = still(1, 0);
		assertEquals(W, basis0.getWidth());
		assertEquals(H, basis0.getHeight());
		// The inner area is the spiral, not the white page.
		assertNotEquals(0xFFFFFFFF, basis0.getRGB(32, 32));
		// Each basis shows where it stands out from its background, and only there.
		assertEquals(0xFFFF0000, basis0.getRGB(15, 15));
		assertNotEquals(0xFFFF0000, basis1.getRGB(15, 15));
		assertEquals(0xFFFF0000, basis1.getRGB(48, 15));
		assertNotEquals(0xFFFF0000, basis0.getRGB(48, 15));
	}

	@Test
	void videoModeFinishesAnMp4OfFRateDivisorFrames() throws Exception {
		File video = new File("C:\\RainbowFirm\\TestVideo.mp4");
		SeekableByteChannel output = NIOUtils.writableFileChannel(video.getPath());
		runSystem(6, 1000, new AWTSequenceEncoder(output, Rational.R(6, 1)), output, new RainbowStruct(6, 0, new int[] { 1 }, new int[] { 0 }));
		assertTrue(video.length() > 0);
		try (SeekableByteChannel input = NIOUtils.readableChannel(video)) {
			assertEquals(6, MP4Demuxer.createMP4Demuxer(input).getVideoTrack().getMeta().getTotalFrames());
		}
	}

	@Test
	void withoutStructRainbowVideoRunsTheBasisAtTheIndexAndNothingAt1000() throws Exception {
		runSystem(1, 0, null, null, null);
		assertEquals(W, still(0, 0).getWidth());
		removeEarlierFrames();
		runSystem(1, 1000, null, null, null);
		assertFalse(new File("C:\\RainbowFirm\\RainbowFrameBasis0Combo0Frame0.png").exists());
	}
}
