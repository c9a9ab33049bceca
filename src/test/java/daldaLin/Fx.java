package daldaLin;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Runs test code on the JavaFX application thread, which snapshots and stages need.
 */
final class Fx {
	private static boolean started;

	static synchronized <T> T call(Callable<T> work) throws Exception {
		if (!started) {
			Platform.startup(() -> {});
			Platform.setImplicitExit(false);
			started = true;
		}
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try { result.complete(work.call()); }
			catch (Throwable t) { result.completeExceptionally(t); }
		});
		return result.get(5, TimeUnit.MINUTES);
	}
}
