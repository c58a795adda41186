/*
 * Robolectric tests of DygActivity over prefs "sp" "spl", which is seeded with two texts. They use
 * ListScreens helpers to click, open row menus, confirm dialogs and follow started screens. The
 * tests check case-insensitive search, opening a row as a page, deletes that move texts to the
 * "TYPE" list, share, copy, favourites in "sd", web search and the header button.
 */
package com.priromex;

import static com.priromex.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DygActivity, the history text list, and the screens it opens (Ips, Sdv, Hgc). */
@RunWith(RobolectricTestRunner.class)
public class DygActivityTest {

	private DygActivity dyg;
	private ListView list;

	@Before
	public void setUp() {
		// Seeded before the activity is built, so onCreate lists both texts in stored order.
		prefs("sp").edit().putString("spl", "[{\"name\":\"hello world\"},{\"name\":\"good night\"}]").commit();
		dyg = Robolectric.buildActivity(DygActivity.class).setup().get();
		idle();
		list = dyg.findViewById(R.id.listview1);
	}

	@Test
	public void listSearchFiltersAndClearingRestores() {
		assertEquals(2, list.getCount());
		assertEquals("hello world", rowText(list, 0));
		assertEquals(View.GONE, dyg.findViewById(R.id.lp).getVisibility());
		click(dyg, R.id.linear227);
		assertEquals(View.VISIBLE, dyg.findViewById(R.id.da).getVisibility());
		EditText search = dyg.findViewById(R.id.search);
		// The upper-case query still matches "good night", so the filter ignores case.
		search.setText("NIGHT");
		assertEquals(1, list.getCount());
		assertEquals("good night", rowText(list, 0));
		searchKey(dyg, search);
		click(dyg, R.id.imageview51);
		assertEquals(2, list.getCount());
		// With nothing stored the empty block shows and the search toggle hides.
		prefs("sp").edit().putString("spl", "").commit();
		DygActivity empty = Robolectric.buildActivity(DygActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.lp).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.linear227).getVisibility());
	}

	@Test
	public void rowOpensItsTextAsPage() {
		idle();
		// Row 1 is "good night", and IpsActivity must load exactly that text as its HTML data.
		shadowOf(list).performItemClick(1);
		IpsActivity ips = open(dyg, IpsActivity.class);
		WebView web = ips.findViewById(R.id.webview1);
		assertEquals("good night", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void deleteMovesToBinAndDeleteAllEmpties() {
		menu(list, 0, "Delete");
		yes();
		assertEquals("[{\"name\":\"good night\"}]", prefs("sp").getString("spl", ""));
		// The deleted text moves into the bin under the key "type", while "spl" keeps only the
		// other entry.
		assertEquals("[{\"type\":\"hello world\"}]", prefs("sp").getString("TYPE", ""));
		assertEquals(1, list.getCount());
		assertEquals("Delete Complete", ShadowToast.getTextOfLatestToast());
		menu(list, 0, "Delete All");
		yes();
		// Delete All stores an empty JSON array rather than removing the key, and the empty block
		// shows again.
		assertEquals("[]", prefs("sp").getString("spl", ""));
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, dyg.findViewById(R.id.lp).getVisibility());
	}

	@Test
	public void deleteUnderASearchKeepsTheTextsItHides() {
		// Under the search "night", the first visible row is "good night", so that text is removed
		// and not the full list's first entry.
		deleteFirstMatch(dyg, R.id.linear227, "night", list);
		assertEquals("[{\"name\":\"hello world\"}]", prefs("sp").getString("spl", ""));
		assertEquals(1, list.getCount());
	}

	@Test
	public void shareCopyAndAddFavourite() {
		menu(list, 1, "Share");
		assertEquals("good night", sharedText(dyg));
		menu(list, 0, "Copy");
		assertEquals("hello world", clipboard());
		menu(list, 1, "Add Favourite Page");
		assertEquals("[{\"next\":\"good night\"}]", prefs("sp").getString("sd", ""));
		assertEquals("Successfully Save Favourite Page", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWebpageLoadsGoogleSearchForText() {
		menu(list, 0, "Search Webpage");
		assertTrue(dyg.isFinishing());
		SdvActivity sdv = open(dyg, SdvActivity.class);
		WebView web = sdv.findViewById(R.id.webview1);
		// The space in the text is encoded as %20 in the search URL.
		assertEquals("https://www.google.com/search?q=hello%20world", shadowOf(web).getLastLoadedUrl());
		assertEquals("hello world", ((TextView) sdv.findViewById(R.id.search)).getText().toString());
		// The default "x" tells a stored empty string apart from a missing key.
		assertEquals("", prefs("ww").getString("ipl", "x"));
	}

	@Test
	public void headerButtonOpensHistoryPages() {
		click(dyg, R.id.linear223);
		HgcActivity hgc = open(dyg, HgcActivity.class);
		// The expected title ends with a space.
		assertEquals("History Page ", ((TextView) hgc.findViewById(R.id.textview2)).getText().toString());
	}
}
