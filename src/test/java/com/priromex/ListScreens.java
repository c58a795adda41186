package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Small steps the list and browser screen tests share: rows, row menus, dialogs, hand-offs. */
final class ListScreens {

	private ListScreens() {
	}

	/**
	 * Runs what the screens posted to the main looper, such as list refreshes after typing.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static String rowText(ListView list, int row) {
		// Lays out the list first; getChildAt only sees rows that are drawn, so the row must be on
		// screen.
		idle();
		return ((TextView) list.getChildAt(row).findViewById(R.id.textview1)).getText().toString();
	}

	/** Opens a row's popup menu and picks the item with this title. */
	static void menu(ListView list, int row, String title) {
		idle();
		// imageview1 opens the row's popup; the latest popup is the one just shown.
		list.getChildAt(row).findViewById(R.id.imageview1).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			MenuItem item = popup.getMenu().getItem(i);
			if (item.getTitle().toString().equals(title)) {
				// The listener is called directly for each item with this title; no match chooses
				// nothing and raises no error.
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
			}
		}
		idle();
	}

	/** Opens the search with its toggle, types the query and deletes the first row it leaves. */
	static void deleteFirstMatch(Activity activity, int toggle, String query, ListView list) {
		// The toggle must open the search before typing, and the text change alone applies the
		// filter.
		click(activity, toggle);
		((EditText) activity.findViewById(R.id.search)).setText(query);
		// Row 0 is the first row the filter leaves.
		menu(list, 0, "Delete");
		yes();
	}

	static void yes() {
		// Confirms the last dialog shown; it fails if no dialog was shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Presses the keyboard's search key in a field. Robolectric's Activity.getCurrentFocus()
	 * answers only what the test set, so the field is made the current focus first.
	 */
	static void searchKey(Activity activity, EditText field) {
		field.requestFocus();
		// Without this, the shadow reports no current focus, whatever requestFocus did.
		shadowOf(activity).setCurrentFocus(field);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Takes the intent the screen started and launches that screen as the system would. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// Takes the started intent off the queue, so each start can be opened once; the assert
		// checks that the expected screen was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return next;
	}

	/** The text a share chooser the screen started carries. */
	static String sharedText(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		// A share must go through a chooser; the text is in the intent it wraps.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	static String clipboard() {
		android.content.ClipboardManager clip = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip; it fails if nothing was copied.
		return clip.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
