/*
 * Tests NoteActivity with its editor AdnoteActivity and its bin GbgActivity. NoteActivity is kept
 * as an ActivityController so each trip to the editor can stop it and later restart, start and
 * resume the same instance. That is the path the system takes on return, and list checks run after
 * it. Notes are kept in preferences "g" under "nota" as a JSON array of objects with a "notas"
 * field. The private helpers pair each list read with a main-looper idle.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** NoteActivity with its editor AdnoteActivity and its bin GbgActivity. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

	private ActivityController<NoteActivity> note;

	@Before
	public void setUp() {
		// setup drives the activity to resumed; the controller is kept so later steps can pause,
		// stop and restart it.
		note = Robolectric.buildActivity(NoteActivity.class).setup();
	}

	/** Starts what the click on the given view of Note starts, acts in the editor and comes back. */
	private AdnoteActivity openEditor(int viewId) {
		note.get().findViewById(viewId).performClick();
		return editor();
	}

	private AdnoteActivity editor() {
		// The editor is built from the very intent Note started, so whatever that intent carries
		// reaches it. Note is paused and stopped first, as when another screen covers it.
		Intent intent = shadowOf(note.get()).getNextStartedActivity();
		assertEquals(AdnoteActivity.class.getName(), intent.getComponent().getClassName());
		note.pause().stop();
		return Robolectric.buildActivity(AdnoteActivity.class, intent).setup().get();
	}

	/**
	 * Typing and then pressing button1 must finish the editor. Note is then brought back through
	 * restart, start and resume, and idle runs whatever was queued meanwhile.
	 */
	private void save(AdnoteActivity editor, String text) {
		((EditText) editor.findViewById(R.id.edittext1)).setText(text);
		editor.findViewById(R.id.button1).performClick();
		assertTrue(editor.isFinishing());
		note.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		ListView list = note.get().findViewById(R.id.listview1);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private String rowText(int row) {
		return ListScreens.rowText(list(), row);
	}

	private void menu(int row, String title) {
		ListScreens.menu(list(), row, title);
	}

	@Test
	public void newNoteIsListedAndARowIsEditedInTheEditor() {
		AdnoteActivity editor = openEditor(R.id._fab);
		// Saving with nothing typed is refused with a toast, and the editor stays open.
		editor.findViewById(R.id.button1).performClick();
		assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		save(editor, "buy milk");
		assertEquals(1, list().getCount());
		assertEquals("buy milk", rowText(0));
		assertEquals(View.GONE, note.get().findViewById(R.id.lp).getVisibility());

		// New notes are appended: "call home" becomes row 1, under "buy milk".
		save(openEditor(R.id._fab), "call home");
		ListView list = list();
		// Tapping a row opens the editor with that note's text; saving replaces it in place, so
		// the count stays 2.
		list.performItemClick(list.getChildAt(0), 0, 0);
		editor = editor();
		assertEquals("buy milk", ((EditText) editor.findViewById(R.id.edittext1)).getText().toString());
		save(editor, "buy oat milk");
		assertEquals(2, list().getCount());
		assertEquals("buy oat milk", rowText(0));
		assertEquals("call home", rowText(1));
	}

	@Test
	public void searchAsksForNotesFirstThenFiltersTheList() {
		View toggle = note.get().findViewById(R.id.linear227);
		// With no notes the toggle is hidden; its listener then only explains search.
		assertEquals(View.GONE, toggle.getVisibility());
		// performClick calls the listener even on a GONE view, which is how the empty-list dialog
		// is reached.
		toggle.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Write Notes Then Search Notepad", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();

		save(openEditor(R.id._fab), "buy milk");
		save(openEditor(R.id._fab), "call home");
		// restart keeps the same NoteActivity instance, so the toggle found before the saves is
		// still the live view.
		toggle.performClick();
		assertEquals(View.VISIBLE, note.get().findViewById(R.id.da).getVisibility());
		EditText search = note.get().findViewById(R.id.search);
		search.setText("HOME");
		assertEquals(1, list().getCount());
		assertEquals("call home", rowText(0));
		note.get().findViewById(R.id.imageview51).performClick();
		assertEquals(2, list().getCount());
	}

	@Test
	public void underASearchOnlyTheTappedNoteIsEditedOrDeleted() {
		save(openEditor(R.id._fab), "buy milk");
		save(openEditor(R.id._fab), "call the dentist");
		save(openEditor(R.id._fab), "walk the dog");
		note.get().findViewById(R.id.linear227).performClick();
		((EditText) note.get().findViewById(R.id.search)).setText("dentist");
		ListView list = list();
		// Under the filter, row 0 is the second stored note; the assert below shows only that
		// element replaced, with the order kept.
		list.performItemClick(list.getChildAt(0), 0, 0);
		save(editor(), "Book the dentist for April");
		assertEquals("[{\"notas\":\"buy milk\"},{\"notas\":\"Book the dentist for April\"},{\"notas\":\"walk the dog\"}]", ListScreens.prefs("g").getString("nota", ""));

		// Deleting under the same filter removes only the dentist note; the other two keep their
		// order.
		ListScreens.deleteFirstMatch(note.get(), R.id.linear227, "dentist", list());
		assertEquals("[{\"notas\":\"buy milk\"},{\"notas\":\"walk the dog\"}]", ListScreens.prefs("g").getString("nota", ""));
	}

	@Test
	public void deleteMovesTheNoteToTheBinAndDeleteAllEmptiesTheList() {
		save(openEditor(R.id._fab), "old idea");
		save(openEditor(R.id._fab), "keep this");
		save(openEditor(R.id._fab), "and this");
		// A confirmed Delete moves the note to the bin, as the bin's single row shows below.
		menu(0, "Delete");
		ListScreens.yes();
		assertEquals("Delete Complete", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list().getCount());
		assertEquals("keep this", rowText(0));

		// linear223 opens the bin, built here from the intent Note started.
		note.get().findViewById(R.id.linear223).performClick();
		Intent intent = shadowOf(note.get()).getNextStartedActivity();
		assertEquals(GbgActivity.class.getName(), intent.getComponent().getClassName());
		GbgActivity bin = Robolectric.buildActivity(GbgActivity.class, intent).setup().get();
		ListView binList = bin.findViewById(R.id.listview1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, binList.getCount());
		// Bin rows use the platform layout's text1 view, not textview1.
		assertEquals("old idea", ((TextView) binList.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

		// Delete All is also picked from a row's popup menu; afterwards lp is shown.
		menu(0, "Delete All");
		ListScreens.yes();
		assertEquals(0, list().getCount());
		assertEquals(View.VISIBLE, note.get().findViewById(R.id.lp).getVisibility());
	}

	@Test
	public void emptyBinShowsItsMessage() {
		note.get().findViewById(R.id.linear223).performClick();
		GbgActivity bin = Robolectric.buildActivity(GbgActivity.class, shadowOf(note.get()).getNextStartedActivity()).setup().get();
		// With nothing deleted, the bin shows textview2 in place of its list.
		assertEquals(View.VISIBLE, bin.findViewById(R.id.textview2).getVisibility());
		assertEquals(View.GONE, bin.findViewById(R.id.listview1).getVisibility());
	}

	@Test
	public void shareCopyAndSearchWebpageHandOnTheNote() {
		save(openEditor(R.id._fab), "robolectric tips");
		menu(0, "Share");
		assertEquals("robolectric tips", ListScreens.sharedText(note.get()));

		menu(0, "Copy");
		assertEquals("robolectric tips", ListScreens.clipboard());

		// Search Webpage finishes Note and starts SdvActivity with the note text in its search
		// field.
		menu(0, "Search Webpage");
		Intent web = shadowOf(note.get()).getNextStartedActivity();
		assertEquals(SdvActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(note.get().isFinishing());
		SdvActivity sdv = Robolectric.buildActivity(SdvActivity.class, web).setup().get();
		assertEquals("robolectric tips", ((EditText) sdv.findViewById(R.id.search)).getText().toString());
		// The note becomes the query of a Google search URL, with the space encoded as %20, not +.
		assertEquals("https://www.google.com/search?q=robolectric%20tips", shadowOf((android.webkit.WebView) sdv.findViewById(R.id.webview1)).getLastLoadedUrl());
	}

	@Test
	public void backAndTitleCloseTheScreen() {
		note.get().findViewById(R.id.title).performClick();
		assertTrue(note.get().isFinishing());
		NoteActivity again = Robolectric.buildActivity(NoteActivity.class).setup().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
