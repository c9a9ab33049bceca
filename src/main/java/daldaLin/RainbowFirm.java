package daldaLin;

import javafx.application.Application;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * The program's start: RainbowSetup runs on the JavaFX application thread, which the snapshots in
 * RainbowSystem need.
 */
public class RainbowFirm extends Application {

	@Override
	public void start(Stage primaryStage) throws Exception {
		new RainbowSetup().Setup(primaryStage, new StackPane());
	}

	public static void main(String[] args) {
		launch(args);
	}
}
