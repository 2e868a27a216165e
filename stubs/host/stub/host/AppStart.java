/*
 * The app's start on this machine, where Robolectric stands in for the phone: starts the stand-in of the app's
 * server (unless one already listens on the base-URL setting's port), starts the app as the phone would (its
 * Application from the manifest, then the launcher activity, permissions granted as at install), lets the main
 * looper run until the splash has moved on, prints the activity on top and its visible texts, and writes a PNG of
 * its window.
 *   java ... stub.host.AppStart [screenshot.png]
 */
package stub.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		System.setProperty("app.screenshot", args.length > 0 ? args[0] : "target/start.png");
		Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		BackendServer server = null;
		try {
			server = BackendServer.start(AppHost.serverPort());
		} catch (UncheckedIOException e) {
			System.out.println("a server already listens on port " + AppHost.serverPort());
		}
		try {
			final AppHost host = new AppHost();
			final Activity splash = host.launchApp();
			Activity top = host.until(() -> host.top() != splash);
			System.out.println("On top: " + top.getClass().getName());
			for (String text : AppHost.visibleTexts(top)) {
				System.out.println("  " + text);
			}
			View decor = top.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("app.screenshot", "target/start.png"));
			png.getAbsoluteFile().getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Window written to " + png.getPath());
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}
}
