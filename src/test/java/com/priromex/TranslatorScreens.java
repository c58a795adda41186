/*
 * Base setup for Robolectric tests of TraActivity. setUp starts a local HTTP server on a free
 * port, publishes its address through a system property, grants storage permissions and launches
 * the screen. tearDown cancels the _timer of every launched activity, clears the property and
 * stops the server. The helpers drain the main looper after each action, and waitFor polls until
 * asynchronous results appear.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.priromex.stub.TranslateServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** Shared start of the translator tests: the translate stand-in, storage permissions and a started TraActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class TranslatorScreens {

	HttpServer server;
	final ArrayList<Activity> started = new ArrayList<>();
	ActivityController<TraActivity> controller;
	TraActivity tra;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS pick a free port, and getAddress().getPort() then reads the one
		// actually bound.
		server = TranslateServer.start(0);
		// This must be set before launchTra so the activity already sees the local address.
		System.setProperty(RequestNetwork.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		launchTra();
	}

	@After
	public void tearDown() {
		// The screen's timer threads run for the life of the process; stop them between tests.
		for (Activity activity : started) {
			((Timer) ReflectionHelpers.getField(activity, "_timer")).cancel();
		}
		System.clearProperty(RequestNetwork.SERVER_PROPERTY);
		server.stop(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times with 50 ms sleeps, about ten seconds in all. Each round idles the
		// main looper so callbacks posted from network threads run, and the loop fails instead of
		// returning if the condition never holds.
		for (int i = 0; i < 200; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	void launchTra() {
		controller = Robolectric.buildActivity(TraActivity.class).setup();
		tra = controller.get();
		// Every launch is recorded so tearDown cancels its timer, including screens from any
		// second launchTra call.
		started.add(tra);
		idle();
	}

	<T extends View> T view(int id) {
		return tra.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	void click(int id) {
		view(id).performClick();
		idle();
	}

	SharedPreferences prefs(String name) {
		return tra.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Types text into the source field, taps translate and waits until the result shows. */
	void translate(String source) throws InterruptedException {
		((EditText) view(R.id.se)).setText(source);
		click(R.id.i149);
		// The visibility check runs right after the click, before any reply has arrived.
		assertEquals(View.VISIBLE, view(R.id.sk).getVisibility());
		// Computed by the same function the server uses, with the target code read from
		// "setCode2"/"code". For example, "Hi. Bye" with "fr" gives "[fr] Hi. [fr] Bye".
		String expected = TranslateServer.translate(source, prefs("setCode2").getString("code", ""));
		waitFor("the translation", () -> text(R.id.write).equals(expected));
	}

	void waitForHistory(int size) throws InterruptedException {
		// Counts "text1" keys in the "Monday" value as the number of split pieces minus one.
		waitFor("the history entry", () -> prefs("save_history").getString("Monday", "").split("\"text1\"").length - 1 == size);
	}

	static void choose(PopupMenu popup, String title) {
		for (int i = 0; i < popup.getMenu().size(); i++) {
			if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
				// Calls the registered listener directly through the shadow, acting only on the
				// first item whose title matches.
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
				idle();
				return;
			}
		}
		fail("no menu item " + title);
	}

	void chooseFrom(int button, String title) {
		click(button);
		// Assumes the click opened a PopupMenu and acts on the most recently created one.
		choose(ShadowPopupMenu.getLatestPopupMenu(), title);
	}
}
