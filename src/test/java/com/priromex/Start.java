/*
 * Besides the launching itself, it puts the translate stub server in place before any activity is
 * built: it is started on a free port only when no server address was already supplied, and that
 * address is published through the RequestNetwork system property. Storage permissions are granted
 * up front. Launcher activities are found by querying the package manager for MAIN/LAUNCHER
 * intents of this package. Each activity is fully destroyed before the next one is built, and the
 * stub server is stopped at the end only if this method started it.
 */
package com.priromex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priromex.stub.TranslateServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: opens every MAIN/LAUNCHER activity of the manifest (or only the one named by
 * -Dactivity=NAME) under Robolectric, prints the texts each screen shows and writes a screenshot
 * of each to target/start/NAME.png. Not a test: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// Stays null when an address was given from outside; only a server started here is stopped
		// at the end.
		HttpServer server = null;
		if (System.getProperty(RequestNetwork.SERVER_PROPERTY) == null) {
			// Port 0 lets the system choose a free port, which is read back from the bound
			// address.
			server = TranslateServer.start(0);
			System.setProperty(RequestNetwork.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		}
		Application app = RuntimeEnvironment.getApplication();
		// Granted before any screen starts, so screens that touch storage run as if the user had
		// allowed it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PackageManager pm = app.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String only = System.getProperty("activity");
		File folder = new File("target/start");
		folder.mkdirs();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			// asSubclass throws ClassCastException if a manifest entry is not an Activity.
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// The -Dactivity filter compares against the simple class name, not the label.
			if (only != null && !only.equals(type.getSimpleName())) {
				continue;
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
			// Real time passes first so background work can post its results, then the main looper
			// runs them before anything is read.
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			View root = controller.get().getWindow().getDecorView();
			System.out.println("== " + info.loadLabel(pm) + " (" + type.getSimpleName() + ")");
			printTexts(root);
			// The bitmap takes the laid-out decor view's size; the class qualifiers give a 360 by
			// 720 dp window, about 720 by 1440 px at xhdpi.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(folder, type.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot: " + file.getPath());
			// Tearing each screen down before the next keeps timers and callbacks from one screen
			// out of the next screenshot.
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Walks depth first and prints every non-empty TextView, subclasses such as buttons and edit
	 * fields included. isShown is false for a view under any hidden parent, so a hidden group's
	 * whole subtree is skipped.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
