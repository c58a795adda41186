/*
 * A one-screen browser activity: text from the search field, or a string stored under the "ipl"
 * key in the "ww" preferences, becomes a URL or a Google search that loads in a JavaScript-enabled
 * WebView. The WebViewClient drives the loading state: onPageStarted starts a timer task that
 * animates the seek bar and sets the loading flag, and onPageFinished cancels the task and clears
 * the flag. That flag decides whether imageview1 stops or reloads the page. A nested
 * WebChromeClient moves fullscreen video into the window's decor view. Back first walks the
 * WebView history, and only then clears cache and history and closes the activity.
 */
package com.priromex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SdvActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	
	/**
	 * The numbered view fields are bound by findViewById in initialize and stay null until it
	 * runs.
	 */
	private LinearLayout linear53;
	private LinearLayout linearload;
	private ImageView imageview1;
	private ImageView imageview143;
	private LinearLayout linear137;
	private ImageView menu;
	private LinearLayout linear55;
	private LinearLayout linear11;
	private LinearLayout linear456;
	private EditText search;
	private SeekBar seekbar1;
	private TextView textview1;
	private LinearLayout linear260;
	private WebView webview1;
	private LinearLayout linear259;
	
	private TimerTask progressTimer;
	private SharedPreferences prefs;
	/**
	 * Held as a double but only ever set to whole numbers; it is read and changed only inside the
	 * UI-thread runnable and onPageStarted.
	 */
	private double progressValue = 0;
	/**
	 * True between onPageStarted and onPageFinished, or until the user stops loading, and read by
	 * the imageview1 click handler.
	 */
	private boolean loading = false;
	private String statusBarColor = "";
	private Intent intent = new Intent();
	private Intent playStoreIntent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.sdv);
		FirebaseApp.initializeApp(this);
		// initialize has to run before initializeLogic, because initializeLogic uses the view
		// fields that initialize binds.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear53 = (LinearLayout) findViewById(R.id.linear53);
		linearload = (LinearLayout) findViewById(R.id.linearload);
		linear260 = (LinearLayout) findViewById(R.id.linear260);
		webview1 = (WebView) findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		linear259 = (LinearLayout) findViewById(R.id.linear259);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview143 = (ImageView) findViewById(R.id.imageview143);
		linear137 = (LinearLayout) findViewById(R.id.linear137);
		menu = (ImageView) findViewById(R.id.menu);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear456 = (LinearLayout) findViewById(R.id.linear456);
		search = (EditText) findViewById(R.id.search);
		seekbar1 = (SeekBar) findViewById(R.id.seekbar1);
		textview1 = (TextView) findViewById(R.id.textview1);
		// Private preferences file shared with onResume, which reads and then clears the "ipl"
		// entry.
		prefs = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				seekbar1.setVisibility(View.VISIBLE);
				progressValue = 0;
				// Cancelling the previous task stops two tasks from advancing the same bar when a
				// new load starts before the last one finished.
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				// Fake progress: advances the bar every 200 ms until the page finishes
				progressTimer = new TimerTask() {
					@Override
					public void run() {
						// The timer runs on its own thread, so the bar update is posted to the UI
						// thread, and progressValue changes only there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								seekbar1.setProgress((int)progressValue);
								// The counter climbs 0, 1, … 101 and then wraps to 1, so on a slow
								// page the bar cycles instead of sticking at the end.
								if (progressValue == 101) {
									progressValue = 1;
								}
								else {
									progressValue++;
								}
							}
						});
					}
				};
				// With a 200 ms delay and period the counter reaches 100 after about 20 seconds;
				// the task runs until onPageFinished or onDestroy cancels it.
				_timer.scheduleAtFixedRate(progressTimer, 200, 200);
				linear260.setVisibility(View.GONE);
				webview1.setVisibility(View.VISIBLE);
				loading = true;
				imageview1.setImageResource(R.drawable.ic_clear_black);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				progressTimer.cancel();
				seekbar1.setVisibility(View.GONE);
				linear260.setVisibility(View.GONE);
				loading = false;
				imageview1.setImageResource(R.drawable.ic_refresh_black);
				super.onPageFinished(view, url);
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Stopping a load leaves the loading flag unchanged, so it stays true until
				// onPageFinished sets it to false.
				if (loading) {
					webview1.stopLoading();
					imageview1.setImageResource(R.drawable.ic_refresh_black);
				}
				else {
					webview1.reload();
					imageview1.setImageResource(R.drawable.ic_clear_black);
				}
			}
		});
		
		imageview143.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens a store listing through ACTION_VIEW, so whichever app handles that web
				// link receives it.
				playStoreIntent.setAction(Intent.ACTION_VIEW);
				playStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.LiteBrowser.Mini"));
				startActivity(playStoreIntent);
			}
		});
		
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Does the same clear-and-close steps as onBackPressed does when there is no
				// history left.
				webview1.clearCache(true);
				webview1.clearHistory();
				search.setEnabled(false);
				search.setEnabled(true);
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		seekbar1.setVisibility(View.GONE);
		setupStatusBar();
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView _e, int _actionId, KeyEvent _k) {
				// Only the IME search action triggers a load; returning false for other actions
				// lets the default handling run.
				if (_actionId == EditorInfo.IME_ACTION_SEARCH) {
					_search_block();
					return true;
				}
				return false;
			}
		});
		
		_Elevation(linear11, 7);
		// Elevation 7 and corner radius 4 are in raw pixels, because _Elevation and _gd pass them
		// without dip conversion.
		_gd(linear11, 4, "#1877F2");
		_Elevation(linear456, 7);
		_gd(linear456, 4, "#FFFFFF");
		webview1.setWebChromeClient(new CustomWebClient());
		webview1.getSettings().setBuiltInZoomControls(true);
		webview1.getSettings().setDisplayZoomControls(false);
		webview1.getSettings().setLoadWithOverviewMode(true);
		webview1.getSettings().setUseWideViewPort(true);
		_gd(linear260, 0, "#FFFFFF");
		_Card_View(linear53, 0, "#FFFFFF", 15, 0, "");
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the shared Timer also ends any running progress task, so no more runnables
		// are posted after destroy.
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// The activity closes only when the WebView has no page left to go back to.
		if (webview1.canGoBack()) {
			webview1.goBack();
		}
		else {
			webview1.clearCache(true);
			webview1.clearHistory();
			search.setEnabled(false);
			search.setEnabled(true);
			finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A non-empty "ipl" value is loaded once and then overwritten with "" so a later resume
		// does not load it again.
		if (prefs.getString("ipl", "").length() > 0) {
			search.setText(prefs.getString("ipl", ""));
			// Same rule as _search_block: text with "://" loads as is, and other text becomes a
			// search query; for example "red fox" becomes q=red%20fox.
			if (prefs.getString("ipl", "").contains("://")) {
				webview1.loadUrl(prefs.getString("ipl", ""));
			}
			else {
				webview1.loadUrl("https://www.google.com/search?q=".concat(Uri.encode(prefs.getString("ipl", ""))));
			}
			// commit writes synchronously, so the cleared value is stored before onResume returns.
			prefs.edit().putString("ipl", "").commit();
		}
	}
	
	
	
	public class CustomWebClient extends WebChromeClient{
		protected FrameLayout frame;
		private View mCustomView;
		private WebChromeClient.CustomViewCallback mCustomViewCallback;
		/**
		 * Holds the orientation that the next show or hide call applies; the two paths swap it
		 * between portrait and landscape.
		 */
		private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		private int mOriginalSystemUiVisibility;
		
		public CustomWebClient() {}
		
		@Override
		public Bitmap getDefaultVideoPoster() {
			if (SdvActivity.this == null) {
				return null;
			}
			return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
		}
		
		@Override 
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// A second show request while a view is already shown hides the current one instead of
			// stacking another on top, and tells the page that its new view is not shown.
			if (mCustomView != null) {
				onHideCustomView();
				callback.onCustomViewHidden();
				return;
			}
			mCustomView = view;
			// Saves the current system UI flags so that onHideCustomView can restore them.
			mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
			// The orientation stored before this call is applied, and then the field is set to
			// portrait. The hide path applies that value and resets the field to landscape.
			setRequestedOrientation(mOriginalOrientation);
			mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mCustomViewCallback = callback;
			// Show the fullscreen view on top of the decor view and hide system bars
			((FrameLayout) getWindow().getDecorView()).addView(mCustomView , new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
		
		@Override 
		public void onHideCustomView() {
			((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
			mCustomView = null;
			getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
			setRequestedOrientation(mOriginalOrientation);
			mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
	}
	
	
	/**
	 * The radius is cast to int first, so 4.7 gives a 4-pixel radius; _color has to be a string
	 * that Color.parseColor accepts.
	 */
	private void _gd(final View _view, final double _round, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_round);
		_view.setBackground(gd);
	}
	
	
	private void _Elevation(final View _view, final double _elevation) {
		_view.setElevation((int)_elevation);
	}
	
	
	/**
	 * The field is disabled and then enabled again, so it ends up enabled; the WebView is made
	 * visible and linear260 hidden before loading.
	 */
	private void _search_block() {
		search.setEnabled(false);
		search.setEnabled(true);
		webview1.setVisibility(View.VISIBLE);
		linear260.setVisibility(View.GONE);
		if (search.getText().toString().contains("://")) {
			webview1.loadUrl(search.getText().toString());
		}
		else {
			webview1.loadUrl("https://www.google.com/search?q=".concat(Uri.encode(search.getText().toString())));
		}
	}
	
	
	/**
	 * With a stroke size of 0 the drawable gets fill, radius and elevation but no border. Any "#"
	 * is removed from the color strings and one is put back in front, so "FFFFFF" and "#FFFFFF"
	 * both parse.
	 */
	private void _Card_View(final View _view, final double _round, final String _gd_color, final double _elevation, final double _stroke_size, final String _stroke_color) {
		if (_stroke_size == 0) {
			android.graphics.drawable.GradientDrawable gd_Card = new android.graphics.drawable.GradientDrawable();
			gd_Card.setCornerRadius((float)_round);
			gd_Card.setColor(Color.parseColor("#".concat(_gd_color.replace("#", ""))));
			_view.setBackground(gd_Card);
			_view.setElevation((float)_elevation);
		}
		else {
			android.graphics.drawable.GradientDrawable gd_Card = new android.graphics.drawable.GradientDrawable();
			// A stroke width such as 2.9 is truncated to 2 pixels.
			gd_Card.setStroke((int)_stroke_size, Color.parseColor("#".concat(_stroke_color.replace("#", ""))));
			gd_Card.setCornerRadius((float)_round);
			gd_Card.setColor(Color.parseColor("#".concat(_gd_color.replace("#", ""))));
			_view.setBackground(gd_Card);
			_view.setElevation((float)_elevation);
		}
	}
	
	
	// White status and navigation bars with dark status bar icons
	private void setupStatusBar() {
		statusBarColor = "#FFFFFF";
		Window window = getWindow();
		// statusBarColor holds the color shared by the status bar and the navigation bar.
		window.setStatusBarColor(Color.parseColor(statusBarColor));
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// setSystemUiVisibility replaces the flags rather than adding to them, so this call alone
		// decides the final flags: dark icons on both bars.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		window.setNavigationBarColor(Color.parseColor(statusBarColor));
	}
	
	
	private void _Full() {
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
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
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The bound is max - min + 1 so that both ends are included; for 1 and 6 nextInt(6) gives
		// 0 to 5, plus 1 gives 1 to 6. If max is less than min the bound is not positive and
		// nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions whose value is false, so only entries marked true
		// are added, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dip to pixels using the display density; for example 7 dip at density 2.0 gives
		// 14.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
