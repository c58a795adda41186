/*
 * Shows the notes saved in the "zp" preferences as a newest-first list, with live search,
 * delete-all, per-note delete, share and copy, and opens detail screens for new or existing notes.
 * Notes are stored as one JSON array under "SDL", and every change loads it, edits the list and
 * writes the whole array back. The field notes and each adapter's list are the same object, so
 * edits made through a row also change notes. Search mode is tracked twice: in searchActive and in
 * the "ICM" key of the "xx" preferences. exitSearchMode and goBack keep the two in step.
 */
package com.priromex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class SasActivity extends AppCompatActivity {
	
	
	/**
	 * In-memory search-mode flag. goBack acts on it only while "ICM" is also non-empty, and the
	 * two are set and cleared together.
	 */
	private boolean searchActive = false;
	
	private String shareText = "";
	private String statusBarColor = "";
	/**
	 * The map of the last tapped row, kept so its index in the full list can be looked up before
	 * the detail screen opens.
	 */
	private HashMap<String, Object> selectedNote = new HashMap<>();
	private String searchText = "";
	/**
	 * Doubles used as loop counters by the search filter and cast to int on each use.
	 */
	private double lastIndex = 0;
	private double count = 0;
	private String uploadPath = "";
	private String intentUrl = "";
	
	/**
	 * The list currently shown: the whole saved array, or the filtered subset while a search term
	 * is typed. Every adapter is built directly on it.
	 */
	private ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
	/**
	 * Scratch copy of the saved array, reloaded for each single-note delete so the removal applies
	 * to the full list rather than the filtered one.
	 */
	private ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
	
	private Calendar calendar = Calendar.getInstance();
	/**
	 * One Intent reused for both detail screens. Extras put on it by a row click stay on it for
	 * later launches.
	 */
	private Intent detailIntent = new Intent();
	private Intent spareIntent = new Intent();
	/**
	 * Reused to hand selected WebView URLs to other apps through ACTION_VIEW.
	 */
	private Intent linkIntent = new Intent();
	
	private FloatingActionButton _fab;
	private LinearLayout linear53;
	private LinearLayout linear228;
	private WebView webview1;
	private LinearLayout ads1;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private LinearLayout da;
	private TextView textview2;
	private LinearLayout linear229;
	private LinearLayout linear226;
	private LinearLayout set;
	private EditText search;
	private ImageView imageview51;
	private LinearLayout linear230;
	private ImageView imageview69;
	private LinearLayout linear227;
	private ImageView imageview49;
	private LinearLayout lp;
	private ListView listview1;
	private LinearLayout hhhg;
	private ImageView imageview67;
	private TextView textview1;
	private ImageView imageview68;
	private TextView use;
	
	/**
	 * Holds "SDL" (the JSON note array) and the row-click hand-off keys "note", "nothing", "date"
	 * and "pal".
	 */
	private SharedPreferences notePrefs;
	/**
	 * One builder shared by delete-all and single delete. Each caller sets its own positive button
	 * before show, so the latest listener set is the one that runs.
	 */
	private AlertDialog.Builder deleteDialog;
	/**
	 * Holds "ICM" (search-mode marker) and "position" ("none" for a new note).
	 */
	private SharedPreferences statePrefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because every findViewById there reads from
		// it.
		setContentView(R.layout.sas);
		com.google.firebase.FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		
		linear53 = (LinearLayout) findViewById(R.id.linear53);
		linear228 = (LinearLayout) findViewById(R.id.linear228);
		webview1 = (WebView) findViewById(R.id.webview1);
		// JavaScript and zoom are turned on before the client that watches page loads is attached.
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		ads1 = (LinearLayout) findViewById(R.id.ads1);
		linear137 = (LinearLayout) findViewById(R.id.linear137);
		title = (ImageView) findViewById(R.id.title);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		da = (LinearLayout) findViewById(R.id.da);
		textview2 = (TextView) findViewById(R.id.textview2);
		linear229 = (LinearLayout) findViewById(R.id.linear229);
		linear226 = (LinearLayout) findViewById(R.id.linear226);
		set = (LinearLayout) findViewById(R.id.set);
		search = (EditText) findViewById(R.id.search);
		imageview51 = (ImageView) findViewById(R.id.imageview51);
		linear230 = (LinearLayout) findViewById(R.id.linear230);
		imageview69 = (ImageView) findViewById(R.id.imageview69);
		linear227 = (LinearLayout) findViewById(R.id.linear227);
		imageview49 = (ImageView) findViewById(R.id.imageview49);
		lp = (LinearLayout) findViewById(R.id.lp);
		listview1 = (ListView) findViewById(R.id.listview1);
		hhhg = (LinearLayout) findViewById(R.id.hhhg);
		imageview67 = (ImageView) findViewById(R.id.imageview67);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview68 = (ImageView) findViewById(R.id.imageview68);
		use = (TextView) findViewById(R.id.use);
		notePrefs = getSharedPreferences("zp", Activity.MODE_PRIVATE);
		deleteDialog = new AlertDialog.Builder(this);
		statePrefs = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		
		// Every page start is checked against link patterns, and matching URLs are handed to an
		// external app.
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
				// Plain substring tests, so a URL containing any of these fragments anywhere is
				// opened with ACTION_VIEW as a URI.
				if (_param2.contains("tel") || _param2.contains("mailto") || _param2.contains("mms") || _param2.contains("sms") || _param2.contains("smsto")) {
					linkIntent.setAction(Intent.ACTION_VIEW);
					linkIntent.setData(Uri.parse(_param2));
					startActivity(linkIntent);
				}
				else {
					if (_param2.contains("https://t.me/") || _param2.contains("market://details?id=") || _param2.contains("whatsapp://") || _param2.contains("tg:resolve?domain") || _param2.contains("https://play.google.com/store/apps/details?id=") || _param2.contains("https://chat.whatsapp.com/")) {
						linkIntent.setAction(Intent.ACTION_VIEW);
						linkIntent.setData(Uri.parse(_param2));
						startActivity(linkIntent);
					}
					else {
						if (intentUrl.matches("intent://.*")) {
							linkIntent.setAction(Intent.ACTION_VIEW);
							linkIntent.setData(Uri.parse(intentUrl.replaceFirst("intent", "https")));
							startActivity(linkIntent);
						}
					}
				}
				// The superclass call runs even after an external app was launched, so the
				// WebView's own load continues.
				super.onPageStarted(_param1, _param2, _param3);
			}
			
			@Override
			public void onPageFinished(WebView _param1, String _param2) {
				
				super.onPageFinished(_param1, _param2);
			}
		});
		
		// The title image behaves like back: it closes search if open, otherwise finishes the
		// activity.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				goBack();
			}
		});
		
		// Refilters on every keystroke from a fresh copy of the saved array, so deleting
		// characters brings back notes that an earlier filter removed.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeq2 = _charSeq.toString();
				
				// The trimmed term is matched case-insensitively against each note's "note" text.
				searchText = _charSeq2.trim();
				// With nothing ever saved, the list is left as it is and only the clear icon below
				// reacts.
				if (!notePrefs.getString("SDL", "").equals("")) {
					notes = new Gson().fromJson(notePrefs.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (searchText.length() > 0) {
						// walk backwards so removals don't shift the items still to check
						lastIndex = notes.size() - 1;
						count = notes.size();
						// Example: notes "Buy milk", "Call", "MILK run" and the term "milk".
						// Indexes 2, 1 and 0 are checked, and only "Call" fails and is removed,
						// leaving two notes.
						for(int _repeat29 = 0; _repeat29 < (int)(count); _repeat29++) {
							if (!notes.get((int)lastIndex).get("note").toString().toLowerCase().contains(searchText.toLowerCase())) {
								notes.remove((int)lastIndex);
							}
							lastIndex--;
						}
					}
					// The adapter gets the same list object as notes, so later row deletes and
					// refreshList stay in step with it.
					listview1.setAdapter(new Listview1Adapter(notes));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					// An empty match hides the list and shows the empty panel, whose text repeats
					// the raw, untrimmed query.
					if (notes.size() > 0) {
						listview1.setVisibility(View.VISIBLE);
						hhhg.setVisibility(View.GONE);
					}
					else {
						listview1.setVisibility(View.GONE);
						hhhg.setVisibility(View.VISIBLE);
						use.setText("No result found ".concat(search.getText().toString()));
					}
				}
				// The clear icon follows the untrimmed text, so a query of only spaces still shows
				// it.
				if (_charSeq2.length() > 0) {
					imageview51.setVisibility(View.VISIBLE);
				}
				else {
					imageview51.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Clearing the text fires the watcher, which reloads and shows the full saved list.
		imageview51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				search.setText("");
				imageview51.setVisibility(View.INVISIBLE);
			}
		});
		
		// Toggles search mode: a second tap closes it through exitSearchMode.
		linear230.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (searchActive) {
					exitSearchMode();
				}
				else {
					searchActive = true;
					da.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.GONE);
					// "ICM" holding any non-empty value marks search mode as open. goBack reads it to
					// choose between closing the search and finishing the activity. exitSearchMode and
					// initializeLogic reset it to "".
					statePrefs.edit().putString("ICM", "JC").commit();
					// Focus is requested before asking for the soft keyboard, which appears only
					// for a focused view. Any failure in that request is swallowed.
					search.requestFocus();
					try {
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((search), InputMethodManager.SHOW_IMPLICIT);
					} catch (Exception e) {}
				}
			}
		});
		
		// Asks for confirmation, then writes an empty array to "SDL". _getData later reads "[]" as
		// a saved empty list and shows the empty panel.
		linear227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				deleteDialog.setIcon(R.drawable.ic_delete_black);
				deleteDialog.setTitle("Delete");
				deleteDialog.setMessage(" Are you sure you want to delete All?");
				deleteDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Clearing notes also empties the current adapter's list, because both are
						// the same object.
						notes.clear();
						notePrefs.edit().putString("SDL", new Gson().toJson(notes)).commit();
						refreshList();
						updateListVisibility();
						SketchwareUtil.showMessage(getApplicationContext(), "Delete Complete");
					}
				});
				deleteDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				deleteDialog.create().show();
			}
		});
		
		// Starts a new note on the detail screen.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The "position" value "none" in statePrefs marks a new note, as opposed to
				// opening an existing one. exitSearchMode runs after startActivity, so search closes while
				// the next screen opens.
				detailIntent.setClass(getApplicationContext(), Sss1Activity.class);
				statePrefs.edit().putString("position", "none").commit();
				// Any "position" or "data" extras left on detailIntent by an earlier row click
				// travel along with this launch.
				startActivity(detailIntent);
				exitSearchMode();
			}
		});
	}
	
	/**
	 * Runs once after the views are bound. It loads the notes, attaches scroll and keyboard
	 * listeners and resets search state.
	 */
	private void initializeLogic() {
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		applyStatusBarStyle();
		setCardView(linear53, 0, "#FFFFFF", 15, 0, "");
		hideListDivider(listview1);
		listview1.setVerticalScrollBarEnabled(false);
		// The first load runs before the buttons are hidden below. onResume follows onCreate and
		// calls _getData again, which shows them once notes exist.
		_getData();
		// Hides the add button while scrolling toward later rows and shows it when scrolling back.
		// For example, a first visible row moving from 3 to 5 hides it, and moving from 5 to 2
		// shows it.
		listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastFirstVisibleItem;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				if (mLastFirstVisibleItem<firstVisibleItem)
				{
					_fab.hide();
				}
				if (mLastFirstVisibleItem>firstVisibleItem)
				{
					_fab.show();
				}
				mLastFirstVisibleItem=firstVisibleItem;
			}
		});
		setupAds();
		// Clears any search marker left in storage from an earlier run, so back does not wait on a
		// search that is no longer open.
		statePrefs.edit().putString("ICM", "").commit();
		da.setVisibility(View.GONE);
		linear230.setVisibility(View.GONE);
		linear227.setVisibility(View.GONE);
		// The keyboard's search key toggles the field's enabled state off and on. Returning true
		// marks the action as handled, and any other action returns false for default handling.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() { @Override public boolean onEditorAction(TextView _v, int _id, KeyEvent event){
			if (_id==EditorInfo.IME_ACTION_SEARCH) {
				reenableSearch();
				return true;
			}
			return false;
		}});
		imageview51.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Results are passed to the superclass only. Changes made on the detail screens are picked up
	 * by onResume instead.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from "SDL" each time the screen returns, so notes added or edited elsewhere
		// appear.
		_getData();
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through goBack, so an open search closes before the activity finishes.
		goBack();
	}
	
	/**
	 * Rebuilds notes and the adapter from storage. When "SDL" is empty, the current list and views
	 * are kept.
	 */
	private void _getData() {
		if (!notePrefs.getString("SDL", "").equals("")) {
			notes = new Gson().fromJson(notePrefs.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			listview1.setAdapter(new Listview1Adapter(notes));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			updateListVisibility();
		}
	}
	
	
	/**
	 * Shows the empty-state panel when there are no notes, and otherwise shows the search and
	 * delete-all buttons.
	 */
	private void updateListVisibility() {
		if (notes.size() > 0) {
			lp.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
			linear230.setVisibility(View.VISIBLE);
		}
		else {
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
			linear230.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * A fresh adapter over notes, used after deletes that changed notes in place.
	 */
	private void refreshList() {
		listview1.setAdapter(new Listview1Adapter(notes));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	private void setupAds() {
	}
	
	private void reservedHook() {

	}
	
	/**
	 * Paints the view with a rounded, filled GradientDrawable and sets its elevation, with radius
	 * and elevation in pixels. A strokeSize of 0 means no border.
	 */
	private void setCardView(View view, double cornerRadius, String backgroundColor, double elevation, double strokeSize, String strokeColor) {
		if (strokeSize == 0) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setCornerRadius((float)cornerRadius);
			// The "#" is stripped and then added back, so "FFFFFF" and "#FFFFFF" give the same
			// color.
			gd.setColor(Color.parseColor("#" + backgroundColor.replace("#", "")));
			view.setBackground(gd);
			view.setElevation((float)elevation);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setStroke((int) strokeSize, Color.parseColor("#" + strokeColor.replace("#", "")));
			gd.setCornerRadius((float)cornerRadius);
			gd.setColor(Color.parseColor("#" + backgroundColor.replace("#", "")));
			view.setBackground(gd);
			view.setElevation((float)elevation);
		}
	}
	
	
	/**
	 * A null divider removes the lines between rows.
	 */
	private void hideListDivider(ListView listView) {
		listView.setDivider(null);
	}
	
	
	/**
	 * Gives the view a rounded background. With ripple true, that background becomes the content
	 * of a RippleDrawable with a fixed dark ripple and no mask, and the view is made clickable.
	 */
	private void setRippleCard(View view, double radius, double rippleElevation, String rippleColor, boolean ripple) {
		if (ripple) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(rippleColor));
			gd.setCornerRadius((int) radius);
			view.setElevation((int) rippleElevation);
			// A single empty state set matches every state, so the ripple color is always
			// 0xFF212121.
			android.content.res.ColorStateList csl = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{0xFF212121});
			 android.graphics.drawable.RippleDrawable rd = new android.graphics.drawable.RippleDrawable(csl, gd, null);
			view.setClickable(true);
			view.setBackground(rd);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(rippleColor));
			// The radius is cast to int first, so 7.5 becomes 7 pixels. Unlike setCardView,
			// rippleColor must carry its own "#".
			gd.setCornerRadius((int) radius);
			view.setBackground(gd);
			view.setElevation((int) rippleElevation);
		}
	}
	
	
	/**
	 * Gives the status and navigation bars a white color with dark icons.
	 */
	private void applyStatusBarStyle() {
		statusBarColor = "#FFFFFF";
		Window window = getWindow();
		
		window.setStatusBarColor(Color.parseColor(statusBarColor));
		
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				);
		// setSystemUiVisibility replaces the flags rather than adding them, so this second call
		// leaves both light-bar flags set.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
				View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
				);
		window.setNavigationBarColor(Color.parseColor(statusBarColor));
	}
	
	/**
	 * Draws a fixed 2-pixel border in strokeColor around a rounded fill. Both colors must be
	 * parseable by Color.parseColor.
	 */
	private void setStrokedCard(View view, String strokeColor, double radius, String backgroundColor) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(backgroundColor));
		gd.setCornerRadius((float)radius);
		gd.setStroke(2, Color.parseColor(strokeColor));
		view.setBackground(gd);
	}
	
	
	/**
	 * Toggles the field's enabled state off and back on, leaving it enabled.
	 */
	private void reenableSearch() {
		search.setEnabled(false);
		search.setEnabled(true);
	}
	
	
	/**
	 * Closes search mode in both the flag and "ICM".
	 */
	private void exitSearchMode() {
		searchActive = false;
		da.setVisibility(View.GONE);
		textview2.setVisibility(View.VISIBLE);
		search.setEnabled(false);
		search.setEnabled(true);
		// Clearing the text runs the watcher, which reloads the full saved array into notes and
		// the list.
		search.setText("");
		statePrefs.edit().putString("ICM", "").commit();
	}
	
	
	/**
	 * Finishes only when "ICM" is empty. While search is open, back closes it and the activity
	 * stays.
	 */
	private void goBack() {
		if (statePrefs.getString("ICM", "").length() > 0) {
			if (searchActive) {
				exitSearchMode();
			}
		}
		else {
			finish();
		}
	}
	
	/**
	 * Shows a short toast using the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's position in window coordinates. Index 0 of getLocationInWindow is x, and
	 * index 1 is y.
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
	 * Inclusive range: with min 1 and max 6, nextInt(6) gives 0 to 5, plus 1 gives 1 to 6. If max
	 * is less than min, the bound is not positive and nextInt throws.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can hold unchecked positions with a false value. Only true entries
			// are returned, as doubles.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the display density. For example, 16 dp at density 2.0 gives 32.
	 */
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Width and height in raw pixels, taken from the current display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Binds note maps to rows of the fvh layout and wires each row's menu and tap.
	 */
	public class Listview1Adapter extends BaseAdapter {
		/**
		 * The list the adapter was built on, which is the same object as notes at that time.
		 */
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		/**
		 * getItem and getItemId use the position directly, without the reversal that getView
		 * applies.
		 */
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row is reused when one is passed in, and only a missing one is inflated.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.fvh, null);
			}
			
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			
			// The flat white card is reapplied to each row, including recycled ones.
			setRippleCard(linear2, 7, 5, "#FFFFFF", false);
			// rows are shown in reverse order, newest note first
			if (_data.get(_data.size() - 1 - _position).containsKey("note")) {
				textview1.setText(_data.get(_data.size() - 1 - _position).get("note").toString());
			}
			// Rows without "timeline" hide the time label. Rows with it build one from "date" and
			// "timer".
			if (_data.get(_data.size() - 1 - _position).containsKey("timeline")) {
				// The shared calendar is reset to now for each row. It supplies today's date for
				// the second comparison.
				calendar = Calendar.getInstance();
				textview3.setVisibility(View.VISIBLE);
				// Yesterday is the date one day before today, compared as text with the stored
				// "date" in the same "E, dd MMM yyyy" pattern.
				Calendar _yesterday = Calendar.getInstance();
				_yesterday.add(Calendar.DAY_OF_MONTH, -1);
				// Yesterday is tested first, then today, and anything else shows as "Time - <date>
				// - <timer>".
				if (new SimpleDateFormat("E, dd MMM yyyy").format(_yesterday.getTime()).equals(_data.get(_data.size() - 1 - _position).get("date").toString())) {
					// The label is written to notePrefs under "pal" and then read back into the
					// row's time label, which the row click copies into "date".
					notePrefs.edit().putString("pal", "Yesterday - ".concat(_data.get(_data.size() - 1 - _position).get("timer").toString())).commit();
					textview3.setText(notePrefs.getString("pal", ""));
				}
				else {
					// Each row overwrites "pal", so only the label of the last bound row remains
					// stored.
					if (_data.get(_data.size() - 1 - _position).get("date").toString().equals((new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime())))) {
						notePrefs.edit().putString("pal", "Today - ".concat(_data.get(_data.size() - 1 - _position).get("timer").toString())).commit();
						textview3.setText(notePrefs.getString("pal", ""));
					}
					else {
						// A date that is neither yesterday nor today is shown in full, followed by
						// the time.
						notePrefs.edit().putString("pal", ("Time - ".concat(_data.get(_data.size() - 1 - _position).get("date").toString())).concat(" - ".concat(_data.get(_data.size() - 1 - _position).get("timer").toString()))).commit();
						textview3.setText(notePrefs.getString("pal", ""));
					}
				}
			}
			else {
				textview3.setVisibility(View.GONE);
			}
			
			// The row's overflow icon opens a popup with Delete, Share and Copy.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					PopupMenu popup = new PopupMenu(SasActivity.this, imageview1);
					Menu menu = popup.getMenu();
					menu.add("Delete");
					menu.add("Share");
					menu.add("Copy");
					// Items are told apart by their shown title, so renaming a menu entry also
					// needs the matching case below.
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							String title = item.getTitle().toString();
							switch (title) {
								case "Delete":
								// Reconfigures the shared dialog builder for a single note before
								// showing it.
								deleteDialog.setIcon(R.drawable.ic_delete_black);
								deleteDialog.setTitle("Delete");
								deleteDialog.setMessage(" Are you sure you want to delete text?");
								deleteDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// Removes by the reversed index, so it deletes the note
										// under the tapped row. _data is the list the adapter was
										// built from. After a search it holds only the filtered
										// matches, so the note also leaves the whole saved list,
										// which is what gets written back to "SDL".
										listMap = new Gson().fromJson(notePrefs.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										// remove(Object) on listMap drops the first saved map
										// equal in content to the removed row.
										listMap.remove(_data.remove(_data.size() - 1 - _position));
										notePrefs.edit().putString("SDL", new Gson().toJson(listMap)).commit();
										refreshList();
										updateListVisibility();
										SketchwareUtil.showMessage(getApplicationContext(), "Delete Complete");
									}
								});
								deleteDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() { 
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								deleteDialog.create().show();
								return true;
								case "Share":
								// The note text under the tapped row, read with the same reversed
								// index, is sent through a text/plain chooser.
								shareText = _data.get(_data.size() - 1 - _position).get("note").toString();
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
								startActivity(Intent.createChooser(shareIntent, "shares using"));
								return true;
								// Copies the note text to the clipboard under the label
								// "clipboard" and confirms with a message.
								case "Copy":
								((android.content.ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("clipboard", _data.get(_data.size() - 1 - _position).get("note").toString()));
								SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
								return true;
							}
							return false;
						}
					});
					popup.show();
				}
			});
			
			// Opens the note in SssActivity and hands it over both through notePrefs keys and
			// through intent extras.
			linear2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					exitSearchMode();
					detailIntent.setClass(getApplicationContext(), SssActivity.class);
					// The title is stored under the key "nothing", alongside the note text under
					// "note".
					notePrefs.edit().putString("note", _data.get(_data.size() - 1 - _position).get("note").toString()).commit();
					notePrefs.edit().putString("nothing", _data.get(_data.size() - 1 - _position).get("title").toString()).commit();
					// The stored "date" is the row's shown label, such as "Today - ..." or
					// "Yesterday - ...", not the raw saved date.
					notePrefs.edit().putString("date", textview3.getText().toString()).commit();
					selectedNote = _data.get(_data.size() - 1 - _position);
					// exitSearchMode has reloaded the whole saved list into notes, so the tapped note's index
					// there, not the on-screen position, is passed, and the detail screen
					// addresses the same element.
					detailIntent.putExtra("position", String.valueOf(notes.indexOf(selectedNote)));
					// The whole note map travels as JSON in the "data" extra.
					detailIntent.putExtra("data", new Gson().toJson(selectedNote));
					startActivity(detailIntent);
					
				}
			});
			
			// The same view is returned whether it was recycled or newly inflated.
			return _view;
		}
	}
}
