/*
 * The running TraActivity, its controller and helpers such as translate, waitFor and chooseFrom
 * come from TranslatorScreens. Translations come back as the text prefixed with a target-language
 * tag such as "[hi]", and the assertions depend on that shape. One test clears the server property
 * to reach the offline path. Toasts, dialogs, popup menus, the clipboard, speech and started
 * intents are read through Robolectric shadows. The two TextToSpeech engines are taken from
 * private fields by name, so renaming sourceTts or writeTts breaks these tests.
 */
package com.priromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Every job of the translator screen, run through TraActivity (and LangActivity) as a user would. */
public class TraActivityTest extends TranslatorScreens {

	@Test
	public void translateShowsResultAndStoresHistoryThatSurvivesARestart() throws Exception {
		// Translating with empty input only gives a toast; the progress view sk stays hidden.
		click(R.id.i149);
		assertEquals("Write Text What You Translate", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.sk).getVisibility());

		translate("Good morning");
		assertEquals("[hi] Good morning", text(R.id.write));
		assertEquals(View.VISIBLE, view(R.id.linear233).getVisibility());
		assertEquals(View.GONE, view(R.id.sk).getVisibility());
		waitForHistory(1);
		// History is kept as JSON in the "save_history" preferences under the key "Monday", with
		// text1 holding the source and text2 the result.
		String history = prefs("save_history").getString("Monday", "");
		assertTrue(history, history.contains("\"text1\":\"Good morning\"") && history.contains("\"text2\":\"[hi] Good morning\""));

		// The screen is destroyed and relaunched to show that stored history survives a restart
		// and that new entries are added to it.
		controller.pause().stop().destroy();
		launchTra();
		translate("Good night! Sleep well?");
		// Each sentence is translated on its own, so both "Good night!" and "Sleep well?" get the
		// tag.
		assertEquals("[hi] Good night! [hi] Sleep well?", text(R.id.write));
		waitForHistory(2);
		assertTrue(prefs("save_history").getString("Monday", "").contains("Good morning"));
	}

	@Test
	public void unreachableServerShowsOfflineBannerAndMessage() throws Exception {
		// Without the server property no request can succeed, which brings up the kine banner and
		// leaves the result empty.
		System.clearProperty(RequestNetwork.SERVER_PROPERTY);
		((EditText) view(R.id.se)).setText("Hello");
		click(R.id.i149);
		waitFor("the offline banner", () -> view(R.id.kine).getVisibility() == View.VISIBLE);
		assertEquals("Device is offline ", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.sk).getVisibility());
		assertEquals("", text(R.id.write));
	}

	private void pickLanguage(int button, String title, String language) {
		// The language screen is only recorded as a started intent, so the test builds
		// LangActivity from that intent itself. It pauses the translator first so that resuming it
		// afterwards follows the same order as returning from the real screen.
		click(button);
		Intent intent = shadowOf(tra).getNextStartedActivity();
		assertEquals(LangActivity.class.getName(), intent.getComponent().getClassName());
		controller.pause();
		LangActivity lang = Robolectric.buildActivity(LangActivity.class, intent).setup().get();
		assertEquals(title, ((TextView) lang.findViewById(R.id.textview1)).getText().toString());
		ListView list = lang.findViewById(R.id.listview1);
		// The row is found by its name in the lang_names array; performItemClick needs no view
		// here, only the position and id.
		int position = Arrays.asList(lang.getResources().getStringArray(R.array.lang_names)).indexOf(language);
		list.performItemClick(null, position, position);
		assertTrue(lang.isFinishing());
		controller.resume();
		idle();
	}

	@Test
	public void languagesChosenInLangActivityAndSwapped() throws Exception {
		pickLanguage(R.id.linear7, "Translate From", "French");
		pickLanguage(R.id.linear8, "Translate To", "German");
		assertEquals("French", text(R.id.txt_from));
		assertEquals("German", text(R.id.txt_to));
		translate("Bonjour");
		assertEquals("[de] Bonjour", text(R.id.write));

		// Swapping exchanges the two languages and clears the input, so the next translation goes
		// the other way and is tagged "[fr]".
		click(R.id.imageview5);
		assertEquals("German", text(R.id.txt_from));
		assertEquals("French", text(R.id.txt_to));
		assertEquals("", text(R.id.se));
		((EditText) view(R.id.se)).setText("Hallo");
		click(R.id.i149);
		waitFor("the swapped translation", () -> text(R.id.write).equals("[fr] Hallo"));

		click(R.id.imageview5);
		assertEquals("French", text(R.id.txt_from));
		assertEquals("German", text(R.id.txt_to));
	}

	@Test
	public void pasteUndoRedoAndClear() {
		// Pasting from an empty clipboard only gives a toast.
		click(R.id.imageview1);
		assertEquals("Clipboard is Empty!", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) tra.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("clip", "Copied text"));
		click(R.id.imageview1);
		assertEquals("Copied text", text(R.id.se));

		((EditText) view(R.id.se)).append(" more");
		// Undo goes back to the text before the append, and redo brings the append back.
		click(R.id.imageview137);
		assertEquals("Copied text", text(R.id.se));
		click(R.id.imageview138);
		assertEquals("Copied text more", text(R.id.se));

		click(R.id.imageview139);
		assertEquals("", text(R.id.se));
		assertEquals("Clear Text", ShadowToast.getTextOfLatestToast());

		// A clip that holds only a URI is pasted as the URI string.
		clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://b.example/page")));
		click(R.id.imageview1);
		assertEquals("https://b.example/page", text(R.id.se));
	}

	@Test
	public void adPageHandsOnlyPhoneAndAppLinksToOtherApps() {
		WebView ad = view(R.id.webview1);
		WebViewClient client = shadowOf(ad).getWebViewClient();
		// A web page stays in the ad WebView, so no intent is started.
		client.onPageStarted(ad, "https://shop.example/hotels", null);
		assertNull(shadowOf(tra).getNextStartedActivity());
		// A tel: link is handed to another app as a view intent.
		client.onPageStarted(ad, "tel:123", null);
		assertEquals("tel:123", shadowOf(tra).getNextStartedActivity().getDataString());
		// With checkActivities on, an intent that no installed activity resolves is not recorded;
		// the call returning with nothing started shows the screen copes with a link no app
		// handles.
		shadowOf(tra.getApplication()).checkActivities(true);
		client.onPageStarted(ad, "whatsapp://send?text=hi", null);
		assertNull(shadowOf(tra).getNextStartedActivity());
	}

	@Test
	public void closingStopsTheTimerAndShutsDownBothSpeechEngines() throws Exception {
		TextToSpeech sourceTts = ReflectionHelpers.getField(tra, "sourceTts");
		TextToSpeech writeTts = ReflectionHelpers.getField(tra, "writeTts");
		// Destroying shuts down both engines.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(sourceTts).isShutdown() && shadowOf(writeTts).isShutdown());
		idle();
		// The pitch label is refreshed by the timer rather than at once, so a label unchanged 100
		// ms after the seek bar moved shows the timer stopped.
		String pitch = text(R.id.tiew8);
		((SeekBar) view(R.id.seekbar1)).setProgress(150);
		Thread.sleep(100);
		idle();
		assertEquals(pitch, text(R.id.tiew8));
	}

	@Test
	public void speakSourceAndResult() throws Exception {
		translate("Hello there");
		click(R.id.imageview133);
		TextToSpeech sourceTts = ReflectionHelpers.getField(tra, "sourceTts");
		assertEquals("Hello there", shadowOf(sourceTts).getLastSpokenText());
		// The result is spoken only after the value stored under "setCode2" / "you" is empty,
		// which this test takes as the source voice having finished.
		waitFor("the source voice to finish", () -> prefs("setCode2").getString("you", "").isEmpty());
		click(R.id.imageview134);
		TextToSpeech writeTts = ReflectionHelpers.getField(tra, "writeTts");
		assertEquals("[hi] Hello there", shadowOf(writeTts).getLastSpokenText());
	}

	private void speak(String phrase) {
		click(R.id.i148);
		// The mic button starts a recogniser request for "en"; the reply lists two candidates and
		// only the first one is used.
		ShadowActivity.IntentForResult request = shadowOf(tra).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase, "other")));
		shadowOf(tra).receiveResult(request.intent, Activity.RESULT_OK, data);
		idle();
	}

	@Test
	public void voiceInputFillsSourceAndIsTranslatedOnlyWhenSwitchIsOn() throws Exception {
		// switch2 is on by default, and then voice input is translated and the result spoken.
		assertTrue(((Switch) view(R.id.switch2)).isChecked());
		speak("Good evening");
		assertEquals("Good evening", text(R.id.se));
		waitFor("the translation", () -> text(R.id.write).equals("[hi] Good evening"));
		waitFor("the result spoken", () -> "[hi] Good evening".equals(shadowOf((TextToSpeech) ReflectionHelpers.getField(tra, "writeTts")).getLastSpokenText()));

		// Turning it off stores "No" under "KIDS TOYS"; a later voice input fills the source, but
		// after 1.5 s the earlier result is still shown.
		click(R.id.switch2);
		assertEquals("No", prefs("vxx").getString("KIDS TOYS", ""));
		speak("See you");
		assertEquals("See you", text(R.id.se));
		Thread.sleep(1500);
		idle();
		assertEquals("[hi] Good evening", text(R.id.write));
	}

	@Test
	public void copyShareAndFavourite() throws Exception {
		translate("Thank you");
		click(R.id.imageview3);
		ClipboardManager clipboard = (ClipboardManager) tra.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("[hi] Thank you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copy To Clipboard", ShadowToast.getTextOfLatestToast());

		click(R.id.imageview4);
		// Sharing goes through a chooser whose wrapped intent carries the result as EXTRA_TEXT.
		Intent chooser = shadowOf(tra).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("[hi] Thank you", send.getStringExtra(Intent.EXTRA_TEXT));

		click(R.id.imageview6);
		assertEquals("Add Favorites", ShadowToast.getTextOfLatestToast());
		// Favourites are stored as JSON under "keywords" in the "xx" preferences, with the same
		// text1/text2 fields as history.
		String favourites = prefs("xx").getString("keywords", "");
		assertTrue(favourites, favourites.contains("\"text1\":\"Thank you\"") && favourites.contains("\"text2\":\"[hi] Thank you\""));
	}

	@Test
	public void textSizeFontAndColours() throws Exception {
		translate("Colours");
		TextView write = view(R.id.write);
		chooseFrom(R.id.s90, "20");
		// Text sizes are in sp, so the expected pixel size is converted with the screen's display
		// metrics.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, tra.getResources().getDisplayMetrics()), write.getTextSize(), 0.01);

		chooseFrom(R.id.s90, "Custom Text Size");
		// Confirming the custom size dialog with an empty field only shows a toast; the dialog is
		// then opened again and its number field, child 1 of linear1, is filled.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Write Text Zoom Size ", ShadowToast.getTextOfLatestToast());
		chooseFrom(R.id.s90, "Custom Text Size");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText size = (EditText) ((ViewGroup) dialog.findViewById(R.id.linear1)).getChildAt(1);
		size.setText("33");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 33, tra.getResources().getDisplayMetrics()), write.getTextSize(), 0.01);

		Typeface before = write.getTypeface();
		chooseFrom(R.id.s70, "Hand Writing");
		// A different Typeface object shows that the font choice was applied.
		assertNotSame(before, write.getTypeface());

		chooseFrom(R.id.imageview135, "Text Colour");
		pickBlue();
		assertEquals(Color.BLUE, write.getCurrentTextColor());
		chooseFrom(R.id.imageview135, "Background Colour");
		pickBlue();
		assertEquals(Color.BLUE, ((ColorDrawable) view(R.id.linear233).getBackground()).getColor());
	}

	/** Touches the colour wheel at blue (straight below the centre), then taps the centre to confirm. */
	private static void pickBlue() {
		// The wheel is measured with unspecified specs because the dialog's view may not have been
		// laid out yet. The touch 0.6 of the radius below the centre lands at blue; with a width
		// of 400 it is (200, 320).
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		wheel.measure(0, 0);
		float centre = wheel.getMeasuredWidth() / 2f;
		touch(wheel, MotionEvent.ACTION_DOWN, centre, centre * 1.6f);
		touch(wheel, MotionEvent.ACTION_UP, centre, centre * 1.6f);
		touch(wheel, MotionEvent.ACTION_DOWN, centre, centre);
		touch(wheel, MotionEvent.ACTION_UP, centre, centre);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Unlike the drawing test's helper, this calls onTouchEvent directly, so it skips dispatch and
	 * any touch listener, and the event is not recycled.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void save(String item) throws InterruptedException {
		// The popup shown before the click is kept, so the wait can tell when a new save menu has
		// appeared.
		PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
		click(R.id.imageview140);
		waitFor("the save menu", () -> ShadowPopupMenu.getLatestPopupMenu() != before);
		choose(ShadowPopupMenu.getLatestPopupMenu(), item);
		// Each save ends with the confirmation dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static File saved(String folder, String suffix) {
		// Returns null when the folder is missing or holds no match or more than one, so each save
		// kind has to leave exactly one file of its type.
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles((dir, name) -> name.endsWith(suffix));
		return files != null && files.length == 1 ? files[0] : null;
	}

	@Test
	public void saveTextMp3AndImage() throws Exception {
		translate("Save me");
		save("Save Text");
		File text = saved("Type And Speak/Text", ".txt");
		assertEquals("[hi] Save me", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));

		save("Save Mp3");
		File mp3 = saved("Type And Speak/Mp3", ".mp3");
		TextToSpeech writeTts = ReflectionHelpers.getField(tra, "writeTts");
		// The MP3 is the file that the result engine was asked to synthesise into, with the result
		// text.
		assertEquals(mp3, shadowOf(writeTts).getLastSynthesizeToFile());
		assertEquals("[hi] Save me", shadowOf(writeTts).getLastSynthesizeToFileText());

		// No image is there before the save; the image is written later, so the test waits for a
		// non-empty file and then for the completion toast.
		assertNull(saved("Type And Speak", ".png"));
		save("Save Image");
		waitFor("the image", () -> saved("Type And Speak", ".png") != null && saved("Type And Speak", ".png").length() > 0);
		waitFor("the message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Save Complete "));
	}

	@Test
	public void settingsPanelPitchSpeedVolumeResetAndRateLink() throws Exception {
		((EditText) view(R.id.se)).setText("Settings");
		click(R.id.imageview143);
		assertEquals(View.VISIBLE, view(R.id.linear17).getVisibility());
		((SeekBar) view(R.id.seekbar1)).setProgress(150);
		((SeekBar) view(R.id.seekbar2)).setProgress(5);
		((SeekBar) view(R.id.seekbar9)).setProgress(4);
		assertEquals(View.VISIBLE, view(R.id.button4).getVisibility());
		waitFor("the pitch and speed labels", () -> text(R.id.tiew8).equals("1.5") && text(R.id.te).equals("0.1"));
		assertEquals("Volume : 4", text(R.id.t10));
		AudioManager audio = (AudioManager) tra.getSystemService(Context.AUDIO_SERVICE);
		// The volume slider sets the music stream's volume directly.
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		click(R.id.switch2);
		// Reset restores pitch and speed to 1.0 and the music volume to 10, turns switch2 back on
		// with "Yes" stored, and hides both itself and the settings panel.
		click(R.id.button4);
		waitFor("the reset labels", () -> text(R.id.tiew8).equals("1.0") && text(R.id.te).equals("1.0"));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(((Switch) view(R.id.switch2)).isChecked());
		assertEquals("Yes", prefs("vxx").getString("KIDS TOYS", ""));
		assertEquals(View.GONE, view(R.id.button4).getVisibility());
		assertEquals(View.GONE, view(R.id.linear17).getVisibility());

		click(R.id.imageview143);
		click(R.id.imageview170);
		Intent rate = shadowOf(tra).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.textspeech", rate.getDataString());

		// Back closes the settings panel opened just before, instead of leaving the screen.
		tra.onBackPressed();
		assertEquals(View.GONE, view(R.id.linear17).getVisibility());
		assertFalse(tra.isFinishing());
	}
}
