/*
 * Tests JojActivity reached from the tra screen that TranslatorScreens sets up. Translations fill
 * the history, stored in preferences "save_history" under "Monday"; imageview6 saves the current
 * pair as a favourite under "xx"/"keywords". openList takes the intent tra started, pauses the
 * controller and builds JojActivity from that intent. After a row tap finishes JojActivity, the
 * controller is resumed and the handed-back pair is checked. The small helpers here work on joj
 * and mirror those in ListScreens.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The history and favourites lists, filled and opened from TraActivity, handing a pair back to it. */
public class JojActivityTest extends TranslatorScreens {

	private JojActivity joj;

	/**
	 * Asserts the intent names JojActivity, and pauses tra before the list screen is built, the
	 * order the system follows.
	 */
	private void openList(int button) {
		click(button);
		Intent intent = shadowOf(tra).getNextStartedActivity();
		assertEquals(JojActivity.class.getName(), intent.getComponent().getClassName());
		controller.pause();
		joj = Robolectric.buildActivity(JojActivity.class, intent).setup().get();
		idle();
	}

	/**
	 * Idles before the lookup so the rows reflect the latest search or delete before getChildAt
	 * reads them.
	 */
	private ListView list(int id) {
		idle();
		return joj.findViewById(id);
	}

	/**
	 * Does not idle itself; callers pass a list obtained from list(), which already has.
	 */
	private static String rowText(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.textview1)).getText().toString();
	}

	private void rowMenu(ListView list, int row, String item) {
		list.getChildAt(row).findViewById(R.id.imageview1).performClick();
		choose(ShadowPopupMenu.getLatestPopupMenu(), item);
	}

	/**
	 * idle runs the work posted in reaction to the typed text before any row is read.
	 */
	private void search(String query) {
		((EditText) joj.findViewById(R.id.search)).setText(query);
		idle();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void historyListedSearchedOneDeletedAndATapHandsThePairBack() throws Exception {
		translate("One");
		waitForHistory(1);
		translate("Two");
		waitForHistory(2);
		openList(R.id.linear223);
		assertEquals("History Page", ((TextView) joj.findViewById(R.id.textview2)).getText().toString());
		ListView history = list(R.id.listview1);
		assertEquals(2, history.getAdapter().getCount());
		// History lists newest first: "Two", translated last, is row 0.
		assertEquals("Two", rowText(history, 0));
		assertEquals("One", rowText(history, 1));

		// In this screen linear229 opens the search bar da.
		joj.findViewById(R.id.linear229).performClick();
		assertEquals(View.VISIBLE, joj.findViewById(R.id.da).getVisibility());
		search("zzz");
		assertEquals(View.VISIBLE, joj.findViewById(R.id.hhhg).getVisibility());
		assertEquals("No result found zzz", ((TextView) joj.findViewById(R.id.use)).getText().toString());
		// "on" matches "One" but not "Two", ignoring case.
		search("on");
		assertEquals(1, list(R.id.listview1).getAdapter().getCount());
		assertEquals("One", rowText(list(R.id.listview1), 0));

		rowMenu(list(R.id.listview1), 0, "Delete");
		confirm();
		assertEquals("Delete Complete", ShadowToast.getTextOfLatestToast());
		String stored = prefs("save_history").getString("Monday", "");
		// The delete hit the row shown under the filter, "One", not row 0 of the full list.
		assertTrue(stored, stored.contains("Two") && !stored.contains("One"));
		assertEquals(1, list(R.id.listview1).getAdapter().getCount());
		assertEquals(View.GONE, joj.findViewById(R.id.lp).getVisibility());

		// Tapping linea finishes the list screen; resuming the controller then shows the
		// handed-back pair on tra along with linear233.
		list(R.id.listview1).getChildAt(0).findViewById(R.id.linea).performClick();
		assertTrue(joj.isFinishing());
		controller.resume();
		idle();
		assertEquals("Two", text(R.id.se));
		assertEquals("[hi] Two", text(R.id.write));
		assertEquals(View.VISIBLE, view(R.id.linear233).getVisibility());

		translate("Three");
		waitForHistory(2);
		// After a third translation the history holds two entries and "One" is still absent, so
		// the delete was saved.
		assertFalse(prefs("save_history").getString("Monday", "").contains("One"));
	}

	@Test
	public void favouritesListedSharedCopiedSearchedDeletedOneAndAll() throws Exception {
		translate("Apple");
		click(R.id.imageview6);
		translate("Banana");
		click(R.id.imageview6);
		// imageview132 opens the same screen in favourites mode: listview2 is shown and listview1
		// hidden.
		openList(R.id.imageview132);
		assertEquals("Favorite Page ", ((TextView) joj.findViewById(R.id.textview2)).getText().toString());
		assertEquals(View.GONE, joj.findViewById(R.id.listview1).getVisibility());
		ListView favourites = list(R.id.listview2);
		assertEquals(2, favourites.getAdapter().getCount());
		assertEquals("Banana", rowText(favourites, 0));

		rowMenu(favourites, 0, "Share");
		Intent chooser = shadowOf(joj).getNextStartedActivity();
		// Shared and copied text join the entry, a "Translate" line and its result with newlines.
		assertEquals("Banana\nTranslate\n[hi] Banana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		rowMenu(favourites, 1, "Copy");
		ClipboardManager clipboard = (ClipboardManager) joj.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Apple\nTranslate\n[hi] Apple", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copy To Clipboard", ShadowToast.getTextOfLatestToast());

		joj.findViewById(R.id.linear229).performClick();
		search("ban");
		// "ban" leaves only "Banana".
		assertEquals(1, list(R.id.listview2).getAdapter().getCount());
		rowMenu(list(R.id.listview2), 0, "Delete");
		confirm();
		String stored = prefs("xx").getString("keywords", "");
		assertTrue(stored, stored.contains("Apple") && !stored.contains("Banana"));
		assertEquals(1, list(R.id.listview2).getAdapter().getCount());

		// linear227 asks to delete every favourite, and confirm accepts.
		joj.findViewById(R.id.linear227).performClick();
		confirm();
		assertEquals("Delete All Successful", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", prefs("xx").getString("keywords", ""));
		assertEquals(0, list(R.id.listview2).getAdapter().getCount());
		assertEquals(View.VISIBLE, joj.findViewById(R.id.lp).getVisibility());
		// The title view closes the screen.
		joj.findViewById(R.id.title).performClick();
		assertTrue(joj.isFinishing());
	}
}
