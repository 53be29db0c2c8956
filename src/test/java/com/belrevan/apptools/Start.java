/*
 * Runs one named activity under Robolectric and saves a PNG of its drawn window, using JUnit as
 * the launcher. main stores the screen name in a system property, runs the single test, prints any
 * failures and exits with 0 or 1. The test resolves the name to an activity class, builds it
 * through setup, and draws its decor view into a bitmap, with native graphics mode so the pixels
 * are really rendered.
 */
package com.belrevan.apptools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: starts the named screen under Robolectric as Android would (create,
 * start, resume, visible) and writes a PNG of its window to target/NAME.png.
 * mvn -B -q test-compile exec:java -Dexec.args=CandleActivity
 * A name without a package is taken from com.belrevan.apptools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// With no argument the name is empty. The lookup below then tries com.belrevan.apptools.
		// with a trailing dot, fails, and ends in the no-activity error.
		System.setProperty("start.screen", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getMessage());
		}
		// Robolectric leaves threads running that would keep the JVM up.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start.screen");
		Class<?> screen;
		try {
			// A name containing a dot is used as a full class name; any other name is prefixed, so
			// CandleActivity becomes com.belrevan.apptools.CandleActivity.
			screen = Class.forName(name.contains(".") ? name : "com.belrevan.apptools." + name);
		} catch (ClassNotFoundException e) {
			// Falling back to Object makes an unknown name and a class that is not an activity end
			// in the same error below.
			screen = Object.class;
		}
		if (!Activity.class.isAssignableFrom(screen)) {
			throw new IllegalArgumentException("no activity named '" + name + "'");
		}
		Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
		View window = activity.getWindow().getDecorView();
		// After setup the decor view has been laid out, so its width and height are the window's
		// size in pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create parent
		// directories.
		File png = new File("target", screen.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + png);
	}
}
