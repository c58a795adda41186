/*
 * Exercises the drawing screen under Robolectric with native graphics, so strokes become real
 * pixels that are read back by redrawing the panel into a bitmap. setUp grants storage
 * permissions, builds TccActivity and takes the first child of linear1 as the drawing panel.
 * Touches, strokes and pixel reads go to that panel, while background, opacity, rotation, scale
 * and moves are checked on linear1 itself. The screen updates some state from a 100 ms timer, and
 * connection checks and saves finish later, so tests sleep in real time and then idle the main
 * looper before asserting. tearDown clears the server property and stops any stub server a test
 * started.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priromex.stub.TranslateServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TccActivityTest {

	/**
	 * Recreated for each test by setUp; server stays null unless a test starts one.
	 */
	private TccActivity activity;
	private View panel;
	private HttpServer server;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity = Robolectric.buildActivity(TccActivity.class).setup().get();
		// The drawing surface is child 0 of linear1.
		panel = ((ViewGroup) activity.findViewById(R.id.linear1)).getChildAt(0);
	}

	@After
	public void tearDown() {
		// Cleared so that the next test starts with no server, which is how the offline path is
		// reached.
		System.clearProperty(RequestNetwork.SERVER_PROPERTY);
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Runs every task queued on the main looper, including those posted by background threads.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screen's 100 ms timer run a few times. */
	private static void tick() throws InterruptedException {
		// 350 ms is enough for three runs of the 100 ms timer before the queued work is executed.
		Thread.sleep(350);
		idle();
	}

	private void click(int id) {
		// Idling after the click lets work posted by the listener finish before the caller
		// asserts.
		activity.findViewById(id).performClick();
		idle();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0; the event is recycled once
		// dispatched, since nothing keeps it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a finger over the drawing panel through the given x, y pairs. */
	private void stroke(float... points) {
		// points needs an even count of at least two values. The first pair is the DOWN, every
		// later pair a MOVE, and UP repeats the last pair; for example stroke(50, 100, 150, 100,
		// 250, 100) sends DOWN at (50,100), MOVE at (150,100), MOVE at (250,100) and UP at
		// (250,100).
		touch(panel, MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			touch(panel, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
		touch(panel, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		idle();
	}

	private int pixel(int x, int y) {
		// Redraws the whole panel into a fresh ARGB bitmap on every call, so x and y are
		// panel-local pixels and the read reflects all drawing so far.
		Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
		panel.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/** Picks a colour on the open colour wheel: a touch on the ring at the top, then a tap on the centre. */
	private void pickRedOnWheel() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Touch points are taken from the measured width; with a width of 400 the ring touch is at
		// (200, 25) and the confirming tap at (200, 200).
		float centre = wheel.getMeasuredWidth() / 2f;
		touch(wheel, MotionEvent.ACTION_DOWN, centre, centre / 8);
		touch(wheel, MotionEvent.ACTION_UP, centre, centre / 8);
		touch(wheel, MotionEvent.ACTION_DOWN, centre, centre);
		touch(wheel, MotionEvent.ACTION_UP, centre, centre);
		idle();
		// The tap at the centre is what closes the dialog.
		assertFalse(dialog.isShowing());
	}

	private void seek(int id, int progress) {
		((SeekBar) activity.findViewById(id)).setProgress(progress);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void strokeIsDrawnUndoneAndCleared() throws Exception {
		// Undo starts disabled with nothing drawn; it is only seen enabled after tick, once the
		// timer has run.
		assertFalse(activity.findViewById(R.id.linear490).isEnabled());
		stroke(50, 100, 150, 100, 250, 100);
		// The default brush draws opaque black; (150,100) is the middle of the stroke.
		assertEquals(Color.BLACK, pixel(150, 100));
		tick();
		assertTrue(activity.findViewById(R.id.linear490).isEnabled());
		click(R.id.linear490);
		// Undo removes the last stroke, leaving the panel transparent there.
		assertEquals(Color.TRANSPARENT, pixel(150, 100));
		tick();
		assertFalse(activity.findViewById(R.id.linear490).isEnabled());
		stroke(50, 200, 150, 200, 250, 200);
		assertEquals(Color.BLACK, pixel(150, 200));
		// This control clears the whole drawing at once, without the timer having run.
		click(R.id.imageview6);
		assertEquals(Color.TRANSPARENT, pixel(150, 200));
	}

	@Test
	public void brushOptionsShapeTheStroke() {
		click(R.id.imageview4);
		click(R.id.imageview85);
		pickRedOnWheel();
		// seekbar1 sets the brush width and seekbar2 its alpha, and each mirrors its value into
		// its label.
		seek(R.id.seekbar1, 40);
		seek(R.id.seekbar2, 128);
		assertEquals("40", text(R.id.textview1));
		assertEquals("128", text(R.id.textview2));
		click(R.id.imageview86);
		stroke(60, 100, 160, 100, 260, 100);
		// (160,115) lies 15 px below the stroke's centre line, inside a width of 40, whose half is
		// 20.
		int inside = pixel(160, 115);
		// A tolerance of 2 allows for rounding when a colour with alpha 128 is blended.
		assertEquals(128, Color.alpha(inside), 2);
		assertTrue(Color.red(inside) > 240 && Color.green(inside) < 15 && Color.blue(inside) < 15);
		// A square cap extends 20 px past the start at x 60, so the corner point (45,84) is 15 px
		// left and 16 px above the end and still covered. A round cap of radius 20 misses it,
		// because the square root of 15² + 16² is about 21.9.
		assertTrue(Color.alpha(pixel(45, 84)) > 0); // square cap corner
		click(R.id.imageview87);
		stroke(60, 200, 160, 200, 260, 200);
		assertEquals(0, Color.alpha(pixel(45, 184))); // round cap leaves the corner
		// Path from (60,300) to (260,300) to (260,500): (200,340) lies inside the triangle it
		// outlines but 40 px from the nearest segment, so it stays clear in outline style and is
		// covered once fill is chosen.
		click(R.id.imageview84);
		stroke(60, 300, 260, 300, 260, 500);
		assertEquals(0, Color.alpha(pixel(200, 340)));
		click(R.id.imageview83);
		stroke(60, 600, 260, 600, 260, 800);
		assertTrue(Color.alpha(pixel(200, 640)) > 0); // filled
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory.decodeFile needs java.io opened on Java 17
	public void panelBackgroundFromWheelAndPickedImage() throws Exception {
		LinearLayout linear1 = activity.findViewById(R.id.linear1);
		click(R.id.imageview78);
		pickRedOnWheel();
		assertEquals(Color.RED, ((ColorDrawable) linear1.getBackground()).getColor());

		// A real 30 by 20 PNG on external storage, so that the picker result points to a file that
		// can be decoded.
		File image = new File(Environment.getExternalStorageDirectory(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(R.id.imageview1);
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		// Feeds the picker intent back as RESULT_OK with a file URI, as the system picker would.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		idle();
		// The chosen image becomes a BitmapDrawable background at its own pixel size.
		Bitmap background = ((BitmapDrawable) linear1.getBackground()).getBitmap();
		assertEquals(30, background.getWidth());
		assertEquals(20, background.getHeight());
	}

	@Test
	public void panelOpacityRotationScaleAndMoves() {
		LinearLayout linear1 = activity.findViewById(R.id.linear1);
		click(R.id.imageview81);
		// Opacity and scale take the progress divided by ten (4 gives 0.4, 7 gives 0.7, 12 gives
		// 1.2), while rotation takes the progress in degrees.
		seek(R.id.seekbar21, 4);
		assertEquals(0.4f, linear1.getAlpha(), 0.001f);
		assertEquals("4", text(R.id.textview51));
		seek(R.id.seekbar22, 90);
		assertEquals(90f, linear1.getRotation(), 0f);
		assertEquals("90", text(R.id.textview52));
		seek(R.id.seekbar16, 7);
		assertEquals(0.7f, linear1.getScaleX(), 0.001f);
		seek(R.id.seekbar16, 12);
		assertEquals(1.2f, linear1.getScaleY(), 0.001f);
		assertEquals("12", text(R.id.textview53));
		// Each move step is 9 px: up twice and down once gives -9 on Y, and left once then right
		// twice gives +9 on X.
		click(R.id.upagua);
		click(R.id.upagua);
		click(R.id.downagua);
		assertEquals(-9f, linear1.getTranslationY(), 0f);
		click(R.id.leftagua);
		click(R.id.rightagua);
		click(R.id.rightagua);
		assertEquals(9f, linear1.getTranslationX(), 0f);
		// Each reset clears one axis only: imageview91 zeroes Y and leaves X at 9, then
		// imageview90 zeroes X.
		click(R.id.imageview91);
		assertEquals(0f, linear1.getTranslationY(), 0f);
		assertEquals(9f, linear1.getTranslationX(), 0f);
		click(R.id.imageview90);
		assertEquals(0f, linear1.getTranslationX(), 0f);
	}

	@Test
	public void optionOverlaysOpenAndCloseAndBackClosesThemFirst() throws Exception {
		// op is the brush options overlay and op1 the panel options overlay.
		View brush = activity.findViewById(R.id.op);
		View panelOptions = activity.findViewById(R.id.op1);
		click(R.id.imageview4);
		// After the timer has run, the overlay is both shown and laid out with a height.
		tick();
		assertEquals(View.VISIBLE, brush.getVisibility());
		assertTrue(brush.isShown() && brush.getHeight() > 0);
		// The overlay closes when tapped itself, on back, and on a tap on the title.
		click(R.id.op);
		assertEquals(View.GONE, brush.getVisibility());
		click(R.id.imageview4);
		assertEquals(View.VISIBLE, brush.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, brush.getVisibility());
		click(R.id.imageview4);
		assertEquals(View.VISIBLE, brush.getVisibility());
		click(R.id.title);
		assertEquals(View.GONE, brush.getVisibility());

		click(R.id.imageview81);
		assertEquals(View.VISIBLE, panelOptions.getVisibility());
		click(R.id.op1);
		assertEquals(View.GONE, panelOptions.getVisibility());
		click(R.id.imageview81);
		activity.onBackPressed();
		assertEquals(View.GONE, panelOptions.getVisibility());
		assertFalse(activity.isFinishing());
		// Back with no overlay open finishes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveImageChecksTheConnectionThenWritesPng() throws Exception {
		// A stroke is drawn first so that, after a tick, the save button is enabled.
		stroke(50, 100, 150, 100, 250, 100);
		tick();
		assertTrue(activity.findViewById(R.id.imageview2).isEnabled());
		click(R.id.imageview2);
		// Polls for up to 100 × 100 ms, about 10 s, since the connection check answers from the
		// background.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		// With no server, the offline toast appears and no file name dialog is opened.
		assertEquals("Device is offline ", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// The property is set after the screen was built, and the next save click already reaches
		// this server.
		server = TranslateServer.start(0);
		System.setProperty(RequestNetwork.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		click(R.id.imageview2);
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// The dialog's message is the file name, which is used to find the written file.
		String name = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Real time for the write to finish before its toast is read.
		Thread.sleep(700);
		idle();
		assertEquals("Save Complete " + name + " To Type And Speak Folder", ShadowToast.getTextOfLatestToast());
		File file = new File(Environment.getExternalStorageDirectory(), "Type And Speak/" + name);
		BufferedImage saved = ImageIO.read(file); // BitmapFactory.decodeFile needs java.io opened on Java 17
		View saveArea = activity.findViewById(R.id.linear230);
		// The saved image covers the linear230 area rather than only the panel, so its width is
		// compared with that area's width.
		assertEquals(saveArea.getWidth(), saved.getWidth());
		int[] inPanel = new int[2];
		int[] inArea = new int[2];
		panel.getLocationInWindow(inPanel);
		saveArea.getLocationInWindow(inArea);
		// The stroke point (150,100) in panel coordinates is shifted by the difference of the two
		// window locations; for example, a panel at y 200 inside an area at y 150 maps it to row
		// 150.
		assertEquals(Color.BLACK, saved.getRGB(150 + inPanel[0] - inArea[0], 100 + inPanel[1] - inArea[1]));

		// A file where the folder should be: the save fails and says so, with no "Save Complete".
		for (File old : file.getParentFile().listFiles()) {
			// The folder must be emptied before File.delete can remove it; a plain file then takes
			// its path.
			old.delete();
		}
		file.getParentFile().delete();
		new FileOutputStream(file.getParentFile()).close();
		click(R.id.imageview2);
		// Waits until a dialog other than the previous one is the latest.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == dialog; i++) {
			Thread.sleep(100);
			idle();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Thread.sleep(700);
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("File not found: "));
	}

	@Test
	public void closedScreenStopsItsTimer() throws Exception {
		// A separate controller, so this screen can be destroyed while the one from setUp is left
		// alone.
		ActivityController<TccActivity> controller = Robolectric.buildActivity(TccActivity.class).setup();
		View overlay = controller.get().findViewById(R.id.op);
		controller.pause().stop().destroy();
		idle();
		// The running timer moves this overlay's translationY; the value staying 0 after tick
		// shows that the timer stopped on destroy.
		overlay.setTranslationY(0);
		tick();
		assertEquals(0, overlay.getTranslationY(), 0);
	}
}
