/*
 * Runs a translate-and-speak screen. Text that is typed, pasted, dictated or handed over through
 * preferences lands in sourceField, loses its periods and newlines, and goes to the public Google
 * Translate endpoint after a 500 ms timer delay. The joined reply is shown in write, where it can
 * be read aloud by one of two TextToSpeech engines, starred into a favourites list or added to a
 * history list; both lists are stored as Gson JSON in SharedPreferences. Many preference files
 * also act as flags between handlers and other screens, such as the panel-open marker, the
 * speaking markers and the chosen language names and codes. One Timer runs every delayed or
 * repeating task, and each task posts its work to the UI thread. A Firebase child listener
 * supplies image and link addresses for a six-step ad rotation, which a 90-second countdown
 * restarts.
 */
package com.priromex;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class TraActivity extends AppCompatActivity {

	/**
	 * One Timer thread runs every delayed and repeating task in the activity. Each task hands its
	 * work to runOnUiThread, and cancelling the Timer in onDestroy drops all tasks still pending
	 * or repeating.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout two;
	private LinearLayout kine;
	private LinearLayout linear763;
	private LinearLayout linear53;
	private LinearLayout linear230;
	private LinearLayout one9;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private TextView headerText;
	private LinearLayout linear228;
	private LinearLayout copy;
	private LinearLayout linear229;
	private ImageView imageview132;
	private LinearLayout linear223;
	private ImageView imageview47;
	private LinearLayout linear2;
	private LinearLayout linear4;
	private LinearLayout linear17;
	private ScrollView vscroll4;
	private LinearLayout linear7;
	private ImageView imageview5;
	private LinearLayout linear8;
	private TextView txt_from;
	private ImageView imageview142;
	private EditText edittext20;
	private TextView txt_to;
	private ImageView toLangIcon;
	private EditText edittext21;
	private ImageView imageview1;
	private ImageView imageview133;
	private ImageView imageview139;
	private LinearLayout linear761;
	private LinearLayout linear76;
	private ImageView imageview143;
	private ImageView imageview170;
	private ImageView imageview137;
	private EditText write1;
	private ImageView imageview138;
	private TextView wordCountText;
	private LinearLayout linear34;
	private LinearLayout linear19;
	private LinearLayout linear18;
	private LinearLayout linear37;
	private TextView textview91;
	private LinearLayout linear924;
	private EditText edittext22;
	private Button button4;
	private TextView textview43;
	private TextView textview89;
	private TextView pitchLabel;
	private TextView tiew8;
	private EditText edittext4;
	private SeekBar seekbar1;
	private TextView speedLabel;
	private TextView speedText;
	private SeekBar seekbar2;
	private TextView volumeText;
	private TextView textview87;
	private SeekBar seekbar9;
	private ImageView imageview169;
	private Switch switch2;
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout loadingLayout;
	private TextView textview6;
	private LinearLayout adsLayout;
	private WebView adWebView;
	private LinearLayout linear5;
	private EditText edittext14;
	private LinearLayout linear762;
	private EditText speechInputField;
	private EditText edittext3;
	private EditText sourceField;
	private TextView textview56;
	private ProgressBar progressbar1;
	private LinearLayout adLayout;
	private ImageView adImage;
	private LinearLayout linear6;
	private ScrollView vscroll3;
	private ImageView imageview3;
	private ImageView imageview4;
	private ImageView imageview6;
	private ImageView imageview134;
	private ImageView zoomMenuButton;
	private ImageView fontMenuButton;
	private ImageView imageview135;
	private ImageView imageview140;
	private LinearLayout linear233;
	private TextView write;
	private EditText edittext2;
	private LinearLayout sourceCardLayout;
	private LinearLayout resultCardLayout2;
	private ImageView micSourceButton;
	private ImageView translateButton;
	private TextView titleText;
	
	/**
	 * network carries the translation started by the translate button. googleNetwork sends the
	 * connectivity probe that comes before the save menu. translateRequest carries automatic
	 * translations. voiceRequest and sourceSpeechRequest send the probes that go with each speak
	 * request.
	 */
	private RequestNetwork network;
	private SharedPreferences confirmButton;
	private SharedPreferences setCode1;
	private SharedPreferences name;
	private SharedPreferences setName1;
	private SharedPreferences setName2;
	private SharedPreferences saved_noted;
	/**
	 * The history JSON lives in save_history under the key "Monday". saved_history is a separate
	 * preference file.
	 */
	private SharedPreferences saved_history;
	private AlertDialog.Builder dialogBuilder;
	private SharedPreferences save_history;
	/**
	 * The "text1" and "text2" keys in hy pass a source and result pair to onResume, which shows
	 * the pair once and then blanks both keys.
	 */
	private SharedPreferences hyPrefs;
	private SharedPreferences nPrefs;
	/**
	 * setCode2 and setName2 hold the target language code and name. setCode2 also carries the
	 * "you" and "yui" markers, which stay non-empty while the source or the result is being
	 * spoken.
	 */
	private SharedPreferences setCode2;
	/**
	 * The preference file "xx" holds the favourites JSON under "keywords", the panel-open marker
	 * "goohttps", a pending "Translate" text and the "long" value written before JojActivity
	 * opens.
	 */
	private SharedPreferences mainPrefs;
	private SharedPreferences mplPrefs;
	private RequestNetwork googleNetwork;
	/**
	 * Asks for content of any MIME type with multiple selection allowed. A result for it would
	 * come back to onActivityResult under REQ_CD_CC.
	 */
	private Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
	
	/**
	 * Two engines keep the source and the result voices apart, so each speaker button can stop its
	 * own. Both are built without an init listener and are shut down in onDestroy.
	 */
	private TextToSpeech sourceTts;
	private SharedPreferences boon;
	private RequestNetwork translateRequest;
	private RequestNetwork voiceRequest;
	private AlertDialog.Builder saveDialogBuilder;
	private SharedPreferences esPrefs;
	private TextToSpeech writeTts;
	private RequestNetwork sourceSpeechRequest;
	private SharedPreferences dapPrefs;
	private AlertDialog.Builder Dialog;
	/**
	 * The preference file "vxx" holds the source language name and code. It also holds "KIDS
	 * TOYS", the switch value that gates automatic translation of dictated text and long-press
	 * dictation.
	 */
	private SharedPreferences langPrefs;
	private RequestNetwork gvnNetwork;
	private AlertDialog.Builder zoomDialogBuilder;
	/**
	 * The "update" key in same records which of the six ads, 1 to 6, is on screen, so a tap on
	 * adImage can open the matching link.
	 */
	private SharedPreferences same;
	
	private TimerTask speechPollTask;
	private TimerTask saveTask;
	private TimerTask writeSpeechTask;
	private TimerTask historyTask;
	private TimerTask translateTask;
	private TimerTask uiPollTask;
	private TimerTask tdTask;
	private TimerTask translateDelayTask;
	private TimerTask adRotationTask;
	private TimerTask idleTask;
	private TimerTask countdownTask;
	private TimerTask delayTask;
	private TimerTask fTask;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	/**
	 * Points at the database node "Rowan1". The listener attached at the end of initialize reads
	 * the ad settings from one child of this node.
	 */
	private DatabaseReference Suman1 = _firebase.getReference("Rowan1");
	private ChildEventListener _Suman1_child_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	private RequestNetwork.RequestListener _saveMenu_request_listener;
	private RequestNetwork.RequestListener _autoTranslate_request_listener;
	private RequestNetwork.RequestListener _writeSpeech_request_listener;
	private RequestNetwork.RequestListener _sourceSpeech_request_listener;
	private RequestNetwork.RequestListener _gvn_request_listener;
	private Intent cgIntent = new Intent();
	// ADS FROM CLOUD
	private String type = "";
	private String lite = "";
	/**
	 * adUrl to adUrl6 hold the image addresses and adLink1 to adLink6 the matching click targets.
	 * All of them stay empty until the Firebase listener fills them.
	 */
	private String adUrl = "";
	private String adLink1 = "";
	private String adUrl2 = "";
	private String adLink2 = "";
	private String adUrl3 = "";
	private String adLink3 = "";
	private String adUrl4 = "";
	private String adLink4 = "";
	private String adUrl5 = "";
	private String adLink5 = "";
	private String adUrl6 = "";
	private String adLink6 = "";
	/**
	 * Holds the child's "Rowan" field. A non-empty value shows adLayout and an empty one hides it.
	 */
	private String Suman0 = "";
	/**
	 * rotateIconForward and rotateIconBack share this animator to turn imageview143 between 0 and
	 * 180 degrees.
	 */
	private ObjectAnimator rotateAnimator = new ObjectAnimator();
	
	/**
	 * REQ_CODE_SPEECH_INPUT tags the speech recogniser's result and REQ_CD_CC tags a file-pick
	 * result in onActivityResult.
	 */
	public final int REQ_CD_CC = 101;
	public static final int REQ_CODE_SPEECH_INPUT = 1;
	
	/**
	 * Assigned only in initializeLogic. The volume SeekBar listener depends on that assignment
	 * having already happened.
	 */
	AudioManager audioManager;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.tra);
		FirebaseApp.initializeApp(this);
		// initialize wires the views and listeners first. initializeLogic loads preferences,
		// languages and timers, and it runs at once only when both storage permissions are already
		// held; otherwise it runs after the permission result.
		initialize(_savedInstanceState);
		// checkSelfPermission returns only GRANTED or DENIED, so "!= PERMISSION_DENIED" means
		// granted. Both permissions must be held for the direct path.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		switch (_requestCode) {
			case 1000:
			// Request code 1000 leads to initializeLogic whatever the grant results are, so the
			// screen starts even when the user refuses.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds the views, opens the preference files, and creates the network clients and speech
	 * engines. It then registers every click, text, seek and network listener. No request or timer
	 * starts here until a listener fires; the one exception is the database listener attached at
	 * the end.
	 */
	private void initialize(Bundle _savedInstanceState) {
		two = findViewById(R.id.two);
		kine = findViewById(R.id.kine);
		linear763 = findViewById(R.id.linear763);
		linear53 = findViewById(R.id.linear53);
		linear230 = findViewById(R.id.linear230);
		one9 = findViewById(R.id.one9);
		linear137 = findViewById(R.id.linear137);
		title = findViewById(R.id.title);
		linear55 = findViewById(R.id.linear55);
		headerText = findViewById(R.id.ha);
		linear228 = findViewById(R.id.linear228);
		copy = findViewById(R.id.copy);
		linear229 = findViewById(R.id.linear229);
		imageview132 = findViewById(R.id.imageview132);
		linear223 = findViewById(R.id.linear223);
		imageview47 = findViewById(R.id.imageview47);
		linear2 = findViewById(R.id.linear2);
		linear4 = findViewById(R.id.linear4);
		linear17 = findViewById(R.id.linear17);
		vscroll4 = findViewById(R.id.vscroll4);
		linear7 = findViewById(R.id.linear7);
		imageview5 = findViewById(R.id.imageview5);
		linear8 = findViewById(R.id.linear8);
		txt_from = findViewById(R.id.txt_from);
		imageview142 = findViewById(R.id.imageview142);
		edittext20 = findViewById(R.id.edittext20);
		txt_to = findViewById(R.id.txt_to);
		toLangIcon = findViewById(R.id.a9);
		edittext21 = findViewById(R.id.edittext21);
		imageview1 = findViewById(R.id.imageview1);
		imageview133 = findViewById(R.id.imageview133);
		imageview139 = findViewById(R.id.imageview139);
		linear761 = findViewById(R.id.linear761);
		linear76 = findViewById(R.id.linear76);
		imageview143 = findViewById(R.id.imageview143);
		imageview170 = findViewById(R.id.imageview170);
		imageview137 = findViewById(R.id.imageview137);
		write1 = findViewById(R.id.write1);
		imageview138 = findViewById(R.id.imageview138);
		wordCountText = findViewById(R.id.t12);
		linear34 = findViewById(R.id.linear34);
		linear19 = findViewById(R.id.linear19);
		linear18 = findViewById(R.id.linear18);
		linear37 = findViewById(R.id.linear37);
		textview91 = findViewById(R.id.textview91);
		linear924 = findViewById(R.id.linear924);
		edittext22 = findViewById(R.id.edittext22);
		button4 = findViewById(R.id.button4);
		textview43 = findViewById(R.id.textview43);
		textview89 = findViewById(R.id.textview89);
		pitchLabel = findViewById(R.id.t8);
		tiew8 = findViewById(R.id.tiew8);
		edittext4 = findViewById(R.id.edittext4);
		seekbar1 = findViewById(R.id.seekbar1);
		speedLabel = findViewById(R.id.t9);
		speedText = findViewById(R.id.te);
		seekbar2 = findViewById(R.id.seekbar2);
		volumeText = findViewById(R.id.t10);
		textview87 = findViewById(R.id.textview87);
		seekbar9 = findViewById(R.id.seekbar9);
		imageview169 = findViewById(R.id.imageview169);
		switch2 = findViewById(R.id.switch2);
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		loadingLayout = findViewById(R.id.sk);
		textview6 = findViewById(R.id.textview6);
		adsLayout = findViewById(R.id.ads1);
		adWebView = findViewById(R.id.webview1);
		// JavaScript is enabled for the ad page. The WebViewClient that sends some links to
		// outside apps is set further down.
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.getSettings().setSupportZoom(true);
		linear5 = findViewById(R.id.linear5);
		edittext14 = findViewById(R.id.edittext14);
		linear762 = findViewById(R.id.linear762);
		speechInputField = findViewById(R.id.mo);
		edittext3 = findViewById(R.id.edittext3);
		sourceField = findViewById(R.id.se);
		textview56 = findViewById(R.id.textview56);
		progressbar1 = findViewById(R.id.progressbar1);
		adLayout = findViewById(R.id.ad3);
		adImage = findViewById(R.id.ad1);
		linear6 = findViewById(R.id.linear6);
		vscroll3 = findViewById(R.id.vscroll3);
		imageview3 = findViewById(R.id.imageview3);
		imageview4 = findViewById(R.id.imageview4);
		imageview6 = findViewById(R.id.imageview6);
		imageview134 = findViewById(R.id.imageview134);
		zoomMenuButton = findViewById(R.id.s90);
		fontMenuButton = findViewById(R.id.s70);
		imageview135 = findViewById(R.id.imageview135);
		imageview140 = findViewById(R.id.imageview140);
		linear233 = findViewById(R.id.linear233);
		write = findViewById(R.id.write);
		edittext2 = findViewById(R.id.edittext2);
		sourceCardLayout = findViewById(R.id.lin1);
		resultCardLayout2 = findViewById(R.id.pi2);
		micSourceButton = findViewById(R.id.i148);
		translateButton = findViewById(R.id.i149);
		titleText = findViewById(R.id.bo3);
		// Each RequestNetwork instance is paired with its own listener object, defined later in
		// this method, which decides what happens on a reply or an error.
		network = new RequestNetwork(this);
		confirmButton = getSharedPreferences("confirmButton", Activity.MODE_PRIVATE);
		setCode1 = getSharedPreferences("setCode1", Activity.MODE_PRIVATE);
		name = getSharedPreferences("name", Activity.MODE_PRIVATE);
		setName1 = getSharedPreferences("setName1", Activity.MODE_PRIVATE);
		setName2 = getSharedPreferences("setName2", Activity.MODE_PRIVATE);
		saved_noted = getSharedPreferences("saved_noted", Activity.MODE_PRIVATE);
		saved_history = getSharedPreferences("saved_history", Activity.MODE_PRIVATE);
		dialogBuilder = new AlertDialog.Builder(this);
		save_history = getSharedPreferences("save_history", Activity.MODE_PRIVATE);
		hyPrefs = getSharedPreferences("hy", Activity.MODE_PRIVATE);
		nPrefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		setCode2 = getSharedPreferences("setCode2", Activity.MODE_PRIVATE);
		mainPrefs = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		mplPrefs = getSharedPreferences("mpl", Activity.MODE_PRIVATE);
		googleNetwork = new RequestNetwork(this);
		fileIntent.setType("*/*");
		fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		sourceTts = new TextToSpeech(getApplicationContext(), null);
		boon = getSharedPreferences("boon", Activity.MODE_PRIVATE);
		translateRequest = new RequestNetwork(this);
		voiceRequest = new RequestNetwork(this);
		saveDialogBuilder = new AlertDialog.Builder(this);
		esPrefs = getSharedPreferences("es", Activity.MODE_PRIVATE);
		writeTts = new TextToSpeech(getApplicationContext(), null);
		sourceSpeechRequest = new RequestNetwork(this);
		dapPrefs = getSharedPreferences("dap", Activity.MODE_PRIVATE);
		Dialog = new AlertDialog.Builder(this);
		langPrefs = getSharedPreferences("vxx", Activity.MODE_PRIVATE);
		gvnNetwork = new RequestNetwork(this);
		zoomDialogBuilder = new AlertDialog.Builder(this);
		same = getSharedPreferences("same", Activity.MODE_PRIVATE);
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A non-empty "goohttps" means the options panel is open, so the title closes it
				// instead of leaving. onBackPressed follows the same rule.
				if (mainPrefs.getString("goohttps", "").length() > 0) {
					hidePanel();
				}
				else {
					finish();
				}
			}
		});
		
		imageview132.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(imageview132);
				intent.setClass(getApplicationContext(), JojActivity.class);
				// Both entries open JojActivity through the shared intent field. They differ only
				// in the "long" value they store first: empty here, "dd" for linear223.
				mainPrefs.edit().putString("long", "").commit();
				startActivity(intent);
			}
		});
		
		linear223.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(linear223);
				intent.setClass(getApplicationContext(), JojActivity.class);
				mainPrefs.edit().putString("long", "dd").commit();
				startActivity(intent);
			}
		});
		
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Tapping the card body or the panel itself closes the panel through hidePanel,
				// which does nothing when the panel is already closed.
				hidePanel();
			}
		});
		
		linear17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
			}
		});
		
		linear7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(imageview142);
				// boon's "button" key records which side is being chosen before LangActivity
				// opens: "rowan" for the source, "to" for the target. onResume later calls
				// loadLanguagePrefs, so names and codes stored in the meantime take effect.
				boon.edit().putString("button", "rowan").commit();
				intent.setClass(getApplicationContext(), LangActivity.class);
				startActivity(intent);
			}
		});
		
		imageview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(imageview5);
				// switchLanguage records the swapped state. When it is false, the target name and
				// code move to the source side, the stored source moves to the target side, and
				// the arrow turns from 0 to 180 degrees. The next tap restores the stored order
				// and turns the arrow back. Only from, to and the labels change; the preferences
				// stay as they are.
				if (switchLanguage) {
					switchLanguage = false;
					txt_to.setText(setName2.getString("name", ""));
					to = setCode2.getString("code", "");
					txt_from.setText(langPrefs.getString("name", ""));
					from = langPrefs.getString("code", "");
					swapRotateAnimator.setTarget(imageview5);
					swapRotateAnimator.setPropertyName("rotation");
					swapRotateAnimator.setFloatValues(180,0);
					swapRotateAnimator.setDuration(600);
					swapRotateAnimator.setRepeatCount(0);
					swapRotateAnimator.start();
				}
				else {
					switchLanguage = true;
					txt_from.setText(setName2.getString("name", ""));
					from = setCode2.getString("code", "");
					txt_to.setText(langPrefs.getString("name", ""));
					to = langPrefs.getString("code", "");
					swapRotateAnimator.setTarget(imageview5);
					swapRotateAnimator.setPropertyName("rotation");
					swapRotateAnimator.setFloatValues(0,180);
					swapRotateAnimator.setDuration(600);
					swapRotateAnimator.setRepeatCount(0);
					swapRotateAnimator.start();
				}
				// Emptying sourceField also hides the result cards, because sourceField's watcher
				// does that for empty text.
				sourceField.setText("");
			}
		});
		
		linear8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(toLangIcon);
				boon.edit().putString("button", "to").commit();
				intent.setClass(getApplicationContext(), LangActivity.class);
				startActivity(intent);
			}
		});
		
		edittext21.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// The captured text is sent as typed, before _suman strips it from sourceField.
				// Each change schedules its own request 500 ms later, and translateDelayTask keeps
				// only the newest task.
				final String _charSequence = _charSeq.toString();
				imageview133.setImageResource(R.drawable.volumc);
				imageview134.setImageResource(R.drawable.volumc);
				sourceField.setText(_charSequence);
				_suman(sourceField);
				translateDelayTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Once the delay has passed, the soft keyboard is hidden for this
								// window.
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								text = _charSequence;
								try {
									// With from "en", to "hi" and the text "good day", the query
									// ends "sl=en&tl=hi&dt=t&q=good+day". URLEncoder turns spaces
									// into "+" and escapes reserved characters. If encoding fails,
									// the error message is toasted and nothing is sent.
									url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=".concat(from.concat("&tl=".concat(to.concat("&dt=t&q=".concat(URLEncoder.encode(text,"utf-8"))))));
								} catch(Exception e) {
									showMessage(e.getMessage());
									return;
								}
								// param has no entries in this class, so the GET carries only the
								// query string. The reply goes to _autoTranslate_request_listener.
								translateRequest.setParams(param, RequestNetworkController.REQUEST_PARAM);
								translateRequest.startRequestNetwork(RequestNetworkController.GET, url, "hidepain", _autoTranslate_request_listener);
							}
						});
					}
				};
				_timer.schedule(translateDelayTask, 500);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(imageview1);
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = clipboard.getPrimaryClip();
				if (clip != null) {
					// Only the first clip item is used. coerceToText turns non-text items, such as
					// URIs, into a string. Both engines stop because the source text has changed.
					sourceField.setText(clip.getItemAt(0).coerceToText(getApplicationContext()).toString());
					sourceTts.stop();
					writeTts.stop();
				}
				else {
					showMessage("Clipboard is Empty!");
				}
			}
		});
		
		imageview133.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				// "yui" is non-empty while the result is being spoken, so the source is not
				// started over it. A second tap while the source engine is speaking stops that
				// engine.
				if (setCode2.getString("yui", "").length() > 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "Allready Speak ");
				}
				else {
					if (sourceTts.isSpeaking()) {
						sourceTts.stop();
					}
					else {
						// A GET to a well-known page serves as a connectivity probe. If it fails,
						// its listener shows the offline notice and stops both engines. The speech
						// itself starts at once without waiting for the probe.
						sourceSpeechRequest.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "S", _sourceSpeech_request_listener);
						// tiew8 and speedText hold the SeekBar progress divided by 100, written by
						// uiPollTask. For example, pitch progress 150 gives a pitch of 1.5.
						sourceTts.setPitch((float)(Double.parseDouble(tiew8.getText().toString())));
						sourceTts.setSpeechRate((float)(Double.parseDouble(speedText.getText().toString())));
						sourceTts.speak(sourceField.getText().toString(), TextToSpeech.QUEUE_ADD, null);
						// "you" marks that source speech is in progress. pollSourceSpeech clears
						// it when the engine goes quiet, and that lets the result speaker run
						// again.
						setCode2.edit().putString("you", "jb").commit();
						pollSourceSpeech();
					}
				}
			}
		});
		
		imageview139.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				// Returns the screen to the empty state: result cards hidden, star back to
				// outline, both texts cleared, keyboard shown for sourceField, and both engines
				// stopped.
				linear6.setVisibility(View.INVISIBLE);
				linear233.setVisibility(View.GONE);
				imageview6.setImageResource(R.drawable.ic_star_outline_black);
				linear233.setBackgroundColor(Color.TRANSPARENT);
				sourceField.setText("");
				write.setText("");
				sourceField.requestFocus();
				try{InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(sourceField,InputMethodManager.SHOW_IMPLICIT); }catch (Exception e) {}
				sourceTts.stop();
				writeTts.stop();
				SketchwareUtil.showMessage(getApplicationContext(), "Clear Text");
			}
		});
		
		imageview143.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// panelOpenFlag and mainPrefs' "goohttps" ("jbb" when open, empty when closed)
				// change together. hidePanel needs both to be set, while the back key and the
				// title check only the preference. linear761 is hidden while the panel, linear17,
				// is shown.
				if (panelOpenFlag) {
					panelOpenFlag = false;
					linear17.setVisibility(View.GONE);
					rotateIconBack();
					linear761.setVisibility(View.VISIBLE);
					mainPrefs.edit().putString("goohttps", "").commit();
				}
				else {
					panelOpenFlag = true;
					rotateIconForward();
					linear17.setVisibility(View.VISIBLE);
					mainPrefs.edit().putString("goohttps", "jbb").commit();
					linear761.setVisibility(View.INVISIBLE);
				}
				// The SeekBar reset button is hidden on every toggle and shows again when any
				// SeekBar moves.
				button4.setVisibility(View.GONE);
			}
		});
		
		imageview170.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview170);
				rateIntent.setAction(Intent.ACTION_VIEW);
				// rateIntent opens a store listing address with ACTION_VIEW, using whatever app
				// handles that address.
				rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.textspeech"));
				startActivity(rateIntent);
			}
		});
		
		linear34.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
			}
		});
		
		edittext22.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// edittext22 shows the countdown. When it shows "0", the countdown is set back to
				// 90 and a new ad cycle starts.
				if (_charSeq.toString().equals("0")) {
					countdownValue = 90;
					rotateAdImages();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(button4);
				// Restores the defaults: pitch and speed progress 100, which is rate 1.0 through
				// uiPollTask, and volume index 10, clamped to the SeekBar's maximum. Each
				// setProgress that changes a value fires its listener, which shows button4 again,
				// so hiding button4 has to come after these calls.
				seekbar1.setProgress(100);
				seekbar2.setProgress(100);
				seekbar9.setProgress(10);
				button4.setVisibility(View.GONE);
				sourceTts.stop();
				writeTts.stop();
				langPrefs.edit().putString("KIDS TOYS", "Yes").commit();
				// setChecked does not fire switch2's click listener, so the "KIDS TOYS" preference
				// is written explicitly just above.
				switch2.setChecked(true);
			}
		});
		
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _progressValue, boolean _param3){
					// Progress below 10 is pushed back to 10, which makes the lowest pitch 0.1.
					// The inner setProgress calls this listener again with 10. Any change stops
					// both engines, so the next speech uses the new value.
					if (_progressValue<10) {
						seekbar1.setProgress(10);
					}
					button4.setVisibility(View.VISIBLE);
					sourceTts.stop();
					writeTts.stop();
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1){
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1){
				}
		});
		
		seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _progressValue, boolean _param3){
					// Clamped the same way as pitch: the lowest speech rate is progress 10, that
					// is 0.1.
					if (_progressValue<10) {
						seekbar2.setProgress(10);
					}
					button4.setVisibility(View.VISIBLE);
					sourceTts.stop();
					writeTts.stop();
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1){
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1){
				}
		});
		
		seekbar9.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _progressValue, boolean _param3){
					volumeText.setText("Volume : ".concat(String.valueOf(_progressValue)));
					// Progress is used directly as the music-stream volume index; initializeLogic
					// sets the bar's maximum to that stream's maximum. Flag 0 shows no system
					// volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, _progressValue, 0);
					button4.setVisibility(View.VISIBLE);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1){
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1){
				}
		});
		
		switch2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A user tap stores "Yes" or "No". Code that calls setChecked does not reach this
				// listener and has to write the preference itself.
				if (switch2.isChecked()) {
					langPrefs.edit().putString("KIDS TOYS", "Yes").commit();
				}
				else {
					langPrefs.edit().putString("KIDS TOYS", "No").commit();
				}
			}
		});
		
		adWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _param1, String _url, Bitmap _param3) {
				// Stores the address in the shared url field. The translation tasks also assign
				// url, each just before using it.
				url = _url;
				// Phone, mail and message links are handed to an outside app by their scheme; a
				// link that no app handles is ignored. The page still continues loading in the
				// WebView.
				try {
					if (_url.startsWith("tel:") || _url.startsWith("mailto:") || _url.startsWith("mms:") || _url.startsWith("sms:") || _url.startsWith("smsto:")) {
						linkIntent.setAction(Intent.ACTION_VIEW);
						linkIntent.setData(Uri.parse(_url));
						startActivity(linkIntent);
					}
					else {
						// Messenger, chat and app-store addresses also go to an outside app with
						// ACTION_VIEW.
						if (_url.contains("https://t.me/") || _url.contains("market://details?id=") || _url.contains("whatsapp://") || _url.contains("tg:resolve?domain") || _url.contains("https://play.google.com/store/apps/details?id=") || _url.contains("https://chat.whatsapp.com/")) {
							linkIntent.setAction(Intent.ACTION_VIEW);
							linkIntent.setData(Uri.parse(_url));
							startActivity(linkIntent);
						}
						else {
							// An address with the intent scheme is opened again with its first
							// "intent" replaced by "https", since replaceFirst changes only the
							// first match.
							if (url.matches("intent://.*")) {
								linkIntent.setAction(Intent.ACTION_VIEW);
								linkIntent.setData(Uri.parse(url.replaceFirst("intent", "https")));
								startActivity(linkIntent);
							}
						}
					}
				}
				catch (ActivityNotFoundException a) {
				}
				super.onPageStarted(_param1, _url, _param3);
			}
			
			@Override
			public void onPageFinished(WebView _param1, String _param2) {
				super.onPageFinished(_param1, _param2);
			}
		});
		
		speechInputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				imageview133.setImageResource(R.drawable.volumc);
				imageview134.setImageResource(R.drawable.volumc);
				// onActivityResult writes the recogniser's top result into speechInputField. This
				// watcher copies it into sourceField and strips periods and newlines.
				sourceField.setText(speechInputField.getText().toString());
				_suman(sourceField);
				if (langPrefs.getString("KIDS TOYS", "").equals("Yes")) {
					// A typed text change is always translated. Speech-recognised text is
					// translated here only when switch2 has set langPrefs' "KIDS TOYS" to "Yes".
					translateDelayTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									// The text is read from speechInputField when the delay ends,
									// not captured at the time of the change.
									text = speechInputField.getText().toString();
									try {
										url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=".concat(from.concat("&tl=".concat(to.concat("&dt=t&q=".concat(URLEncoder.encode(text,"utf-8"))))));
									} catch(Exception e) {
										showMessage(e.getMessage());
										return;
									}
									translateRequest.setParams(param, RequestNetworkController.REQUEST_PARAM);
									translateRequest.startRequestNetwork(RequestNetworkController.GET, url, "hidepain", _autoTranslate_request_listener);
								}
							});
						}
					};
					_timer.schedule(translateDelayTask, 500);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _before, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		edittext3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// edittext3 only mirrors its text into sourceField. initializeLogic fills it with
				// a pending "Translate" text.
				sourceField.setText(_param1.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		sourceField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// The count is of characters, not words: "hello world" gives "11 Words".
				// _EditTextLimit adds a second watcher to the same label later. Watchers run in
				// the order they were added, so its "n / 200" text is what stays on screen.
				wordCountText.setText(String.valueOf(_charSeq.length()).concat(" Words"));
				// Non-empty text shows the speak, clear and panel controls. Empty text hides them
				// along with the result cards. In both cases the star goes back to outline and the
				// result background to transparent.
				if (_charSeq.length() > 0) {
					imageview133.setVisibility(View.VISIBLE);
					imageview139.setVisibility(View.VISIBLE);
					linear761.setVisibility(View.VISIBLE);
					imageview6.setImageResource(R.drawable.ic_star_outline_black);
					linear233.setBackgroundColor(Color.TRANSPARENT);
					imageview143.setVisibility(View.VISIBLE);
				}
				else {
					imageview133.setVisibility(View.INVISIBLE);
					imageview139.setVisibility(View.INVISIBLE);
					imageview6.setImageResource(R.drawable.ic_star_outline_black);
					linear233.setBackgroundColor(Color.TRANSPARENT);
					linear6.setVisibility(View.GONE);
					linear233.setVisibility(View.GONE);
					imageview143.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// "update" holds the index of the ad on screen, 1 to 6, as set by rotateAdImages.
				// The matching adLink opens; any other value, including an empty one, does
				// nothing.
				if (same.getString("update", "").equals("1")) {
					linkIntent.setAction(Intent.ACTION_VIEW);
					linkIntent.setData(Uri.parse(adLink1));
					startActivity(linkIntent);
				}
				else {
					if (same.getString("update", "").equals("2")) {
						linkIntent.setAction(Intent.ACTION_VIEW);
						linkIntent.setData(Uri.parse(adLink2));
						startActivity(linkIntent);
					}
					else {
						if (same.getString("update", "").equals("3")) {
							linkIntent.setAction(Intent.ACTION_VIEW);
							linkIntent.setData(Uri.parse(adLink3));
							startActivity(linkIntent);
						}
						else {
							if (same.getString("update", "").equals("4")) {
								linkIntent.setAction(Intent.ACTION_VIEW);
								linkIntent.setData(Uri.parse(adLink4));
								startActivity(linkIntent);
							}
							else {
								if (same.getString("update", "").equals("5")) {
									linkIntent.setAction(Intent.ACTION_VIEW);
									linkIntent.setData(Uri.parse(adLink5));
									startActivity(linkIntent);
								}
								else {
									if (same.getString("update", "").equals("6")) {
										linkIntent.setAction(Intent.ACTION_VIEW);
										linkIntent.setData(Uri.parse(adLink6));
										startActivity(linkIntent);
									}
								}
							}
						}
					}
				}
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview3);
				// Copies only when a result exists, as plain text labelled "clipboard".
				if (write.getText().toString().length() > 0) {
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", write.getText().toString()));
					SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Empty");
				}
			}
		});
		
		imageview4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview4);
				if (write.getText().toString().length() > 0) {
					shares = write.getText().toString();
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, shares);
					startActivity(Intent.createChooser(shareIntent, "shares using"));
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Empty");
				}
			}
		});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview6);
				if (write.getText().toString().length() > 0) {
					// Adds the current pair to keywordsList and rewrites the whole list as JSON
					// under mainPrefs' "keywords". Each tap adds a new entry, even for the same
					// pair. "timer" uses hh:mm a, for example "09:05 PM"; "time" holds weekday,
					// day, month and year; "timeline" holds the two-digit day of the month.
					calendar = Calendar.getInstance();
					notes = new HashMap<>();
					notes.put("text1", sourceField.getText().toString());
					notes.put("timer", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
					notes.put("time", new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()));
					notes.put("timeline", new SimpleDateFormat("dd").format(calendar.getTime()));
					notes.put("text2", write.getText().toString());
					// The "from" key receives the target-language label and "to" the source label.
					// History entries are built the same way, and readers of these lists rely on
					// that layout.
					notes.put("from", txt_to.getText().toString());
					notes.put("to", txt_from.getText().toString());
					keywordsList.add(notes);
					mainPrefs.edit().putString("keywords", new Gson().toJson(keywordsList)).commit();
					SketchwareUtil.showMessage(getApplicationContext(), "Add Favorites");
					imageview6.setImageResource(R.drawable.ic_grade_black);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Empty");
				}
			}
		});
		
		imageview134.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview134);
				// Mirrors the source speaker: "you" blocks this button while the source is being
				// spoken, "yui" marks result speech, and pollWriteSpeech clears it.
				if (setCode2.getString("you", "").length() > 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "Allready Speak ");
				}
				else {
					if (writeTts.isSpeaking()) {
						writeTts.stop();
					}
					else {
						voiceRequest.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "S", _writeSpeech_request_listener);
						writeTts.setPitch((float)(Double.parseDouble(tiew8.getText().toString())));
						writeTts.setSpeechRate((float)(Double.parseDouble(speedText.getText().toString())));
						writeTts.speak(write.getText().toString(), TextToSpeech.QUEUE_ADD, null);
						setCode2.edit().putString("yui", "jb").commit();
						pollWriteSpeech();
					}
				}
			}
		});
		
		zoomMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview135);
				// The size menu opens only when there is a result whose text size can change.
				if (write.getText().toString().length() > 0) {
					showZoomMenu();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Empty");
				}
			}
		});
		
		fontMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(fontMenuButton);
				
				PopupMenu popupMenu = new PopupMenu(TraActivity.this, fontMenuButton);
				Menu menu = popupMenu.getMenu();
				
				menu.add("Hand Writing");
				menu.add("Small");
				menu.add("Basic");
				menu.add("Sp");
				menu.add("Ps");
				menu.add("Default");
				
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Menu items are matched by their title text, so each title passed to add
						// must equal its case label. Each choice loads a font from assets into
						// write only.
						switch (item.getTitle().toString()) {
							case "Hand Writing":
							write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/hadwri.ttf"), Typeface.NORMAL);
							return true;
							case "Small":
							write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/small.ttf"), Typeface.NORMAL);
							return true;
							case "Basic":
							write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/style1.ttf"), Typeface.NORMAL);
							return true;
							case "Sp":
							write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/styl2.ttf"), Typeface.NORMAL);
							return true;
							case "Ps":
							write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ffo.ttf"), Typeface.NORMAL);
							return true;
							case "Default":
							write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
							return true;
							default:
							return false;
						}
					}
				});
				
				popupMenu.show();
			}
		});
		
		imageview135.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview135);
				
				PopupMenu popupMenu = new PopupMenu(TraActivity.this, imageview135);
				Menu menu = popupMenu.getMenu();
				
				menu.add("Text Colour");
				menu.add("Background Colour");
				
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getTitle().toString()) {
							case "Text Colour":
							
							// colorTarget 1 sends the picked colour to the result text.
							// UpdateColor reads colorTarget when the dialog reports a colour.
							colorTarget = 1;
							new ColorPickerDialog(TraActivity.this, new UpdateColor(), Color.WHITE).show();
							return true;
							
							case "Background Colour":
							pickBackgroundColor();
							return true;
						}
						return false;
					}
				});
				
				popupMenu.show();
			}
		});
		
		imageview140.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview140);
				// The save menu appears only after a connectivity probe succeeds. A failure shows
				// the offline notice instead.
				checkConnection();
			}
		});
		
		edittext2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// _autoTranslate_request_listener fills edittext2 after write, so each automatic
				// result is read aloud. If the result engine is already speaking, the change stops
				// it instead. Unlike imageview134, this path does not check the "you" marker.
				if (_charSeq.toString().length() > 0) {
					if (writeTts.isSpeaking()) {
						writeTts.stop();
					}
					else {
						voiceRequest.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "S", _writeSpeech_request_listener);
						writeTts.setPitch((float)(Double.parseDouble(tiew8.getText().toString())));
						writeTts.setSpeechRate((float)(Double.parseDouble(speedText.getText().toString())));
						writeTts.speak(write.getText().toString(), TextToSpeech.QUEUE_ADD, null);
						setCode2.edit().putString("yui", "jb").commit();
						pollWriteSpeech();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		micSourceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(micSourceButton);
				sourceField.setText("");
				// Dictation uses the stored source code when a source name is stored; otherwise it
				// uses the device locale as a BCP 47 tag. The result arrives in onActivityResult
				// under REQ_CODE_SPEECH_INPUT. sourceField is cleared first, and its watcher hides
				// the old result.
				if (langPrefs.getString("name", "").length() > 0) {
					languagePref = langPrefs.getString("code", "");
					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePref);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
					try {
						startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
					}
					catch (ActivityNotFoundException a) {
						Toast.makeText(getApplicationContext(), "There was an error", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
					try {
						startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
					}
					catch (ActivityNotFoundException a) {
						Toast.makeText(getApplicationContext(), "There was an error", Toast.LENGTH_SHORT).show();
					}
				}
				sourceField.setEnabled(false);
				sourceField.setEnabled(true);
				imageview6.setImageResource(R.drawable.ic_star_outline_black);
				imageview133.setImageResource(R.drawable.volumc);
				imageview134.setImageResource(R.drawable.volumc);
				writeTts.stop();
				sourceTts.stop();
			}
		});
		
		translateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hidePanel();
				_clickAnimation(translateButton);
				// Only non-empty source text is sent. The engines stop, the loading overlay shows,
				// and periods and newlines are stripped. After 500 ms the stripped field text is
				// sent.
				if (sourceField.getText().toString().length() > 0) {
					sourceField.setEnabled(false);
					sourceField.setEnabled(true);
					imageview133.setImageResource(R.drawable.volumc);
					imageview134.setImageResource(R.drawable.volumc);
					loadingLayout.setVisibility(View.VISIBLE);
					writeTts.stop();
					sourceTts.stop();
					_suman(sourceField);
					setupLoadingState();
					translateDelayTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									// Reads the field when the delay ends, so edits made within
									// the 500 ms are included.
									text = sourceField.getText().toString();
									try {
										url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=".concat(from.concat("&tl=".concat(to.concat("&dt=t&q=".concat(URLEncoder.encode(text,"utf-8"))))));
									} catch(Exception e) {
										showMessage(e.getMessage());
										return;
									}
									// The full-screen path uses the network client and its
									// listener, which also hides loadingLayout. Auto-translation
									// uses translateRequest and _autoTranslate_request_listener, which never
									// shows or hides that overlay.
									network.setParams(param, RequestNetworkController.REQUEST_PARAM);
									network.startRequestNetwork(RequestNetworkController.GET, url, "hidepain", _network_request_listener);
								}
							});
						}
					};
					_timer.schedule(translateDelayTask, 500);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Write Text What You Translate");
				}
			}
		});
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				// Hides the overlay, parses the nested-array reply into seperated and shows the
				// trimmed result. The offline notice kine is hidden because a reply arrived.
				loadingLayout.setVisibility(View.GONE);
				_seperate_res_trans(_response);
				linear233.setVisibility(View.VISIBLE);
				linear6.setVisibility(View.VISIBLE);
				write.setText(seperated.trim());
				// After 500 ms, a history entry is built from the fields as they are at that
				// moment and appended. The whole list is rewritten as JSON under save_history's
				// "Monday" key, so the stored list always matches historyList.
				historyTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								historyEntry = new HashMap<>();
								historyEntry.put("text1", sourceField.getText().toString());
								historyEntry.put("text2", write.getText().toString());
								// As with favourites, "from" stores the target label and "to" the
								// source label.
								historyEntry.put("from", txt_to.getText().toString());
								historyEntry.put("to", txt_from.getText().toString());
								calendar = Calendar.getInstance();
								historyEntry.put("timer", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
								historyEntry.put("time", new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()));
								historyEntry.put("timeline", new SimpleDateFormat("dd").format(calendar.getTime()));
								historyList.add(historyEntry);
								save_history.edit().putString("Monday", new Gson().toJson(historyList)).commit();
							}
						});
					}
				};
				_timer.schedule(historyTask, 500);
				kine.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Any request error hides the overlay, shows the offline notice and toasts through
				// showOfflineState.
				showOfflineState();
			}
		};
		
		_saveMenu_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				// The body of the probe reply is ignored; only success matters before the save
				// menu is shown.
				showSaveMenu();
				kine.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				showOfflineState();
			}
		};
		
		_autoTranslate_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				_seperate_res_trans(_response);
				linear6.setVisibility(View.VISIBLE);
				linear233.setVisibility(View.VISIBLE);
				write.setText(seperated.trim());
				// Works like the button path but leaves loadingLayout alone, and it also copies
				// the result into edittext2, whose watcher speaks it. write is set first so that
				// speech reads the new result.
				edittext2.setText(seperated.trim());
				historyTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								historyEntry = new HashMap<>();
								historyEntry.put("text1", sourceField.getText().toString());
								historyEntry.put("text2", write.getText().toString());
								historyEntry.put("from", txt_to.getText().toString());
								historyEntry.put("to", txt_from.getText().toString());
								calendar = Calendar.getInstance();
								historyEntry.put("timer", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
								historyEntry.put("time", new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()));
								historyEntry.put("timeline", new SimpleDateFormat("dd").format(calendar.getTime()));
								historyList.add(historyEntry);
								save_history.edit().putString("Monday", new Gson().toJson(historyList)).commit();
							}
						});
					}
				};
				_timer.schedule(historyTask, 500);
				kine.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				showOfflineState();
			}
		};
		
		_writeSpeech_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				// A successful speech probe only hides the offline notice; the speech itself was
				// already started by the button.
				kine.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// With no connection, both engines are stopped along with showing the notice, so
				// speech started before the probe failed does not go on.
				showOfflineState();
				writeTts.stop();
				sourceTts.stop();
			}
		};
		
		_sourceSpeech_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				kine.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				showOfflineState();
				writeTts.stop();
				sourceTts.stop();
			}
		};
		
		_gvn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				kine.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				showOfflineState();
			}
		};
		
		_Suman1_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Only the child with one fixed key is read. Each field present in it overwrites
				// the matching string, and missing fields keep their earlier values. "p", "p2",
				// "p3a", "p4", "p5" and "p6" are image addresses; "p1a", "p2a", "p3b", "p4a",
				// "p5a" and "p6a" are their links.
				if (_childKey.equals("-MvhHFMPFvZ4UC2Ws59Y")) {
					if (_childValue.containsKey("type")) {
						type = _childValue.get("type").toString();
					}
					if (_childValue.containsKey("lite")) {
						lite = _childValue.get("lite").toString();
					}
					if (_childValue.containsKey("p")) {
						adUrl = _childValue.get("p").toString();
					}
					if (_childValue.containsKey("p1a")) {
						adLink1 = _childValue.get("p1a").toString();
					}
					if (_childValue.containsKey("p2")) {
						adUrl2 = _childValue.get("p2").toString();
					}
					if (_childValue.containsKey("p2a")) {
						adLink2 = _childValue.get("p2a").toString();
					}
					if (_childValue.containsKey("p3a")) {
						adUrl3 = _childValue.get("p3a").toString();
					}
					if (_childValue.containsKey("p3b")) {
						adLink3 = _childValue.get("p3b").toString();
					}
					if (_childValue.containsKey("p4")) {
						adUrl4 = _childValue.get("p4").toString();
					}
					if (_childValue.containsKey("p4a")) {
						adLink4 = _childValue.get("p4a").toString();
					}
					if (_childValue.containsKey("p5")) {
						adUrl5 = _childValue.get("p5").toString();
					}
					if (_childValue.containsKey("p5a")) {
						adLink5 = _childValue.get("p5a").toString();
					}
					if (_childValue.containsKey("p6")) {
						adUrl6 = _childValue.get("p6").toString();
					}
					if (_childValue.containsKey("p6a")) {
						adLink6 = _childValue.get("p6a").toString();
					}
					// adLayout is shown or hidden only when "Rowan" is present. Without that
					// field, its visibility stays as it was.
					if (_childValue.containsKey("Rowan")) {
						Suman0 = _childValue.get("Rowan").toString();
						if (Suman0.length() > 0) {
							adLayout.setVisibility(View.VISIBLE);
						}
						else {
							adLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The same mapping is applied when that child changes, so new ad addresses take
				// effect on the next rotation step.
				if (_childKey.equals("-MvhHFMPFvZ4UC2Ws59Y")) {
					if (_childValue.containsKey("type")) {
						type = _childValue.get("type").toString();
					}
					if (_childValue.containsKey("lite")) {
						lite = _childValue.get("lite").toString();
					}
					if (_childValue.containsKey("p")) {
						adUrl = _childValue.get("p").toString();
					}
					if (_childValue.containsKey("p1a")) {
						adLink1 = _childValue.get("p1a").toString();
					}
					if (_childValue.containsKey("p2")) {
						adUrl2 = _childValue.get("p2").toString();
					}
					if (_childValue.containsKey("p2a")) {
						adLink2 = _childValue.get("p2a").toString();
					}
					if (_childValue.containsKey("p3a")) {
						adUrl3 = _childValue.get("p3a").toString();
					}
					if (_childValue.containsKey("p3b")) {
						adLink3 = _childValue.get("p3b").toString();
					}
					if (_childValue.containsKey("p4")) {
						adUrl4 = _childValue.get("p4").toString();
					}
					if (_childValue.containsKey("p4a")) {
						adLink4 = _childValue.get("p4a").toString();
					}
					if (_childValue.containsKey("p5")) {
						adUrl5 = _childValue.get("p5").toString();
					}
					if (_childValue.containsKey("p5a")) {
						adLink5 = _childValue.get("p5a").toString();
					}
					if (_childValue.containsKey("p6")) {
						adUrl6 = _childValue.get("p6").toString();
					}
					if (_childValue.containsKey("p6a")) {
						adLink6 = _childValue.get("p6a").toString();
					}
					if (_childValue.containsKey("Rowan")) {
						Suman0 = _childValue.get("Rowan").toString();
						if (Suman0.length() > 0) {
							adLayout.setVisibility(View.VISIBLE);
						}
						else {
							adLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				// A removed child is read but has no effect; the ad values stay as they were.
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				// The error code and message are only read into locals. After a cancellation the
				// last ad values stay in use.
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Attached here and removed in onDestroy, so updates stop reaching this instance once it
		// is destroyed.
		Suman1.addChildEventListener(_Suman1_child_listener);
	}
	
	private ArrayList<HashMap<String, Object>> pairsList = new ArrayList<>();
	
	/**
	 * keywordsList holds the favourites and historyList the translation history. Each entry is a
	 * map with the keys text1, text2, from, to, timer, time and timeline.
	 */
	private ArrayList<HashMap<String, Object>> keywordsList = new ArrayList<>();
	
	private ArrayList<HashMap<String, Object>> historyList = new ArrayList<>();
	
	/**
	 * Replaced with a fresh Calendar.getInstance() right before each timestamp is formatted, so
	 * entries carry the time of saving.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Second setup stage. It styles the screen, starts the countdown and the first ad cycle, loads
	 * the saved lists and languages, applies defaults, and starts the 1 ms poll that turns SeekBar
	 * progress into pitch and rate text.
	 */
	private void initializeLogic() {
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Use helper method to apply card style
		applyCardStyle(linear2, 0, 10, "#2196F3", false);
		setupToolbar();
		setupAds();
		// Style system status bar
		setStatusBarStyle();
		// Enable long press for speech
		setupLongClickSpeech();
		// Start countdown
		countdownValue = 90;
		// The countdown shows 90 first and reaches 0 about 90 seconds later. The ad cycle below
		// reaches its sixth image after 75 seconds.
		startCountdown();
		// Rotate ad images
		rotateAdImages();
		// Hide offline indicator
		kine.setVisibility(View.GONE);
		// Set title font
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		// Load saved history
		if (!save_history.getString("Monday", "").equals("")) {
			// Gson restores the lists as maps of Object, so string values come back as strings. An
			// empty stored value leaves the in-memory list empty.
			historyList = (ArrayList<HashMap<String, Object>>) new Gson().fromJson(save_history.getString("Monday", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		// Load saved keywords
		if (!mainPrefs.getString("keywords", "").equals("")) {
			keywordsList = (ArrayList<HashMap<String, Object>>) new Gson().fromJson(mainPrefs.getString("keywords", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		// Handle pending translation
		if (mainPrefs.getString("Translate", "").length() > 0) {
			// Text handed over in mainPrefs' "Translate" is placed into edittext3 and edittext21
			// after 700 ms. edittext21's watcher sends it for translation, and the key is then
			// blanked, so the hand-over happens once.
			translateTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							edittext3.setText(mainPrefs.getString("Translate", ""));
							edittext21.setText(mainPrefs.getString("Translate", ""));
							mainPrefs.edit().putString("Translate", "").commit();
						}
					});
				}
			};
			_timer.schedule(translateTask, 700);
		}
		// Initialize toggle state
		if (langPrefs.getString("KIDS TOYS", "").length() > 0) {
			// The value is kept when one exists; an empty value becomes "Yes". Automatic
			// translation of dictated text is therefore on by default.
			langPrefs.edit().putString("KIDS TOYS", langPrefs.getString("KIDS TOYS", "")).commit();
		}
		else {
			langPrefs.edit().putString("KIDS TOYS", "Yes").commit();
		}
		// Set toggle state based on saved value
		if (langPrefs.getString("KIDS TOYS", "").equals("Yes")) {
			// The switch mirrors the stored value. setChecked does not fire switch2's click
			// listener, so the preference is not written again.
			switch2.setChecked(true);
		}
		else {
			switch2.setChecked(false);
		}
		// Clear text fields
		sourceField.setText("");
		setupPrefsDefaults();
		mplPrefs.edit().putString("Vallejo", "").commit();
		langPrefs.edit().putString("boom", "").commit();
		nPrefs.edit().putString("bbm", "").commit();
		// Hide panel initially
		mainPrefs.edit().putString("goohttps", "").commit();
		// imageview143 and button4 stay hidden until text arrives or a SeekBar moves.
		imageview143.setVisibility(View.INVISIBLE);
		button4.setVisibility(View.GONE);
		// Set fonts
		sourceField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		write.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		// Hide results initially
		linear6.setVisibility(View.GONE);
		// INVISIBLE keeps linear761's space in the layout. sourceField's watcher shows it when
		// text appears.
		linear761.setVisibility(View.INVISIBLE);
		// Apply rounded corners to source card
		_CardView("#FFFFFF", 50, 5, sourceCardLayout);
		// Apply rounded corners to result card
		_CardView("#FFFFFF", 50, 5, resultCardLayout2);
		// Limit text input to 200 characters and show character count
		_EditTextLimit(sourceField, 200, wordCountText);
		// Load language preferences
		loadLanguagePrefs();
		setupHeader();
		setupFooter();
		// Hide source action icons initially
		imageview133.setVisibility(View.GONE);
		// Hide navigation panel
		linear17.setVisibility(View.GONE);
		// Hide loading indicator
		loadingLayout.setVisibility(View.GONE);
		// Hide clear button initially
		imageview139.setVisibility(View.GONE);
		// Apply undo/redo functionality to source field
		_editUndoRedo(sourceField, imageview137, imageview138);
		// Capitalize sentences in source field
		_Capitalize(sourceField);
		// Style UI elements with borders
		setStrokedCard(linear4, "#FF009688", 0, "#FFFFFF");
		setStrokedCard(linear3, "#000000", 10, "#FFFFFF");
		setStrokedCard(linear34, "#000000", 10, "#FFFFFF");
		setStrokedCard(linear6, "#FF009688", 0, "#FFFFFF");
		setStrokedCard(linear5, "#000000", 10, "#FFFFFF");
		// Set word count color
		wordCountText.setTextColor(0xFF2196F3);
		// Apply card styles
		_Card_View(linear17, 0, "#FFFFFF", 15, 0, "");
		_Card_View(linear53, 0, "#FFFFFF", 15, 0, "");
		setStrokedCard(button4, "#FF009688", 10, "#FFFFFF");
		// Start UI polling task
		uiPollTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs every millisecond and writes pitch and speed progress divided by
						// 100 as text; for example, progress 75 gives "0.75". The speaker buttons
						// parse these labels, so they never read the SeekBars directly. The fields
						// are doubles, so the division keeps the fraction.
						temp_pitch = seekbar1.getProgress();
						temp_speed = seekbar2.getProgress();
						tiew8.setText(String.valueOf(temp_pitch / 100));
						speedText.setText(String.valueOf(temp_speed / 100));
					}
				});
			}
		};
		// Fixed-rate scheduling with a 1 ms delay and 1 ms period. The task runs until the Timer
		// is cancelled in onDestroy.
		_timer.scheduleAtFixedRate(uiPollTask, 1, 1);
		// Setup volume control
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Matches the volume SeekBar's range to the music stream, so progress equals the volume
		// index.
		seekbar9.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CODE_SPEECH_INPUT:{
				// Only the top recogniser candidate is used. Writing it into speechInputField
				// triggers that field's watcher, which copies it to the source and may translate
				// it.
				if (_resultCode == RESULT_OK && _data != null) {
					ArrayList<String> result = _data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					speechInputField.setText(result.get(0));
				}
				break;
			}
			case REQ_CD_CC:{
				if (_resultCode == Activity.RESULT_OK) {
					ArrayList<String> _filePath = new ArrayList<>();
					if (_data != null) {
						// getClipData holds a multi-item selection and getData a single item. Each
						// URI goes through FileUtil.convertUriToFilePath.
						if (_data.getClipData() != null) {
							for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
								ClipData.Item _item = _data.getClipData().getItemAt(_index);
								_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							}
						}
						else {
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						}
					}
				}
				break;
			}
			default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A pair stored in hy is shown once in the source and result fields. Both keys are then
		// blanked, so a later resume does not show the pair again.
		if (!hyPrefs.getString("text1", "").equals("") || !hyPrefs.getString("text2", "").equals("")) {
			linear6.setVisibility(View.VISIBLE);
			linear233.setVisibility(View.VISIBLE);
			sourceField.setText(hyPrefs.getString("text1", ""));
			write.setText(hyPrefs.getString("text2", ""));
			hyPrefs.edit().putString("text1", "").commit();
			hyPrefs.edit().putString("text2", "").commit();
		}
        // Saved notes
		if (!mainPrefs.getString("keywords", "").equals("")) {
			// The lists are reloaded on every resume, so entries changed on other screens replace
			// the in-memory copies before the next append.
			keywordsList = (ArrayList<HashMap<String, Object>>) new Gson().fromJson(mainPrefs.getString("keywords", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
        // Saved History
		if (!save_history.getString("Monday", "").equals("")) {
			historyList = (ArrayList<HashMap<String, Object>>) new Gson().fromJson(save_history.getString("Monday", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		// Applies language choices stored while the user was away. This resets from, to and the
		// labels to the stored order, whatever value switchLanguage holds.
		loadLanguagePrefs();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Speech is stopped whenever the screen is no longer visible.
		if (sourceTts.isSpeaking()) {
			sourceTts.stop();
		}
		if (writeTts.isSpeaking()) {
			writeTts.stop();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the shared Timer drops every pending and repeating task, including the 1 ms
		// polls. The speech engines are then released and the database listener detached.
		_timer.cancel();
		sourceTts.shutdown();
		writeTts.shutdown();
		Suman1.removeEventListener(_Suman1_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// The back key first closes an open panel and leaves the screen only when the panel is
		// already closed.
		if (mainPrefs.getString("goohttps", "").length() > 0) {
			hidePanel();
		}
		else {
			finish();
		}
	}
	
	/**
	 * Gives a view a rounded solid background and an elevation. With _ripple, the shape sits under
	 * a dark grey RippleDrawable and the view is made clickable. Radius and shadow are cast to int
	 * pixels, so 10.7 becomes 10.
	 */
	private void applyCardStyle(final View _view, final double _radius, final double _shadow, final String _color, final boolean _ripple) {
		if (_ripple) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			_view.setElevation((int)_shadow);
			ColorStateList clrb = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#212121")});
			RippleDrawable ripdrb = new RippleDrawable(clrb, gd, null);
			_view.setClickable(true);
			_view.setBackground(ripdrb);
		}
		else {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			_view.setBackground(gd);
			_view.setElevation((int)_shadow);
		}
	}
	
	private void _clickAnimation(final View _view) {
		// Grows the view from 90% to full size over 300 ms, pivoting at half its width and 70% of
		// its height. setFillAfter keeps the final full-size frame.
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		_view.startAnimation(scale);
	}
	
	// Extracts the translated segments from the Google Translate response
	private void _seperate_res_trans(final String _response) {
		try {
			// The translate endpoint returns nested arrays whose [0][i][0] is the i-th translated
			// sentence. The segments are joined, so multi-sentence input is shown whole.
			JSONArray _segments = new JSONArray(_response).getJSONArray(0);
			// Reset first, so a reply with no segments leaves an empty result.
			seperated = "";
			for (int _i = 0; _i < _segments.length(); _i++) {
				// A reply of [[["Hola. ","Hello. "],["Adiós.","Bye."]]] gives "Hola. Adiós.". No
				// separator is added, so the spacing is whatever the segments carry.
				seperated = seperated.concat(_segments.getJSONArray(_i).getString(0));
			}
		} catch (JSONException e) {
			// Any reply that is not this nested-array shape, including an error page, produces a
			// fixed notice, which the listeners then show as the result.
			seperated = "Can Not Lode Or Not Supported Language";
		}
	}
	
	/**
	 * Rounded solid background. The elevation call sits inside a try, so a failure there leaves
	 * the background in place.
	 */
	private void _CardView(final String _color, final double _radius, final double _shadow, final View _view) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
		try {
			_view.setElevation((int)_shadow);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows "length / limit" for a field and caps its length. The label is set at once and again
	 * on every change; for example, 37 characters with limit 200 shows "37 / 200".
	 */
	private void _EditTextLimit(final TextView _edittext, final double _limit, final TextView _output_tv) {
		_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
		_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		// setFilters replaces any filters the field had. The LengthFilter also applies to text set
		// from code, so a long paste is cut to the limit.
		_edittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter((int)_limit)});
	}
	
	/**
	 * setRawInputType changes the keyboard's input type without replacing the field's
	 * transformation method.
	 */
	private void _Capitalize(final TextView _view) {
		// Text input that capitalizes the first letter of each sentence
		_view.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}
	
	/**
	 * Attaches an undo and redo history to the view and wires the two buttons. The helper records
	 * every change, including text set from code.
	 */
	private void _editUndoRedo(final TextView _view, final View _undo, final View _redo) {
		final TextViewUndoRedo helper = new TextViewUndoRedo(_view);
		_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _clickedView) {
				helper.undo();
			}
		});
		_redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _clickedView) {
				helper.redo();
			}
		});
	}
	
	/**
	 * Checks the source engine every millisecond. While it speaks, imageview133 shows the active
	 * icon; once it stops, the icons reset, "you" is cleared and the task cancels itself. Each
	 * call creates a new task, and speechPollTask keeps only the latest one.
	 */
	private void pollSourceSpeech() {
		speechPollTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sourceTts.isSpeaking()) {
							imageview133.setImageResource(R.drawable.volumb);
							imageview134.setImageResource(R.drawable.volumc);
						}
						else {
							imageview133.setImageResource(R.drawable.volumc);
							imageview134.setImageResource(R.drawable.volumc);
							setCode2.edit().putString("you", "").commit();
							speechPollTask.cancel();
						}
					}
				});
			}
		};
		// Starts with a 1 ms delay, so the first check can run before the engine reports that it
		// is speaking.
		_timer.scheduleAtFixedRate(speechPollTask, 1, 1);
	}
	
	/**
	 * Same loop as pollSourceSpeech, for the result engine: it shows the active icon on
	 * imageview134 and clears "yui" when speech ends.
	 */
	private void pollWriteSpeech() {
		writeSpeechTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (writeTts.isSpeaking()) {
							imageview134.setImageResource(R.drawable.volumb);
							imageview133.setImageResource(R.drawable.volumc);
						}
						else {
							setCode2.edit().putString("yui", "").commit();
							imageview134.setImageResource(R.drawable.volumc);
							imageview133.setImageResource(R.drawable.volumc);
							writeSpeechTask.cancel();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(writeSpeechTask, 1, 1);
	}
	
	/**
	 * Solid background with a 2 px outline in _stroke and a corner radius in pixels.
	 */
	private void setStrokedCard(final View _view, final String _stroke, final double _radius, final String _color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((float)_radius);
		gd.setStroke(2, Color.parseColor(_stroke));
		_view.setBackground(gd);
	}
	
	private void setupToolbar() {
		
	}
	private void setupAds() {
		
	}
	/**
	 * Makes the status and navigation bars white with dark icons. The second setSystemUiVisibility
	 * call replaces the first, leaving both light flags set.
	 */
	private void setStatusBarStyle() {
		statusBarColor = "#FFFFFF";
		android.view.Window w = getWindow();
		w.setStatusBarColor(Color.parseColor(statusBarColor));
		w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		w.setNavigationBarColor(Color.parseColor(statusBarColor));
	}
	private void setupHeader() {
		
	}
	private void setupFooter() {
		
	}
	private void setupLoadingState() {
		
	}
	private void setupPrefsDefaults() {
		
	}
	private void _Color_Picker_Dialog() {
		
	}
	private void _G_speaker() {
		
	}
	private void nothing() {
		
	}
	
	private String ColorsDrawer = "";
	private String dpText = "";
	
	/**
	 * Short toast from the application context. The translation tasks use it for encoding errors
	 * and _saveView for file errors.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Position in window coordinates, which differ from screen coordinates when the window is
	 * offset.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Inclusive at both ends: min 1 and max 6 give nextInt(6) + 1, so 1 to 6. A max below min
	 * makes nextInt throw IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions whose flag is true, as doubles. Entries in the sparse array that are
	 * marked false are skipped.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the display density; for example, 16 dp at density 2.0 gives 32.0
	 * px.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * true while the source and target are shown swapped by imageview5.
	 */
	private boolean switchLanguage = false;
	private String text = "";
	private HashMap<String, Object> notes = new HashMap<>();
	/**
	 * Joined translation written by _seperate_res_trans. The listeners read it right after that
	 * call.
	 */
	private String seperated = "";
	private HashMap<String, Object> historyEntry = new HashMap<>();
	private String filepath = "";
	/**
	 * Passed as request parameters with REQUEST_PARAM. It holds no entries in this class.
	 */
	private HashMap<String, Object> param = new HashMap<>();
	/**
	 * Shared by the translation tasks and the WebView client, each of which writes it just before
	 * use.
	 */
	private String url = "";
	/**
	 * Source (from) and target (to) codes placed in the request. loadLanguagePrefs sets them and
	 * imageview5 swaps them.
	 */
	private String from = "";
	private String to = "";
	private String shares = "";
	/**
	 * One Intent reused for every in-app screen change. setClass is called before each
	 * startActivity.
	 */
	private Intent intent = new Intent();
	private Intent gxx = new Intent();
	private String dddText = "";
	private String uv = "";
	private String uplText = "";
	private String txtFileName = "";
	private String mp3FileName = "";
	private String path = "";
	private String pngFileName = "";
	private String output_path = "";
	private String colorPicked = "";
	private String saveFolder = "";
	private String mmm = "";
	private String po = "";
	private boolean ere = false;
	private String aaa = "";
	private String bbb = "";
	private String ccc = "";
	private String DDD = "";
	private String rd = "";
	/**
	 * Current countdown value shown in edittext22. edittext22's watcher resets it to 90.
	 */
	private double countdownValue = 0;
	
	/**
	 * The probe reply opens the save menu through _saveMenu_request_listener; an error shows the
	 * offline state.
	 */
	private void checkConnection() {
		googleNetwork.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "S", _saveMenu_request_listener);
	}
	
	/**
	 * 1 means the result text colour and 2 the result card background. UpdateColor reads it.
	 */
	private double colorTarget = 0;
	
	/**
	 * Shared error path: hides the loading overlay, shows the offline notice kine and toasts. The
	 * success listeners hide kine again.
	 */
	private void showOfflineState() {
		loadingLayout.setVisibility(View.GONE);
		kine.setVisibility(View.VISIBLE);
		SketchwareUtil.showMessage(getApplicationContext(), "Device is offline ");
	}
	
	/**
	 * Offers three exports of the result. Each is named from the current time as HHmmss with .txt,
	 * .mp3 or .png, so two saves of one type within the same second use the same name. Every
	 * choice asks for confirmation in the reused saveDialogBuilder before writing.
	 */
	private void showSaveMenu() {
		
		PopupMenu popupMenu = new PopupMenu(TraActivity.this, imageview140);
		Menu menu = popupMenu.getMenu();
		
		menu.add("Save Text");
		menu.add("Save Mp3");
		menu.add("Save Image");
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getTitle().toString()) {
					case "Save Text":
					
					dateCalendar = Calendar.getInstance();
					// The name comes from the 24-hour clock. For example, 09:15:30 PM gives
					// 211530.txt.
					txtFileName = new SimpleDateFormat("HHmmss").format(dateCalendar.getTime()).concat(".txt");
					saveDialogBuilder.setIcon(R.drawable.ic_get_app_black);
					saveDialogBuilder.setTitle("SAVE TEXT");
					saveDialogBuilder.setMessage("Save Text ".concat(txtFileName));
					saveDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							// Writes the result text into the "Type And Speak/Text" folder under
							// FileUtil.getExternalStorageDir(). The toast follows 500 ms later.
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/Type And Speak/Text/".concat(txtFileName)), write.getText().toString());
							saveTask = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SketchwareUtil.showMessage(getApplicationContext(), txtFileName.concat(" Save Compiled Type And Speak Folder"));
										}
									});
								}
							};
							_timer.schedule(saveTask, 500);
						}
					});
					saveDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					saveDialogBuilder.create().show();
					return true;
					
					case "Save Mp3":
					
					dateCalendar = Calendar.getInstance();
					mp3FileName = new SimpleDateFormat("HHmmss").format(dateCalendar.getTime()).concat(".mp3");
					saveDialogBuilder.setIcon(R.drawable.ic_get_app_black);
					saveDialogBuilder.setTitle("SAVE MP3");
					saveDialogBuilder.setMessage("Save Mp3 ".concat(mp3FileName));
					saveDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							path = FileUtil.getExternalStorageDir().concat("/Type And Speak/Mp3/").concat(mp3FileName);
							File file = new File(path);
							// An empty file is written first at that path. The result engine then
							// puts its audio into it under the utterance id "gx".
							FileUtil.writeFile(path, "");
							// The displayed result is spoken into the file, and writing happens
							// asynchronously after this call returns.
							writeTts.synthesizeToFile(write.getText(), null, file, "gx");
							saveTask = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SketchwareUtil.showMessage(getApplicationContext(), mp3FileName.concat(" Save Mp3 Type And Speak Folder"));
										}
									});
								}
							};
							_timer.schedule(saveTask, 500);
						}
					});
					saveDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					saveDialogBuilder.create().show();
					return true;
					
					case "Save Image":
					
					dateCalendar = Calendar.getInstance();
					pngFileName = new SimpleDateFormat("HHmmss").format(dateCalendar.getTime()).concat(".png");
					saveFolder = FileUtil.getExternalStorageDir().concat("/Type And Speak/");
					saveDialogBuilder.setIcon(R.drawable.ic_get_app_black);
					saveDialogBuilder.setTitle("Save Image");
					saveDialogBuilder.setMessage("Save Image ".concat(pngFileName));
					saveDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							saveTask = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// linear233 is captured 150 ms after YES. The
											// completion toast is scheduled only when the PNG was
											// written.
											if (_saveView(linear233, saveFolder, saveFolder.concat(pngFileName))) {
												showSaveComplete();
											}
										}
									});
								}
							};
							_timer.schedule(saveTask, 150);
						}
					});
					saveDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					saveDialogBuilder.create().show();
					return true;
				}
				return false;
			}
		});
		
		popupMenu.show();
	}
	
	/**
	 * Renders a view into a PNG. It creates the folder if missing, draws the background and then
	 * the view into an ARGB_8888 bitmap of the view's size, and writes the file. It returns true
	 * only after the stream closes; file errors toast and return false. The view must be laid out,
	 * since createBitmap throws for a zero width or height.
	 */
	private boolean _saveView(final View _view, String _folderName, String _fileName) {
		output_path = _fileName;
		if (!FileUtil.isExistFile(_folderName)) {
			FileUtil.makeDir(_folderName);
		}
		Bitmap bitmap = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable bg = _view.getBackground();
		if (bg != null) {
			bg.draw(canvas);
		}
		else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		_view.draw(canvas);
		File myPath = new File(output_path);
		try {
			FileOutputStream fos = new FileOutputStream(myPath);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			return true;
		} catch (FileNotFoundException a) {
			showMessage("File not found: " + a.getMessage());
		} catch (IOException b) {
			showMessage("Error accessing file: " + b.getMessage());
		}
		return false;
	}
	
	/**
	 * setTextSize with one argument uses sp units. The value is truncated to an int first, so 14.9
	 * becomes 14.
	 */
	private void _textSize(final TextView _view, final double _size) {
		_view.setTextSize((int)_size);
	}
	
	private void _clearMplKeys() {
		mplPrefs.edit().putString("rowan", "").commit();
		mplPrefs.edit().putString("pal", "").commit();
		mplPrefs.edit().putString("pala", "").commit();
		mplPrefs.edit().putString("pakka", "").commit();
		mplPrefs.edit().putString("palrowan", "").commit();
	}
	
	/**
	 * Toasts after 500 ms. If edittext14 holds text, the result card's background goes back to
	 * transparent.
	 */
	private void showSaveComplete() {
		saveTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SketchwareUtil.showMessage(getApplicationContext(), "Save Complete ".concat(pngFileName.concat(" To Type And Speak Folder")));
					}
				});
			}
		};
		_timer.schedule(saveTask, 500);
		// UpdateColor empties edittext14 when a background colour is picked, so a chosen
		// background survives the save.
		if (edittext14.getText().toString().length() > 0) {
			linear233.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Removes every space, newline and period in three passes; for example, "a b.\nc" becomes
	 * "abc". Each setText fires the view's watchers.
	 */
	private void stripWhitespaceFromText(final TextView _view) {
		_view.setText(_view.getText().toString().replace(" ", ""));
		_view.setText(_view.getText().toString().replace("\n", ""));
		_view.setText(_view.getText().toString().replace(".", ""));
	}
	
	/**
	 * Reads the target and source from preferences into to, from and their labels. The first time,
	 * it stores defaults: target code "hi" named Hindi and source "en" named English. Whether a
	 * choice exists is judged by the stored name, so a name stored with an empty code leaves the
	 * code empty. The source hint is set only when a source name was already stored.
	 */
	private void loadLanguagePrefs() {
		if (setName2.getString("name", "").length() > 0) {
			to = setCode2.getString("code", "");
			txt_to.setText(setName2.getString("name", ""));
		}
		else {
			setCode2.edit().putString("code", "hi").commit();
			setName2.edit().putString("name", "Hindi").commit();
			txt_to.setText(setName2.getString("name", ""));
			to = setCode2.getString("code", "");
		}
		if (langPrefs.getString("name", "").length() > 0) {
			from = langPrefs.getString("code", "");
			txt_from.setText(langPrefs.getString("name", ""));
			sourceField.setHint("Write Text ".concat(langPrefs.getString("name", "")));
		}
		else {
			langPrefs.edit().putString("name", "English").commit();
			langPrefs.edit().putString("code", "en").commit();
			txt_from.setText(langPrefs.getString("name", ""));
			from = langPrefs.getString("code", "");
			txt_from.setText(langPrefs.getString("name", ""));
		}
	}
	
	/**
	 * Rounded background with an optional outline; a stroke width of 0 skips the outline. Colours
	 * get exactly one leading "#", so "FFFFFF" and "#FFFFFF" parse the same.
	 */
	private void _Card_View(final View _view, final double _RadiusOfBar, final String _Color, final double _elevation, final double _strokeWidth, final String _strokeColor) {
		if (_strokeWidth == 0) {
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setCornerRadius((float) _RadiusOfBar);
			gradientDrawable.setColor(Color.parseColor("#" + _Color.replace("#", "")));
			_view.setBackground(gradientDrawable);
			_view.setElevation((float)_elevation);
		}
		else {
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setStroke((int)_strokeWidth, Color.parseColor("#" + _strokeColor.replace("#", "")));
			gradientDrawable.setCornerRadius((float) _RadiusOfBar);
			gradientDrawable.setColor(Color.parseColor("#" + _Color.replace("#", "")));
			_view.setBackground(gradientDrawable);
			_view.setElevation((float)_elevation);
		}
	}
	
	/**
	 * Turns the panel arrow from 0 to 180 degrees over 600 ms; rotateIconBack turns it from 180
	 * back to 0.
	 */
	private void rotateIconForward() {
		rotateAnimator.setTarget(imageview143);
		rotateAnimator.setPropertyName("rotation");
		rotateAnimator.setFloatValues(0f, 180f);
		rotateAnimator.setDuration(600);
		rotateAnimator.setRepeatCount(0);
		rotateAnimator.start();
	}
	
	private void rotateIconBack() {
		rotateAnimator.setTarget(imageview143);
		rotateAnimator.setPropertyName("rotation");
		rotateAnimator.setFloatValues(180f, 0f);
		rotateAnimator.setDuration(600);
		rotateAnimator.setRepeatCount(0);
		rotateAnimator.start();
	}
	
	private String languagePref = "";
	private String statusBarColor = "";
	private boolean panelOpenFlag = false;
	private Intent linkIntent = new Intent();
	private Intent rateIntent = new Intent();
	private Calendar dateCalendar = Calendar.getInstance();
	
	/**
	 * Receives the colour confirmed in ColorPickerDialog. A new instance is created each time a
	 * picker opens.
	 */
	public class UpdateColor implements ColorPickerDialog.OnColorChangedListener {
		@Override
		public void colorChanged(int color) {
			
			// colorTarget selects the target. It is 1 for the result text colour, set just before
			// the text-colour picker opens, and 2 for the result card background, set in
			// pickBackgroundColor. Any other value ignores the pick.
			if (colorTarget == 1) {
				write.setTextColor(color);
			}
			else {
				if (colorTarget == 2) {
					linear233.setBackgroundColor(color);
					edittext14.setText("");
				}
			}
		}
	}
	
	/**
	 * Acts only when both the "goohttps" marker and panelOpenFlag are set. It then clears both,
	 * hides the panel, shows linear761 and turns the arrow back.
	 */
	private void hidePanel() {
		if (mainPrefs.getString("goohttps", "").length() > 0 && panelOpenFlag) {
			panelOpenFlag = false;
			linear17.setVisibility(View.GONE);
			mainPrefs.edit().putString("goohttps", "").commit();
			linear761.setVisibility(View.VISIBLE);
			rotateIconBack();
		}
	}
	
	/**
	 * Sets the target to the result card background and opens the picker with white in the centre.
	 */
	private void pickBackgroundColor() {
		colorTarget = 2;
		new ColorPickerDialog(this, new UpdateColor(), Color.WHITE).show();
	}
	
	/**
	 * Adds a numeric EditText to the inflated dialog_edittext layout. Zoom parses it and applies
	 * it to write in sp; an empty entry only toasts. The shared zoomDialogBuilder is set up again
	 * on every call.
	 */
	private void showCustomZoomDialog() {
		zoomDialogBuilder.setIcon(R.drawable.ic_format_size_black);
		zoomDialogBuilder.setTitle("Zoom Size ");
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
		zoomDialogBuilder.setView(dialogView);
		
		LinearLayout layout = dialogView.findViewById(R.id.linear1);
		final EditText edittext = new EditText(this);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		edittext.setLayoutParams(lp);
		edittext.setHint("Write Text Zoom Size");
		// Number input gives a digits-only keyboard, so parseDouble receives a plain integer
		// string.
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		edittext.setError("max 3 characters");
		// Limited to three characters, so sizes run up to 999. The character count is written into
		// textview43 on the main screen.
		_EditTextLimit(edittext, 3, textview43);
		
		layout.addView(edittext);
		zoomDialogBuilder.setPositiveButton("Zoom ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface _dialog, int _which) {
				edit_text1 = edittext.getText().toString();
				if (edittext.getText().toString().length() > 0) {
					// For example, "28" sets write to 28 sp.
					_textSize(write, Double.parseDouble(edittext.getText().toString()));
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Write Text Zoom Size ");
				}
			}
		});
		zoomDialogBuilder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface _dialog, int _which) {
				edittext.setEnabled(false);
				edittext.setEnabled(true);
			}
		});
		zoomDialogBuilder.create().show();
	}
	/**
	 * A long press repeats the mic button's dictation only when "KIDS TOYS" is "Yes".
	 */
	private void setupLongClickSpeech() {
		micSourceButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				if (langPrefs.getString("KIDS TOYS", "").equals("Yes")) {
					hidePanel();
					_clickAnimation(micSourceButton);
					sourceField.setText("");
					if (langPrefs.getString("name", "").length() > 0) {
						languagePref = langPrefs.getString("code", "");
						Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePref);
						intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
						try {
							startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
						}
						catch (ActivityNotFoundException a) {
							Toast.makeText(getApplicationContext(), "There was an error", Toast.LENGTH_SHORT).show();
						}
					}
					else {
						Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
						intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
						try {
							startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
						}
						catch (ActivityNotFoundException a) {
							Toast.makeText(getApplicationContext(), "There was an error", Toast.LENGTH_SHORT).show();
						}
					}
					sourceField.setEnabled(false);
					sourceField.setEnabled(true);
					imageview6.setImageResource(R.drawable.ic_star_outline_black);
					imageview133.setImageResource(R.drawable.volumc);
					imageview134.setImageResource(R.drawable.volumc);
					writeTts.stop();
					sourceTts.stop();
				}
				// Returning true consumes every long press, so it never also fires the click, even
				// when the switch is off.
				return true;
			}
		});
	}
	
	// Shows the six cloud ad images one after another, 15 seconds apart
	private void rotateAdImages() {
		// Each step loads one address with Glide, stores its index 1 to 6 in same's "update", and
		// schedules the next step 15 s later; the first step runs after 1 ms. adRotationTask
		// always refers to the newest step, and the step's address fields are read when that step
		// runs.
		adRotationTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Glide.with(getApplicationContext()).load(Uri.parse(adUrl)).into(adImage);
						same.edit().putString("update", "1").commit();
						adRotationTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Glide.with(getApplicationContext()).load(Uri.parse(adUrl2)).into(adImage);
										same.edit().putString("update", "2").commit();
										adRotationTask = new TimerTask() {
											@Override
											public void run() {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Glide.with(getApplicationContext()).load(Uri.parse(adUrl3)).into(adImage);
														same.edit().putString("update", "3").commit();
														adRotationTask = new TimerTask() {
															@Override
															public void run() {
																runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		Glide.with(getApplicationContext()).load(Uri.parse(adUrl4)).into(adImage);
																		same.edit().putString("update", "4").commit();
																		adRotationTask = new TimerTask() {
																			@Override
																			public void run() {
																				runOnUiThread(new Runnable() {
																					@Override
																					public void run() {
																						same.edit().putString("update", "5").commit();
																						Glide.with(getApplicationContext()).load(Uri.parse(adUrl5)).into(adImage);
																						adRotationTask = new TimerTask() {
																							@Override
																							public void run() {
																								runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										Glide.with(getApplicationContext()).load(Uri.parse(adUrl6)).into(adImage);
																										same.edit().putString("update", "6").commit();
																										// The last step cancels its own task after it has
																										// run, ending the chain at the sixth image until the
																										// countdown starts a new one.
																										adRotationTask.cancel();
																									}
																								});
																							}
																						};
																						_timer.schedule(adRotationTask, 15000);
																					}
																				});
																			}
																		};
																		_timer.schedule(adRotationTask, 15000);
																	}
																});
															}
														};
														_timer.schedule(adRotationTask, 15000);
													}
												});
											}
										};
										_timer.schedule(adRotationTask, 15000);
									}
								});
							}
						};
						_timer.schedule(adRotationTask, 15000);
					}
				});
			}
		};
		// The first image appears almost at once, after a 1 ms delay.
		_timer.schedule(adRotationTask, 1);
	}
	
	// Counts down once per second into edittext22; reaching 0 restarts the ad rotation
	private void startCountdown() {
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The value is shown before it is decremented. When "0" is shown,
						// edittext22's watcher sets countdownValue to 90, and the decrement right
						// after leaves 89. The sequence runs ...1, 0, 89, 88..., and because that
						// watcher is attached in initialize, the -1 branch is never reached.
						if (countdownValue != -1) {
							edittext22.setText(String.valueOf((long)(countdownValue)));
							countdownValue--;
						}
						else {
							countdownTask.cancel();
						}
					}
				});
			}
		};
		// Starts at once and ticks every 1000 ms at a fixed rate.
		_timer.scheduleAtFixedRate(countdownTask, 0, 1000);
	}
	
	/**
	 * Keeps an undo and redo list for one TextView. Its watcher records each change as a start
	 * position plus the replaced and inserted text; undo and redo replay those edits.
	 * mIsUndoOrRedo stops the watcher from recording the replacements they make.
	 */
	public class TextViewUndoRedo {
		
		private TextView mTextView;
		private EditHistory mEditHistory;
		private EditTextChangeListener mChangeListener;
		/**
		 * true only around the replace calls in undo and redo, so those edits are not added to the
		 * history.
		 */
		private boolean mIsUndoOrRedo = false;
		
		public TextViewUndoRedo(TextView textView) {
			mTextView = textView;
			mEditHistory = new EditHistory();
			mChangeListener = new EditTextChangeListener();
			mTextView.addTextChangedListener(mChangeListener);
		}
		
		public void disconnect() {
			mTextView.removeTextChangedListener(mChangeListener);
		}
		
		/**
		 * A negative size means unlimited. A size of zero or more trims the oldest entries right
		 * away.
		 */
		public void setMaxHistorySize(int maxHistorySize) {
			mEditHistory.setMaxHistorySize(maxHistorySize);
		}
		
		public void clearHistory() {
			mEditHistory.clear();
		}
		
		public boolean getCanUndo() {
			// mmPosition counts the applied edits, so undo is possible once at least one is
			// applied.
			return mEditHistory.mmPosition > 0;
		}
		
		public boolean getCanRedo() {
			return mEditHistory.mmPosition < mEditHistory.mmHistory.size();
		}
		
		/**
		 * Steps back one entry and swaps the inserted text for the replaced text. With "cat" and
		 * "s" typed at 3, the entry is (3, "", "s"); undo replaces [3, 4) with "", giving "cat".
		 */
		public void undo() {
			EditItem edit = mEditHistory.getPrevious();
			if (edit == null) {
				return;
			}
			
			Editable text = mTextView.getEditableText();
			int start = edit.mmStart;
			// The inserted range is start plus the length of mmAfter, or an empty range when
			// mmAfter is null.
			int end = start + (edit.mmAfter != null ? edit.mmAfter.length() : 0);
			
			mIsUndoOrRedo = true;
			text.replace(start, end, edit.mmBefore);
			mIsUndoOrRedo = false;
			
			for (Object o : text.getSpans(0, text.length(), UnderlineSpan.class)) {
				text.removeSpan(o);
			}
			
			// The cursor goes to the end of the restored text, 3 in the example.
			Selection.setSelection(text, edit.mmBefore == null ? start : (start + edit.mmBefore.length()));
		}
		
		/**
		 * Reapplies the next entry by replacing [start, start + length of mmBefore) with mmAfter.
		 * For the entry above, [3, 3) gets "s", giving "cats" with the cursor at 4.
		 */
		public void redo() {
			EditItem edit = mEditHistory.getNext();
			if (edit == null) {
				return;
			}
			
			Editable text = mTextView.getEditableText();
			int start = edit.mmStart;
			// The range to replace covers the text that undo put back.
			int end = start + (edit.mmBefore != null ? edit.mmBefore.length() : 0);
			
			mIsUndoOrRedo = true;
			text.replace(start, end, edit.mmAfter);
			mIsUndoOrRedo = false;
			
			for (Object o : text.getSpans(0, text.length(), UnderlineSpan.class)) {
				text.removeSpan(o);
			}
			
			Selection.setSelection(text, edit.mmAfter == null ? start : (start + edit.mmAfter.length()));
		}
		
		/**
		 * Writes the text's hash, max size, position, count and each entry as prefix.i.start,
		 * before and after into the caller's editor; committing is left to the caller. Each
		 * entry's before and after must be non-null here.
		 */
		public void storePersistentState(SharedPreferences.Editor preferences, String prefix) {
			preferences.putString(prefix + ".hash", String.valueOf(mTextView.getText().toString().hashCode()));
			preferences.putInt(prefix + "." + "maxSize", mEditHistory.mmMaxHistorySize);
			preferences.putInt(prefix + "." + "position", mEditHistory.mmPosition);
			preferences.putInt(prefix + "." + "size", mEditHistory.mmHistory.size());
			int position = 0;
			for (EditItem ei : mEditHistory.mmHistory) {
				String itemPrefix = prefix + "." + position;
				preferences.putInt(itemPrefix + "." + "start", ei.mmStart);
				preferences.putString(itemPrefix + "." + "before", ei.mmBefore.toString());
				preferences.putString(itemPrefix + "." + "after", ei.mmAfter.toString());
				++position;
			}
		}
		
		/**
		 * Restoring fails, and then clears the history, when the saved hash does not match the
		 * current text or any stored part is missing. When nothing is saved, it returns true and
		 * leaves the history as it is.
		 */
		public boolean restorePersistentState(SharedPreferences preferences, String prefix) throws IllegalStateException {
			boolean restored = doRestorePersistentState(preferences, prefix);
			if (!restored) {
				mEditHistory.clear();
			}
			return restored;
		}
		
		private boolean doRestorePersistentState(SharedPreferences preferences, String prefix) {
			String hash = preferences.getString(prefix + ".hash", null);
			if (hash == null) {
				// No state to restore, or state is not available. Start with clean editing history
				return true;
			} else if (Integer.valueOf(hash) != mTextView.getText().toString().hashCode()) {
				return false;
			}
			mEditHistory.clear();
			// maxSize is put back directly without trimming; a missing value gives -1, which means
			// unlimited.
			mEditHistory.mmMaxHistorySize = preferences.getInt(prefix + "." + "maxSize", -1);
			int count = preferences.getInt(prefix + "." + "size", -1);
			if (count == -1) {
				return false;
			}
			for (int i = 0; i < count; ++i) {
				String itemPrefix = prefix + "." + i;
				int start = preferences.getInt(itemPrefix + "." + "start", -1);
				String before = preferences.getString(itemPrefix + "." + "before", null);
				String after = preferences.getString(itemPrefix + "." + "after", null);
				if (start == -1 || before == null || after == null) {
					return false;
				}
				mEditHistory.add(new EditItem(start, before, after));
			}
			// A missing position gives -1 and reports failure, which makes restorePersistentState
			// clear the history.
			mEditHistory.mmPosition = preferences.getInt(prefix + "." + "position", -1);
			return mEditHistory.mmPosition != -1;
		}
		
		/**
		 * mmHistory holds edits oldest first. mmPosition counts the edits currently applied, so
		 * the entries from index mmPosition onward can be redone.
		 */
		private final class EditHistory {
			
			/**
			 * Moves down on undo, up on redo and up on add; trimming lowers it.
			 */
			private int mmPosition = 0;
			private int mmMaxHistorySize = -1;
			private final LinkedList<EditItem> mmHistory = new LinkedList<EditItem>();
			
			private void clear() {
				mmPosition = 0;
				mmHistory.clear();
			}
			
			private void add(EditItem item) {
				// A new edit drops the redo tail before appending. With max size 2, [A, B] at
				// position 2 plus C becomes [A, B, C] at 3, and trimming then leaves [B, C] at 2.
				while (mmHistory.size() > mmPosition) {
					mmHistory.removeLast();
				}
				mmHistory.add(item);
				++mmPosition;
				
				if (mmMaxHistorySize >= 0) {
					trimHistory();
				}
			}
			
			private void setMaxHistorySize(int maxHistorySize) {
				mmMaxHistorySize = maxHistorySize;
				if (mmMaxHistorySize >= 0) {
					trimHistory();
				}
			}
			
			/**
			 * Drops the oldest entries until the size limit holds, moving the position down with
			 * each one.
			 */
			private void trimHistory() {
				while (mmHistory.size() > mmMaxHistorySize) {
					mmHistory.removeFirst();
					--mmPosition;
				}
				// Trimming past the applied edits would make the position negative. With max 0,
				// [A, B] at position 1 ends at -1, which is clamped to 0.
				if (mmPosition < 0) {
					mmPosition = 0;
				}
			}
			
			/**
			 * Moves the position back first and returns the entry it now points at; null when
			 * nothing can be undone.
			 */
			private EditItem getPrevious() {
				if (mmPosition == 0) {
					return null;
				}
				return mmHistory.get(--mmPosition);
			}
			
			/**
			 * Returns the entry at the position and then moves past it; null when nothing can be
			 * redone.
			 */
			private EditItem getNext() {
				if (mmPosition >= mmHistory.size()) {
					return null;
				}
				return mmHistory.get(mmPosition++);
			}
		}
		
		/**
		 * One recorded change: where it starts, the text it removed and the text it inserted.
		 */
		private final class EditItem {
			private final int mmStart;
			private final CharSequence mmBefore;
			private final CharSequence mmAfter;
			
			public EditItem(int start, CharSequence before, CharSequence after) {
				mmStart = start;
				mmBefore = before;
				mmAfter = after;
			}
		}
		
		/**
		 * beforeTextChanged captures the range being replaced and onTextChanged the range
		 * inserted; together with start they form one EditItem. Selecting "dog" at 0 and typing
		 * "cat" records (0, "dog", "cat"), so the text before and after the change is recorded.
		 */
		private final class EditTextChangeListener implements TextWatcher {
			
			private CharSequence mmBeforeChange;
			private CharSequence mmAfterChange;
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (mIsUndoOrRedo) {
					return;
				}
				// Captured before the change, while s still holds the old characters.
				mmBeforeChange = s.subSequence(start, start + count);
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mIsUndoOrRedo) {
					return;
				}
				mmAfterChange = s.subSequence(start, start + count);
				mEditHistory.add(new EditItem(start, mmBeforeChange, mmAfterChange));
			}
			
			public void afterTextChanged(Editable s) {
			}
		}
	}
	
	/**
	 * A plain Dialog that shows ColorPickerView. The listener passed in is called once a colour is
	 * confirmed, and then the dialog closes itself.
	 */
	public static class ColorPickerDialog extends Dialog {
		
		private OnColorChangedListener mListener;
		private int mInitialColor;
		
		public interface OnColorChangedListener {
			void colorChanged(int color);
		}
		
		public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
			super(context);
			mListener = listener;
			mInitialColor = initialColor;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Wraps the caller's listener so that each confirmed colour also dismisses the dialog.
			OnColorChangedListener l = new OnColorChangedListener() {
				public void colorChanged(int color) {
					mListener.colorChanged(color);
					dismiss();
				}
			};
			setContentView(new ColorPickerView(getContext(), l, mInitialColor));
			// A transparent window background leaves only the ring and the centre disc visible.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		
		/**
		 * Draws a colour ring around a centre disc that shows the current colour. Dragging on the
		 * ring sets the disc colour from the touch angle; pressing and releasing inside the disc
		 * reports that colour.
		 */
		private static class ColorPickerView extends View {
			
			private static final float PI = 3.1415925f;
			private boolean mHighlightCenter;
			private boolean mTrackingCenter;
			/**
			 * dpToPx scales by the screen's horizontal physical dpi over 160. At xdpi 320, 132 dp
			 * is 264 px, and the view measures 528 px square.
			 */
			private int CENTER_X = dpToPx(132);
			private int CENTER_Y = dpToPx(132);
			private int CENTER_RADIUS = dpToPx(40);
			private OnColorChangedListener mListener;
			private final int[] mColors;
			private Paint mPaint;
			private Paint mCenterPaint;
			
			ColorPickerView(Context c, OnColorChangedListener l, int color) {
				super(c);
				mListener = l;
				// Nine colour stops for the sweep. The first and last are equal, so the ring has
				// no seam where the sweep closes.
				mColors = new int[] {0xFFFFFFFF, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000, 0xFF000000, 0xFFFFFFFF};
				SweepGradient s = new SweepGradient(0, 0, mColors, null);
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint.setShader(s);
				mPaint.setStyle(Paint.Style.STROKE);
				// The ring's stroke width is 64 dp.
				mPaint.setStrokeWidth(dpToPx(64));
				mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mCenterPaint.setColor(color);
				mCenterPaint.setStrokeWidth(5);
			}
			
			@Override
			protected void onDraw(Canvas canvas) {
				// The ring's centre line sits half a stroke inside the edge. With 132 dp and a 64
				// dp stroke, r is 100 dp, so the ring spans 68 to 132 dp from the centre. The
				// canvas is then moved so that 0,0 is the centre.
				float r = CENTER_X - mPaint.getStrokeWidth() * 0.5f;
				canvas.translate(CENTER_X, CENTER_X);
				canvas.drawOval(new RectF(-r, -r, r, r), mPaint);
				canvas.drawCircle(0, 0, CENTER_RADIUS, mCenterPaint);
				// While a touch that began in the disc is held, a halo is drawn around it: full
				// alpha when the finger is inside, half alpha (0x80) when it has moved out. Style
				// and colour are restored afterwards.
				if (mTrackingCenter) {
					int c = mCenterPaint.getColor();
					mCenterPaint.setStyle(Paint.Style.STROKE);
					if (mHighlightCenter) {
						mCenterPaint.setAlpha(0xFF);
					}
					else {
						mCenterPaint.setAlpha(0x80);
					}
					canvas.drawCircle(0, 0, CENTER_RADIUS + mCenterPaint.getStrokeWidth(), mCenterPaint);
					mCenterPaint.setStyle(Paint.Style.FILL);
					mCenterPaint.setColor(c);
				}
			}
			
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The size is fixed at twice the centre offsets, whatever the measure specs say.
				setMeasuredDimension(CENTER_X * 2, CENTER_Y * 2);
			}
			
			private int floatToByte(float x) {
				return Math.round(x);
			}
			
			private int dpToPx(int dp) {
				return Math.round(dp * (getContext().getResources().getDisplayMetrics().xdpi / 160f));
			}
			
			/**
			 * Rounded linear blend between two channel values: s 0, d 255 and p 0.5 give 128.
			 */
			private int ave(int s, int d, float p) {
				return s + Math.round(p * (d - s));
			}
			
			/**
			 * Maps 0..1 to a position across the stops, clamping at both ends.
			 */
			private int interpColor(int colors[], float unit) {
				if (unit <= 0) {
					return colors[0];
				}
				if (unit >= 1) {
					return colors[colors.length - 1];
				}
				// With nine stops, unit 0.5625 gives p 4.5, which blends stops 4 and 5 at 0.5.
				// Halfway between 0xFF00FF00 and 0xFFFFFF00 this gives 0xFF80FF00.
				float p = unit * (colors.length - 1);
				int i = (int)p;
				p -= i;
				int c0 = colors[i];
				int c1 = colors[i + 1];
				int a = ave(Color.alpha(c0), Color.alpha(c1), p);
				int r = ave(Color.red(c0), Color.red(c1), p);
				int g = ave(Color.green(c0), Color.green(c1), p);
				int b = ave(Color.blue(c0), Color.blue(c1), p);
				return Color.argb(a, r, g, b);
			}
			
			/**
			 * Turns a colour's hue by rad radians. RGB is converted to YUV, rotated about matrix
			 * axis 0, which after the conversion is luma, and converted back; the result is
			 * rounded and clamped to 0..255, and alpha is kept.
			 */
			private int rotateColor(int color, float rad) {
				float deg = rad * 180 / 3.1415927f;
				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
				ColorMatrix cm = new ColorMatrix();
				ColorMatrix tmp = new ColorMatrix();
				cm.setRGB2YUV();
				tmp.setRotate(0, deg);
				cm.postConcat(tmp);
				tmp.setYUV2RGB();
				cm.postConcat(tmp);
				// Only the 3x3 colour coefficients of the 4x5 matrix are used, at a[0..2], a[5..7]
				// and a[10..12]; the offset column is ignored.
				final float[] a = cm.getArray();
				int ir = floatToByte(a[0] * r + a[1] * g + a[2] * b);
				int ig = floatToByte(a[5] * r + a[6] * g + a[7] * b);
				int ib = floatToByte(a[10] * r + a[11] * g + a[12] * b);
				return Color.argb(Color.alpha(color), pinToByte(ir), pinToByte(ig), pinToByte(ib));
			}
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// The touch is made relative to the centre, and inCenter is true within
				// CENTER_RADIUS.
				float x = event.getX() - CENTER_X;
				float y = event.getY() - CENTER_Y;
				boolean inCenter = Math.hypot(x, y) <= CENTER_RADIUS;
				switch (event.getAction()) {
					// ACTION_DOWN outside the disc has no break and falls into ACTION_MOVE, so
					// touching the ring picks a colour immediately.
					case MotionEvent.ACTION_DOWN:
					mTrackingCenter = inCenter;
					if (inCenter) {
						mHighlightCenter = true;
						invalidate();
						break;
					}
					case MotionEvent.ACTION_MOVE:
					if (mTrackingCenter) {
						if (mHighlightCenter != inCenter) {
							mHighlightCenter = inCenter;
							invalidate();
						}
					}
					else {
						// atan2 returns -π to π, turning clockwise on screen because y grows
						// downward, which matches the sweep starting on the positive x axis.
						// Dividing by 2π and adding 1 to negative values maps it to 0..1. A touch
						// straight below the centre gives π/2, unit 0.25, which is exactly stop 2.
						float angle = (float)Math.atan2(y, x);
						float unit = angle / (2 * PI);
						if (unit < 0) {
							unit += 1;
						}
						mCenterPaint.setColor(interpColor(mColors, unit));
						invalidate();
					}
					break;
					case MotionEvent.ACTION_UP:
					// A colour is confirmed only when the press began in the disc and also ends
					// there. A drag that leaves the disc cancels the confirmation.
					if (mTrackingCenter) {
						if (inCenter) {
							mListener.colorChanged(mCenterPaint.getColor());
						}
						mTrackingCenter = false;
						invalidate();
					}
					break;
				}
				return true;
			}
			
			/**
			 * Clamps a channel to 0..255; for example, -3 becomes 0 and 260 becomes 255.
			 */
			private int pinToByte(int n) {
				if (n < 0) {
					n = 0;
				}
				else if (n > 255) {
					n = 255;
				}
				return n;
			}
		}
	}
	
	/**
	 * Raw SeekBar progress copied by uiPollTask before the division by 100.
	 */
	private double temp_pitch = 0;
	private double temp_speed = 0;
	
	/**
	 * Lists sizes 12 to 50 in steps of 2, plus a custom entry. Titles are matched as strings, so
	 * each added title needs a case with the same text. Sizes apply to write in sp.
	 */
	private void showZoomMenu() {
		
		PopupMenu popupMenu = new PopupMenu(TraActivity.this, zoomMenuButton);
		Menu menu = popupMenu.getMenu();
		
		menu.add("Select Zoom Text");
		menu.add("12");
		menu.add("14");
		menu.add("16");
		menu.add("18");
		menu.add("20");
		menu.add("22");
		menu.add("24");
		menu.add("26");
		menu.add("28");
		menu.add("30");
		menu.add("32");
		menu.add("34");
		menu.add("36");
		menu.add("38");
		menu.add("40");
		menu.add("42");
		menu.add("44");
		menu.add("46");
		menu.add("48");
		menu.add("50");
		menu.add("Custom Text Size");
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getTitle().toString()) {
					case "12":
					_textSize(write, 12);
					return true;
					case "14":
					_textSize(write, 14);
					return true;
					case "16":
					_textSize(write, 16);
					return true;
					case "18":
					_textSize(write, 18);
					return true;
					case "20":
					_textSize(write, 20);
					return true;
					case "22":
					_textSize(write, 22);
					return true;
					case "24":
					_textSize(write, 24);
					return true;
					case "26":
					_textSize(write, 26);
					return true;
					case "28":
					_textSize(write, 28);
					return true;
					case "30":
					_textSize(write, 30);
					return true;
					case "32":
					_textSize(write, 32);
					return true;
					case "34":
					_textSize(write, 34);
					return true;
					case "36":
					_textSize(write, 36);
					return true;
					case "38":
					_textSize(write, 38);
					return true;
					case "40":
					_textSize(write, 40);
					return true;
					case "42":
					_textSize(write, 42);
					return true;
					case "44":
					_textSize(write, 44);
					return true;
					case "46":
					_textSize(write, 46);
					return true;
					case "48":
					_textSize(write, 48);
					return true;
					case "50":
					_textSize(write, 50);
					return true;
					case "Custom Text Size":
					showCustomZoomDialog();
					return true;
					case "Select Zoom Text":
					// The heading item clears textview6 instead of resizing.
					textview6.setText("");
					return true;
				}
				return false;
			}
		});
		
		popupMenu.show();
	}
	
	/**
	 * Removes every period and then every newline; for example, "Hi.\nYou." becomes "HiYou". Each
	 * setText fires the field's watchers, so sourceField's count and visibility update twice.
	 */
	private void _suman(TextView _view) {
		_view.setText(_view.getText().toString().replace(".", ""));
		_view.setText(_view.getText().toString().replace("\n", ""));
	}
	
	/**
	 * Turns the swap arrow imageview5 between 0 and 180 degrees.
	 */
	private ObjectAnimator swapRotateAnimator = new ObjectAnimator();
	private String edit_text1 = "";
	
}
