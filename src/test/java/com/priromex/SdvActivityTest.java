/*
 * Drives the in-app browser screen under Robolectric, reached as a user would: through the row
 * menu of the list screen, using the static helpers from ListScreens. setUp must store the page
 * list in preferences before DygActivity is built, so that row 0 exists and its name fills the
 * search box. The tests then check typed queries and URLs, the stop/reload button, the back key,
 * the close button, the rate link, and that a destroyed screen leaves its progress bar alone.
 */
package com.priromex;

import static com.priromex.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** SdvActivity, the small browser, opened by DygActivity's "Search Webpage". */
@RunWith(RobolectricTestRunner.class)
public class SdvActivityTest {

	/**
	 * Set by setUp for every test: the opened browser activity, its WebView and its search field.
	 */
	private SdvActivity sdv;
	private WebView web;
	private EditText search;

	@Before
	public void setUp() {
		// One stored entry, committed before the list screen is built; its name "first page" is
		// what the first test expects in the search box.
		prefs("sp").edit().putString("spl", "[{\"name\":\"first page\"}]").commit();
		DygActivity dyg = Robolectric.buildActivity(DygActivity.class).setup().get();
		menu(dyg.findViewById(R.id.listview1), 0, "Search Webpage");
		// The browser is the activity that the menu choice on row 0 started from the list screen.
		sdv = open(dyg, SdvActivity.class);
		web = sdv.findViewById(R.id.webview1);
		search = sdv.findViewById(R.id.search);
	}

	/**
	 * Returns the resource id the stop/reload icon's drawable was created from, so tests can
	 * compare it with R.drawable constants.
	 */
	private int icon() {
		return shadowOf(((ImageView) sdv.findViewById(R.id.imageview1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void typedQueryOrUrlLoadsOnSearchKey() {
		assertEquals("first page", search.getText().toString());
		search.setText("cats & dogs");
		searchKey(sdv, search);
		// The query is percent-encoded into a search URL: each space becomes %20 and "&" becomes
		// %26, so "cats & dogs" gives "cats%20%26%20dogs".
		assertEquals("https://www.google.com/search?q=cats%20%26%20dogs", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, sdv.findViewById(R.id.linear260).getVisibility());
		// Text that is already a URL is loaded unchanged rather than searched.
		search.setText("https://b.example/x");
		searchKey(sdv, search);
		assertEquals("https://b.example/x", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void stopReloadToggle() {
		// The screen's own WebViewClient is called directly to simulate a page starting and
		// finishing.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "https://b.example/", null);
		assertEquals(R.drawable.ic_clear_black, icon());
		assertEquals(View.VISIBLE, sdv.findViewById(R.id.seekbar1).getVisibility());
		// While a page loads, the button stops it and switches to the refresh icon.
		click(sdv, R.id.imageview1);
		assertEquals(R.drawable.ic_refresh_black, icon());
		client.onPageFinished(web, "https://b.example/");
		assertEquals(View.GONE, sdv.findViewById(R.id.seekbar1).getVisibility());
		// Once the page has finished, the same button reloads exactly once and shows the clear
		// icon again.
		click(sdv, R.id.imageview1);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertEquals(R.drawable.ic_clear_black, icon());
	}

	@Test
	public void backWalksPageHistoryThenCloses() {
		// Robolectric's WebView keeps a page history only of pages pushed as committed.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		search.setText("second");
		searchKey(sdv, search);
		// Two committed entries, so one step back is possible before the history runs out.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		sdv.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(sdv.isFinishing());
		// With no earlier page left, back finishes the screen instead of going back.
		sdv.onBackPressed();
		assertTrue(sdv.isFinishing());
	}

	@Test
	public void closedScreenStopsThePageProgress() throws Exception {
		// Uses its own controller rather than the one from setUp, so this screen can be destroyed.
		ActivityController<SdvActivity> controller = Robolectric.buildActivity(SdvActivity.class).setup();
		WebView page = controller.get().findViewById(R.id.webview1);
		shadowOf(page).getWebViewClient().onPageStarted(page, "https://b.example/", null);
		controller.pause().stop().destroy();
		idle();
		SeekBar progress = controller.get().findViewById(R.id.seekbar1);
		// The progress is sampled after destroy and again after 500 ms of real time; an unchanged
		// value shows nothing keeps advancing it.
		int shown = progress.getProgress();
		Thread.sleep(500);
		idle();
		assertEquals(shown, progress.getProgress());
	}

	@Test
	public void closeButton() {
		// The close control finishes the screen and clears the WebView history.
		click(sdv, R.id.menu);
		assertTrue(sdv.isFinishing());
		assertTrue(shadowOf(web).wasClearHistoryCalled());
	}

	@Test
	public void rateLinkOpensStorePage() {
		click(sdv, R.id.imageview143);
		Intent intent = shadowOf(sdv).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.LiteBrowser.Mini", intent.getDataString());
	}
}
