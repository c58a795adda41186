/*
 * Tests SasActivity with Sss1Activity, which starts a new note, and SssActivity, which opens a
 * stored one. Because started accepts both classes, Sss1Activity is an SssActivity. Notes live in
 * preferences "zp" under "SDL" as JSON objects with title, note, date, timer and timeline fields.
 * The list is newest first and shows each note's text in textview1 and its date label in
 * textview3. SasActivity is stopped while the started screen runs, then restarted, started and
 * resumed after a save.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** SasActivity with its note screens Sss1Activity (new) and SssActivity (open). */
@RunWith(RobolectricTestRunner.class)
public class SasActivityTest {

	private ActivityController<SasActivity> sas;

	@Before
	public void setUp() {
		sas = Robolectric.buildActivity(SasActivity.class).setup();
	}

	/** Takes the screen Sas started, built with Sas's intent, while Sas is paused behind it. */
	private SssActivity started(Class<? extends SssActivity> type) {
		Intent intent = shadowOf(sas.get()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		sas.pause().stop();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * edittext2 takes the title and edittext1 the text; button1 must finish the screen before Sas
	 * is resumed.
	 */
	private void save(SssActivity screen, String title, String text) {
		((EditText) screen.findViewById(R.id.edittext2)).setText(title);
		((EditText) screen.findViewById(R.id.edittext1)).setText(text);
		screen.findViewById(R.id.button1).performClick();
		assertTrue(screen.isFinishing());
		sas.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addNote(String title, String text) {
		sas.get().findViewById(R.id._fab).performClick();
		save(started(Sss1Activity.class), title, text);
	}

	/**
	 * Idles after the lookup so getChildAt sees rows laid out from the latest data.
	 */
	private View row(int row) {
		ListView list = sas.get().findViewById(R.id.listview1);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(row);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private int rows() {
		return ((ListView) sas.get().findViewById(R.id.listview1)).getCount();
	}

	private void menu(int row, String title) {
		ListScreens.menu(sas.get().findViewById(R.id.listview1), row, title);
	}

	@Test
	public void newNoteIsListedThenOpenedEditedAndSavedBack() {
		sas.get().findViewById(R.id._fab).performClick();
		SssActivity screen = started(Sss1Activity.class);
		((EditText) screen.findViewById(R.id.edittext2)).setText("no text");
		// A title without text is refused with a toast, and the screen stays open.
		screen.findViewById(R.id.button1).performClick();
		assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		save(screen, "Shopping", "milk and bread");
		addNote("Calls", "ring the bank");
		// newest first
		assertEquals("ring the bank", text(row(0), R.id.textview1));
		assertEquals("milk and bread", text(row(1), R.id.textview1));
		// The label reads "Today - ", then a two-digit hour and minutes and a suffix, e.g. "Today
		// - 09:15 AM".
		assertTrue(text(row(1), R.id.textview3).matches("Today - \\d\\d:\\d\\d .+"));

		// Tapping linear2 in a row opens SssActivity on that note.
		row(1).findViewById(R.id.linear2).performClick();
		screen = started(SssActivity.class);
		assertEquals("Shopping", text(screen, R.id.edittext2));
		assertEquals("milk and bread", text(screen, R.id.edittext1));
		assertTrue(text(screen, R.id.textview2).startsWith("Today - "));
		((EditText) screen.findViewById(R.id.edittext1)).setText(" ");
		// Text made of a single space is refused too; the screen stays open.
		screen.findViewById(R.id.button1).performClick();
		assertFalse(screen.isFinishing());
		save(screen, "Shop", "milk, bread and tea");
		assertEquals(2, rows());
		assertEquals("ring the bank", text(row(0), R.id.textview1));
		// The edited note keeps its position rather than moving to the top.
		assertEquals("milk, bread and tea", text(row(1), R.id.textview1));
		row(1).findViewById(R.id.linear2).performClick();
		// Reopening shows the new title, so the title was saved along with the text.
		assertEquals("Shop", text(started(SssActivity.class), R.id.edittext2));
	}

	private String text(SssActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void searchFiltersShowsNoResultAndBackClosesItFirst() {
		addNote("Shopping", "milk and bread");
		addNote("Calls", "ring the bank");
		sas.get().findViewById(R.id.linear230).performClick();
		assertEquals(View.VISIBLE, sas.get().findViewById(R.id.da).getVisibility());
		EditText search = sas.get().findViewById(R.id.search);
		search.setText("MILK");
		assertEquals(1, rows());
		assertEquals("milk and bread", text(row(0), R.id.textview1));
		search.setText("tea");
		// No match shows hhhg with "No result found " and the query.
		assertEquals(View.VISIBLE, sas.get().findViewById(R.id.hhhg).getVisibility());
		assertEquals("No result found tea", ((TextView) sas.get().findViewById(R.id.use)).getText().toString());

		// The first back only closes search and restores both rows; the second back finishes the
		// screen.
		sas.get().onBackPressed();
		assertEquals(View.GONE, sas.get().findViewById(R.id.da).getVisibility());
		assertEquals(2, rows());
		assertFalse(sas.get().isFinishing());
		sas.get().onBackPressed();
		assertTrue(sas.get().isFinishing());
	}

	@Test
	public void aTappedOrSearchedNoteAloneIsOpenedWithItsDateEditedAndDeleted() {
		// Stores a note from an earlier day, then rebuilds Sas so it starts from this array.
		ListScreens.prefs("zp").edit().putString("SDL", "[{\"title\":\"Shopping\",\"note\":\"milk and bread\",\"date\":\"Tue, 03 Mar 2026\",\"timer\":\"09:15 AM\",\"timeline\":\"3\"}]").commit();
		sas = Robolectric.buildActivity(SasActivity.class).setup();
		addNote("Walk", "buy new boots");
		addNote("Calls", "ring the bank");
		// rows: ring the bank, buy new boots, milk and bread (the old note, drawn last)
		row(1).findViewById(R.id.linear2).performClick();
		// The opened note must carry today's label, not the older note's date, so the tapped row's
		// own note is the one opened.
		assertTrue(text(started(SssActivity.class), R.id.textview2).startsWith("Today - "));
		// started stopped Sas, and nothing is saved here, so Sas is brought back by hand.
		sas.restart().start().resume();

		sas.get().findViewById(R.id.linear230).performClick();
		((EditText) sas.get().findViewById(R.id.search)).setText("boots");
		// Under "boots", row 0 is the Walk note; saving changes only it and keeps the older note.
		row(0).findViewById(R.id.linear2).performClick();
		save(started(SssActivity.class), "Walk", "buy brown boots");
		String saved = ListScreens.prefs("zp").getString("SDL", "");
		assertTrue(saved, saved.contains("milk and bread") && saved.contains("buy brown boots") && !saved.contains("new boots"));

		// Deleting the single match removes the boots note, while the other two stay stored.
		ListScreens.deleteFirstMatch(sas.get(), R.id.linear230, "boots", (ListView) sas.get().findViewById(R.id.listview1));
		saved = ListScreens.prefs("zp").getString("SDL", "");
		assertTrue(saved, saved.contains("milk and bread") && saved.contains("ring the bank") && !saved.contains("boots"));
	}

	@Test
	public void rowMenuDeleteShareCopyAndDeleteAll() {
		addNote("Shopping", "milk and bread");
		addNote("Calls", "ring the bank");
		// Row 0 is the newest note, "ring the bank".
		menu(0, "Share");
		assertEquals("ring the bank", ListScreens.sharedText(sas.get()));
		menu(1, "Copy");
		assertEquals("milk and bread", ListScreens.clipboard());

		menu(0, "Delete");
		ListScreens.yes();
		assertEquals("Delete Complete", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows());
		assertEquals("milk and bread", text(row(0), R.id.textview1));

		// linear227 asks to delete every note; once the list is empty, lp is shown and the search
		// toggle linear230 is hidden.
		sas.get().findViewById(R.id.linear227).performClick();
		ListScreens.yes();
		assertEquals(0, rows());
		assertEquals(View.VISIBLE, sas.get().findViewById(R.id.lp).getVisibility());
		assertEquals(View.GONE, sas.get().findViewById(R.id.linear230).getVisibility());
	}
}
