/*
 * Robolectric tests of ClpActivity on a fixed 360x720dp screen. They cover the clock and date
 * counters, taps on rows that both speak and toast their values, date taps on the calendar, the
 * round button and the exit marker in prefs "io". A last test checks that the clock stops after
 * the screen is destroyed. A custom speech shadow makes speaking state visible, and the calendar's
 * month view is reached through reflection.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ClpActivityTest.SpeakingTextToSpeech.class)
public class ClpActivityTest {

	/** Robolectric's engine never reports speech in progress; this one speaks from speak() until stop(). */
	@Implements(TextToSpeech.class)
	public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
		@Implementation
		protected boolean isSpeaking() {
			// Speaking counts from the moment some text was spoken until stop(). Clearing the last
			// spoken text also makes this false.
			return getLastSpokenText() != null && !isStopped();
		}
	}

	private ClpActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(ClpActivity.class).setup().get();
		// Real time is allowed to pass before the main looper is idled, so work due shortly after
		// start has run before any test reads the views.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowTextToSpeech tts() {
		// Uses the most recently created speech engine, which is taken to be the one the activity
		// built.
		return Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs the work the click posted before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps day {@code day} of the month the calendar shows. */
	private void tapDay(int day) throws Exception {
		View month = shownMonth(activity.findViewById(R.id.calendarview1));
		Method bounds = month.getClass().getDeclaredMethod("getBoundsForDay", int.class, Rect.class);
		bounds.setAccessible(true);
		Rect cell = new Rect();
		// getBoundsForDay is private, so it is called by reflection; it returns false for a day
		// outside the shown month, which fails the assert.
		assertTrue((Boolean) bounds.invoke(month, day, cell));
		long now = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
		// A down and an up at the cell centre, 50 ms apart, form a tap.
		month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The day the shown month marks as selected. */
	private int selectedDay() throws Exception {
		View month = shownMonth(activity.findViewById(R.id.calendarview1));
		java.lang.reflect.Field activated = month.getClass().getDeclaredField("mActivatedDay");
		activated.setAccessible(true);
		return activated.getInt(month);
	}

	private static View shownMonth(View view) {
		// The pager holds neighbouring months too. The shown one is the month view whose left edge
		// equals its parent's scroll offset. The search is depth-first and returns null when no
		// such view exists.
		if (view.getClass().getSimpleName().equals("SimpleMonthView") && view.isShown() && view.getLeft() == ((View) view.getParent()).getScrollX()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shownMonth(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void clockAndCountersFillInAfterATick() {
		Date now = new Date();
		assertTrue(text(R.id.t2).matches("\\d\\d:\\d\\d:\\d\\d (AM|PM)"));
		// The expected values are computed here with the patterns "DDD" (day of year), "W" (week
		// of month) and "ww" (week of year).
		assertEquals(new SimpleDateFormat("DDD").format(now), text(R.id.t3));
		assertEquals(new SimpleDateFormat("W").format(now), text(R.id.t6));
		assertEquals(new SimpleDateFormat("ww").format(now), text(R.id.t8));
	}

	@Test
	public void pickedDateIsSpokenAndShown() throws Exception {
		Calendar today = Calendar.getInstance();
		// Day 1 is picked, or day 2 when today is the 1st, so the tap always moves the selection
		// away from today.
		int day = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		tapDay(day);
		// Calendar.MONTH counts from 0, so 1 is added to get the spoken month number.
		String expected = "Date  " + day + " Month " + (today.get(Calendar.MONTH) + 1) + "  Year " + today.get(Calendar.YEAR);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		assertEquals(expected, tts().getLastSpokenText());
	}

	@Test
	public void tappedRowsSpeakAndShowTheirValues() {
		click(R.id.linear11);
		assertTrue(tts().getLastSpokenText().matches("Time Now \\d\\d:\\d\\d:\\d\\d (AM|PM)"));
		assertEquals(tts().getLastSpokenText(), ShadowToast.getTextOfLatestToast());
		click(R.id.linear143);
		assertEquals("Day of the year " + text(R.id.t3), tts().getLastSpokenText());
		assertEquals(tts().getLastSpokenText(), ShadowToast.getTextOfLatestToast());
		click(R.id.linear144);
		assertEquals("Week of the month " + text(R.id.t6), tts().getLastSpokenText());
		assertEquals(tts().getLastSpokenText(), ShadowToast.getTextOfLatestToast());
		click(R.id.linear145);
		assertEquals("Week of the year " + text(R.id.t8), tts().getLastSpokenText());
		assertEquals(tts().getLastSpokenText(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roundButtonSpeaksTodayMovesTheCalendarAndStopsSpeech() throws Exception {
		Calendar today = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		tapDay(day);
		assertEquals(day, selectedDay());
		// Clearing the spoken text makes isSpeaking false, so the next button press is taken as a
		// fresh request and not as a stop.
		tts().clearLastSpokenText(); // the date has been spoken to the end
		click(R.id._fab);
		String spoken = tts().getLastSpokenText();
		assertTrue(spoken, spoken.startsWith("Today - " + new SimpleDateFormat("E, ").format(today.getTime())));
		assertTrue(spoken.endsWith(new SimpleDateFormat(" dd/MMM/yy").format(today.getTime())));
		assertEquals(spoken, ShadowToast.getTextOfLatestToast());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), selectedDay());
		int spokenCount = tts().getSpokenTextList().size();
		// A second press while speech is running stops it, and no new text is spoken.
		click(R.id._fab);
		assertTrue(tts().isStopped());
		assertEquals(spokenCount, tts().getSpokenTextList().size());
	}

	@Test
	public void backAndTitleStoreTheExitMarkerAndClose() {
		click(R.id.title);
		assertTrue(activity.isFinishing());
		assertEquals("kolkata high court", activity.getSharedPreferences("io", Context.MODE_PRIVATE).getString("kolkata", ""));
		// The prefs are cleared so the second screen must write the marker again through
		// onBackPressed.
		activity.getSharedPreferences("io", Context.MODE_PRIVATE).edit().clear().commit();
		ClpActivity second = Robolectric.buildActivity(ClpActivity.class).setup().get();
		second.onBackPressed();
		assertTrue(second.isFinishing());
		assertEquals("kolkata high court", second.getSharedPreferences("io", Context.MODE_PRIVATE).getString("kolkata", ""));
	}

	@Test
	public void closedScreenStopsItsClock() throws Exception {
		ActivityController<ClpActivity> controller = Robolectric.buildActivity(ClpActivity.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		TextView clock = controller.get().findViewById(R.id.t2);
		String shown = clock.getText().toString();
		// The wait is longer than one second, so an unchanged clock text shows that updates
		// stopped after destroy.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, clock.getText().toString());
	}
}
