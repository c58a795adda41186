/*
 * Checks HgcActivity as opened by a click on linear223 in a fresh DygActivity. Entries are JSON
 * arrays in preferences "sp": history under "Maine", favourites under "SDL". Each entry carries
 * next (the row text), timeline (day of month), time (full date) and timer. Dates are built from
 * the current clock, so the "Today", "Yesterday" and full-date labels can be checked on any day.
 * Writing "1" to "xx"/"kolkat" before opening shows favourites in listview1 and hides the history
 * list, listview2.
 */
package com.priromex;

import static com.priromex.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** HgcActivity, history pages or favourite pages, opened from DygActivity's header button. */
@RunWith(RobolectricTestRunner.class)
public class HgcActivityTest {

	private HgcActivity hgc;
	private ListView history;

	/** An entry as the screen stores it, saved the given days and years before today. */
	private static String entry(String next, int days, int years, String timer) {
		// Built by concatenation, so next and timer must not hold quotes or backslashes. timeline
		// keeps only the "dd" day, so an entry one year and one day back shares it with
		// yesterday's entry.
		return "{\"next\":\"" + next + "\",\"timeline\":\"" + new SimpleDateFormat("dd").format(before(days, years)) + "\",\"time\":\""
				+ new SimpleDateFormat("E, dd MMM yyyy").format(before(days, years)) + "\",\"timer\":\"" + timer + "\"}";
	}

	/**
	 * Days come off before years, and Calendar carries across month and year ends: on the first of
	 * a month, one day back lands on the previous month's last day.
	 */
	private static Date before(int days, int years) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		day.add(Calendar.YEAR, -years);
		return day.getTime();
	}

	private static String today(String next) {
		return entry(next, 0, 0, "10:30 AM");
	}

	/**
	 * Returns "" when textview3 is not visible, so a hidden label and an empty one compare equal;
	 * it idles first so the rows are laid out.
	 */
	private static String label(ListView list, int row) {
		idle();
		TextView date = list.getChildAt(row).findViewById(R.id.textview3);
		return date.getVisibility() == View.VISIBLE ? date.getText().toString() : "";
	}

	/**
	 * Builds a new DygActivity on each call, so preferences written just before are what the new
	 * HgcActivity starts with; open also asserts that the intent targets HgcActivity.
	 */
	private static HgcActivity openFromDyg() {
		DygActivity dyg = Robolectric.buildActivity(DygActivity.class).setup().get();
		click(dyg, R.id.linear223);
		return open(dyg, HgcActivity.class);
	}

	@Before
	public void setUp() {
		// "old page" was saved on yesterday's date a year ago: only the full date tells it apart.
		prefs("sp").edit().putString("Maine", "[" + entry("old page", 1, 1, "08:00 AM") + ","
				+ entry("see you", 1, 0, "09:00 AM") + "," + today("good morning") + "]").commit();
		hgc = openFromDyg();
		history = hgc.findViewById(R.id.listview2);
	}

	@Test
	public void historyAndFavouritesListsWithDateLabels() {
		assertEquals("History Page ", ((TextView) hgc.findViewById(R.id.textview2)).getText().toString());
		assertEquals(3, history.getCount());
		// The stored array is shown reversed: "good morning", written last, is row 0, and "old
		// page" is row 2.
		assertEquals("good morning", rowText(history, 0));
		assertEquals("Today - 10:30 AM", label(history, 0));
		assertEquals("Yesterday - 09:00 AM", label(history, 1));
		// Row 2 shares yesterday's day of month yet gets the full-date label, so the label is
		// chosen from more than timeline.
		assertEquals("Time - " + new SimpleDateFormat("E, dd MMM yyyy").format(before(1, 1)) + " - 08:00 AM", label(history, 2));
		prefs("xx").edit().putString("kolkat", "1").commit();
		prefs("sp").edit().putString("SDL", "[{\"next\":\"plain favourite\"}," + today("new favourite") + "]").commit();
		HgcActivity favourites = openFromDyg();
		ListView list = favourites.findViewById(R.id.listview1);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, favourites.findViewById(R.id.listview2).getVisibility());
		assertEquals("new favourite", rowText(list, 0));
		assertEquals("Today - 10:30 AM", label(list, 0));
		assertEquals("plain favourite", rowText(list, 1));
		// An entry holding only next shows no date label.
		assertEquals("", label(list, 1));
	}

	@Test
	public void searchFiltersAndShowsNoResult() {
		click(hgc, R.id.linear230);
		assertEquals(View.VISIBLE, hgc.findViewById(R.id.da).getVisibility());
		EditText search = hgc.findViewById(R.id.search);
		search.setText("YOU");
		// "YOU" matches "see you" alone, ignoring case.
		assertEquals(1, history.getCount());
		assertEquals("see you", rowText(history, 0));
		search.setText("zzz");
		assertEquals(View.VISIBLE, hgc.findViewById(R.id.hhhg).getVisibility());
		// No match shows hhhg with "No result found " followed by the query.
		assertEquals("No result found zzz", ((TextView) hgc.findViewById(R.id.use)).getText().toString());
		searchKey(hgc, search);
		// Pressing the search key and then imageview51 restores all three rows and hides hhhg.
		click(hgc, R.id.imageview51);
		assertEquals(3, history.getCount());
		assertEquals(View.GONE, hgc.findViewById(R.id.hhhg).getVisibility());
	}

	@Test
	public void deleteAndDeleteAll() {
		// Row 0 is the last stored entry, so this delete removes "good morning".
		menu(history, 0, "Delete");
		yes();
		assertEquals(2, history.getCount());
		assertTrue(!prefs("sp").getString("Maine", "").contains("good morning"));
		// With search opened by linear230, linear227 asks to delete every entry; yes confirms.
		click(hgc, R.id.linear230);
		click(hgc, R.id.linear227);
		yes();
		assertEquals("[]", prefs("sp").getString("Maine", ""));
		assertEquals(View.VISIBLE, hgc.findViewById(R.id.lp).getVisibility());
		hgc.onBackPressed();
		assertTrue(hgc.isFinishing());
	}

	@Test
	public void deleteUnderASearchKeepsWhatItHidesInBothLists() {
		// Only "see you" matches and is deleted; the two entries the filter hides must stay saved.
		deleteFirstMatch(hgc, R.id.linear230, "you", history);
		String saved = prefs("sp").getString("Maine", "");
		assertTrue(saved, saved.contains("old page") && saved.contains("good morning") && !saved.contains("see you"));

		prefs("xx").edit().putString("kolkat", "1").commit();
		prefs("sp").edit().putString("SDL", "[{\"next\":\"plain favourite\"},{\"next\":\"heron\"}]").commit();
		HgcActivity favourites = openFromDyg();
		// The same rule holds in the favourites list: deleting "heron" under its search leaves
		// "plain favourite" as the whole array.
		deleteFirstMatch(favourites, R.id.linear230, "heron", (ListView) favourites.findViewById(R.id.listview1));
		assertEquals("[{\"next\":\"plain favourite\"}]", prefs("sp").getString("SDL", ""));
	}

	@Test
	public void shareCopyAndAddFavourite() {
		// In reversed order, row 1 is "see you" and row 2 is "old page".
		menu(history, 1, "Share");
		assertEquals("see you", sharedText(hgc));
		menu(history, 2, "Copy");
		assertEquals("old page", clipboard());
		menu(history, 0, "Add Favourite Page");
		assertEquals("Successfully Save Favourite Page", ShadowToast.getTextOfLatestToast());
		String favourites = prefs("sp").getString("SDL", "");
		// Checked with contains, since the copied entry's date fields change with the day the test
		// runs.
		assertTrue(favourites, favourites.startsWith("[{") && favourites.contains("\"next\":\"good morning\"") && favourites.contains("\"timer\""));
	}

	@Test
	public void rowTapStoresTextAndCloses() {
		idle();
		shadowOf(history).performItemClick(1);
		// A tap saves the row's text in "ww"/"key" and closes the screen.
		assertEquals("see you", prefs("ww").getString("key", ""));
		assertTrue(hgc.isFinishing());
	}
}
