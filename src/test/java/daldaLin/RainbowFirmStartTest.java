package daldaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The program started as the README starts it (start.sh, the geckodriver stand-in, firefox-esr),
 * in a folder with settings of one basis and one combo in stills mode, up to its last still.
 */
class RainbowFirmStartTest {

	@Test
	void startCommandScreenshotsThePageAndWritesAStillOfItsSize() throws Exception {
		Path folder = Files.createTempDirectory("rainbowfirm-start");
		Files.writeString(folder.resolve("C:\\Dev\\RainbowFirm\\FullCompleteRainbowDevolupmentJsonScript.json"),
				"{\"fRateDivisor\": 1, \"browserUserWaitTime\": 100, \"BasisImageViewIndexes\": [2], \"ColorComboSetIndexes\": [5]}");
		Process program = new ProcessBuilder(Path.of(System.getProperty("basedir"), "start.sh").toString())
				.directory(folder.toFile()).redirectErrorStream(true).start();
		Runnable stop = () -> {
			List<ProcessHandle> tree = program.descendants().toList();
			program.destroy();
			tree.forEach(ProcessHandle::destroy);
		};
		// The window stays open once the runs end, so the program is stopped after its last still.
		CompletableFuture.delayedExecutor(10, TimeUnit.MINUTES).execute(stop);
		try (BufferedReader output = program.inputReader()) {
			for (String line = output.readLine(); line != null; line = output.readLine()) {
				System.out.println(line);
				if (line.startsWith("Saved Frame Still")) { break; }
			}
		} finally {
			stop.run();
		}
		BufferedImage screenshot = ImageIO.read(folder.resolve("C:\\RainbowFirm\\BrowserScreenShot.png").toFile());
		BufferedImage still = ImageIO.read(folder.resolve("C:\\RainbowFirm\\RainbowFrameBasis2Combo5Frame0.png").toFile());
		assertEquals(3840, screenshot.getWidth());
		assertEquals(screenshot.getWidth(), still.getWidth());
		assertEquals(screenshot.getHeight(), still.getHeight());
	}
}
