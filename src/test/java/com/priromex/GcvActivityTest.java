/*
 * Drives GcvActivity under Robolectric over two stored codes: markup in row 0 and a URL in row 1.
 * Both are written to preferences "ww" under "suman" before each build. Tests act through the
 * ListScreens helpers: row popup menus, the latest dialog's yes button and the search field. Its
 * open helper builds the next screen (IpsActivity, OubActivity, SdvActivity or a fresh
 * GcvActivity) from the intent this one started. Assertions read back both the list rows and the
 * JSON left in preferences.
 */
package com.priromex;

import static com.priromex.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** GcvActivity, the favourite HTML code list, with the page view, the editor and the browser. */
@RunWith(RobolectricTestRunner.class)
public class GcvActivityTest {

	private GcvActivity gcv;
	private ListView list;

	@Before
	public void setUp() {
		// commit writes synchronously, so the two-code array is in place before buildActivity; the
		// count of 2 in listAndSearch comes from this pair.
		prefs("ww").edit().putString("suman", "[{\"page\":\"<h1>Hi</h1>\"},{\"page\":\"https://example.com/\"}]").commit();
		gcv = Robolectric.buildActivity(GcvActivity.class).setup().get();
		idle();
		list = gcv.findViewById(R.id.listview1);
	}

	@Test
	public void listAndSearch() {
		assertEquals(2, list.getCount());
		assertEquals("https://example.com/", rowText(list, 1));
		// linear227 opens the search field; "EXAMPLE" still matching the URL row shows the filter
		// ignores case.
		click(gcv, R.id.linear227);
		EditText search = gcv.findViewById(R.id.search);
		search.setText("EXAMPLE");
		assertEquals(1, list.getCount());
		assertEquals("https://example.com/", rowText(list, 0));
		// The search key followed by imageview51 clears the filter and brings back both rows.
		searchKey(gcv, search);
		click(gcv, R.id.imageview51);
		assertEquals(2, list.getCount());
	}

	@Test
	public void rowOpensThePage() {
		idle();
		shadowOf(list).performItemClick(0);
		IpsActivity ips = open(gcv, IpsActivity.class);
		WebView web = ips.findViewById(R.id.webview1);
		// Row 0 holds markup, so IpsActivity is expected to load it as data with a base URL, not
		// as an address.
		assertEquals("<h1>Hi</h1>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void deleteAndDeleteAll() {
		menu(list, 0, "Delete");
		yes();
		assertEquals("[{\"page\":\"https://example.com/\"}]", prefs("ww").getString("suman", ""));
		assertEquals("[{\"html\":\"\\u003ch1\\u003eHi\\u003c/h1\\u003e\"}]", prefs("sm").getString("HTML", ""));
		assertEquals(1, list.getCount());
		menu(list, 0, "Delete All");
		yes();
		assertEquals("[]", prefs("ww").getString("suman", ""));
		assertEquals(View.VISIBLE, gcv.findViewById(R.id.lp).getVisibility());
	}

	@Test
	public void deleteUnderASearchKeepsTheCodesItHides() {
		// "hi" matches only the markup row, ignoring case, so the delete hits it while the URL
		// row, hidden by the filter, must stay saved.
		deleteFirstMatch(gcv, R.id.linear227, "hi", list);
		assertEquals("[{\"page\":\"https://example.com/\"}]", prefs("ww").getString("suman", ""));
	}

	@Test
	public void copyFullCodeAndShare() {
		menu(list, 0, "Copy");
		assertEquals("<h1>Hi</h1>", clipboard());
		menu(list, 0, "Full Html Code");
		assertEquals("<h1>Hi</h1>", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		menu(list, 1, "Share");
		assertEquals("https://example.com/", sharedText(gcv));
	}

	@Test
	public void editHtmlSavesAndListShowsEditedCode() {
		menu(list, 0, "Edit Html");
		// Edit Html finishes this screen and hands the code to OubActivity.
		assertTrue(gcv.isFinishing());
		OubActivity oub = open(gcv, OubActivity.class);
		EditText code = oub.findViewById(R.id.edittext1);
		assertEquals("<h1>Hi</h1>", code.getText().toString());
		code.setText("");
		click(oub, R.id.button1);
		// An empty code is refused with a toast, and the editor stays open.
		assertEquals("Html code is empty", ShadowToast.getTextOfLatestToast());
		assertFalse(oub.isFinishing());
		code.setText("<h1>Bye</h1>");
		click(oub, R.id.button1);
		assertTrue(oub.isFinishing());
		GcvActivity again = open(oub, GcvActivity.class);
		ListView edited = again.findViewById(R.id.listview1);
		assertEquals(2, edited.getCount());
		// The saved edit replaces row 0 in place; the row count stays 2.
		assertEquals("<h1>Bye</h1>", rowText(edited, 0));
	}

	@Test
	public void editorBackReturnsToTheUnchangedList() {
		menu(list, 0, "Edit Html");
		OubActivity oub = open(gcv, OubActivity.class);
		((EditText) oub.findViewById(R.id.edittext1)).setText("<h1>Bye</h1>");
		// Back leaves the typed change unsaved, so the reopened list still shows the first code.
		oub.onBackPressed();
		assertTrue(oub.isFinishing());
		GcvActivity again = open(oub, GcvActivity.class);
		assertEquals("<h1>Hi</h1>", rowText((ListView) again.findViewById(R.id.listview1), 0));
	}

	@Test
	public void searchWebpageLoadsTheUrlItself() {
		menu(list, 1, "Search Webpage");
		assertTrue(gcv.isFinishing());
		SdvActivity sdv = open(gcv, SdvActivity.class);
		// Row 1 is already an address, so SdvActivity loads it unchanged.
		assertEquals("https://example.com/", shadowOf((WebView) sdv.findViewById(R.id.webview1)).getLastLoadedUrl());
	}
}
