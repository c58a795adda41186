/*
 * Shows either a saved favourites list or a saved history list of text entries, and lets the user
 * search, delete, share, copy or pick an entry. On start the "kolkat" value picks the mode, the
 * matching JSON from the "sp" preferences is parsed into favourites or listmap, and a fresh
 * adapter is built over that list. The adapters render entries newest first with a relative day
 * label, and their popup menus edit the same fields and write them back to "sp". Search mode is
 * tracked twice, in searchActive and in the "ICM" marker in the "fon" preferences, and goBack
 * relies on both being cleared together. Choosing a row stores its text under "key" in the "ww"
 * preferences and closes the screen.
 */
package com.priromex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows two stored text lists. When "kolkat" in the "xx" preferences is non-empty, listview1 shows
 * the "SDL" list (favourites); otherwise listview2 shows the "Maine" list (listmap). Both lists are
 * stored as Gson JSON in the "sp" preferences.
 */
public class HgcActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	private TimerTask timerTask;
	
	private double number = 0;
	/**
	 * Text of the entry most recently shared from a row popup.
	 */
	private String shares = "";
	/**
	 * True only while the search panel da is shown. It is set by the linear230 click and cleared
	 * by exitSearchMode and by both visibility updaters, each of which also clears "ICM".
	 */
	private boolean searchActive = false;
	/**
	 * Trimmed search query, so "  ab " filters the same as "ab".
	 */
	private String edittext_string = "";
	/**
	 * Index walked from the last element down to 0 while filtering. list_number2 holds the element
	 * count taken before any removal, so the loop runs once per original element.
	 */
	private double list_number = 0;
	private double list_number2 = 0;
	private String fontName = "";
	private String typeace = "";
	private String esf = "";
	
	/**
	 * Entry being built by "Add Favourite Page" before it is appended to favourites.
	 */
	private HashMap<String, Object> newFavourite = new HashMap<>();
	private String statusBarColor = "";
	private String upl = "";
	private String url = "";
	/**
	 * Favourite entries. Gson reads replace the whole list, and adapters keep a reference to the
	 * list they were built with, so after a reassignment an adapter may hold an older list than
	 * this field.
	 */
	private ArrayList<HashMap<String, Object>> favourites = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> sa = new ArrayList<>();
	/**
	 * History entries read from the "Maine" key. It is reassigned and filtered in place the same
	 * way as favourites.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private Intent d = new Intent();
	private Intent as = new Intent();
	private Intent g = new Intent();
	private Intent c = new Intent();
	private Intent ak = new Intent();
	
	private Calendar calendar = Calendar.getInstance();
	/**
	 * One intent reused for every external link: action and data are overwritten before each
	 * startActivity.
	 */
	private Intent linkIntent = new Intent();
	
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
	private ListView listview2;
	private ListView listview1;
	private LinearLayout hhhg;
	private ImageView imageview67;
	private TextView textview1;
	private ImageView imageview68;
	private TextView use;
	
	/**
	 * Holds the "SDL" favourites JSON and the "Maine" history JSON.
	 */
	private SharedPreferences sp;
	private AlertDialog.Builder ii;
	private AlertDialog.Builder ou;
	private AlertDialog.Builder qw;
	private AlertDialog.Builder ik;
	private SharedPreferences mk;
	/**
	 * Only its "kolkat" value is read, to choose favourites mode over history mode.
	 */
	private SharedPreferences xx;
	private AlertDialog.Builder deleteItemDialog;
	/**
	 * Receives the chosen row's text under "key" just before the screen finishes.
	 */
	private SharedPreferences ww;
	private AlertDialog.Builder uc;
	private AlertDialog.Builder zs;
	private AlertDialog.Builder deleteAllDialog;
	/**
	 * Holds the "ICM" search marker that goBack checks.
	 */
	private SharedPreferences fon;
	private SharedPreferences xz;
	private SharedPreferences mpl;
	private SharedPreferences setName1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.hgc);
		// Initializes the default Firebase app for this context before any view setup.
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds every view, opens each preference file and attaches the listeners. Nothing is loaded
	 * into the lists here; initializeLogic does that.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		linear53 = findViewById(R.id.linear53);
		linear228 = findViewById(R.id.linear228);
		webview1 = findViewById(R.id.webview1);
		// JavaScript and zoom are enabled on webview1 before its client is attached.
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		ads1 = findViewById(R.id.ads1);
		linear137 = findViewById(R.id.linear137);
		title = findViewById(R.id.title);
		linear55 = findViewById(R.id.linear55);
		da = findViewById(R.id.da);
		textview2 = findViewById(R.id.textview2);
		linear229 = findViewById(R.id.linear229);
		linear226 = findViewById(R.id.linear226);
		set = findViewById(R.id.set);
		search = findViewById(R.id.search);
		imageview51 = findViewById(R.id.imageview51);
		linear230 = findViewById(R.id.linear230);
		imageview69 = findViewById(R.id.imageview69);
		linear227 = findViewById(R.id.linear227);
		imageview49 = findViewById(R.id.imageview49);
		lp = findViewById(R.id.lp);
		listview2 = findViewById(R.id.listview2);
		listview1 = findViewById(R.id.listview1);
		hhhg = findViewById(R.id.hhhg);
		imageview67 = findViewById(R.id.imageview67);
		textview1 = findViewById(R.id.textview1);
		imageview68 = findViewById(R.id.imageview68);
		use = findViewById(R.id.use);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		ii = new AlertDialog.Builder(this);
		ou = new AlertDialog.Builder(this);
		qw = new AlertDialog.Builder(this);
		ik = new AlertDialog.Builder(this);
		mk = getSharedPreferences("mk", Activity.MODE_PRIVATE);
		xx = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		deleteItemDialog = new AlertDialog.Builder(this);
		ww = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		uc = new AlertDialog.Builder(this);
		zs = new AlertDialog.Builder(this);
		deleteAllDialog = new AlertDialog.Builder(this);
		fon = getSharedPreferences("fon", Activity.MODE_PRIVATE);
		xz = getSharedPreferences("xz", Activity.MODE_PRIVATE);
		mpl = getSharedPreferences("mpl", Activity.MODE_PRIVATE);
		setName1 = getSharedPreferences("setName1", Activity.MODE_PRIVATE);
		
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _param1, String _url, Bitmap _param3) {
				url = _url;
				// Hand phone, mail, messaging and app store links over to other apps
				if (_url.contains("tel") || (_url.contains("mailto") || (_url.contains("mms") || (_url.contains("sms") || _url.contains("smsto"))))) {
					linkIntent.setAction(Intent.ACTION_VIEW);
					linkIntent.setData(Uri.parse(_url));
					startActivity(linkIntent);
				}
				else {
					if (_url.contains("https://t.me/") || (_url.contains("market://details?id=") || (_url.contains("whatsapp://") || (_url.contains("tg:resolve?domain") || (_url.contains("https://play.google.com/store/apps/details?id=") || _url.contains("https://chat.whatsapp.com/")))))) {
						linkIntent.setAction(Intent.ACTION_VIEW);
						linkIntent.setData(Uri.parse(_url));
						startActivity(linkIntent);
					}
					else {
						if (url.matches("intent://.*")) {
							linkIntent.setAction(Intent.ACTION_VIEW);
							linkIntent.setData(Uri.parse(url.replaceFirst("intent", "https")));
							startActivity(linkIntent);
						}
					}
				}
				// The parent call runs after any hand-off, so the page still starts loading in
				// webview1 as well.
				super.onPageStarted(_param1, _url, _param3);
			}
			
			@Override
			public void onPageFinished(WebView _param1, String _param2) {
				super.onPageFinished(_param1, _param2);
			}
		});
		
		// Tapping the title acts like the Back key.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				goBack();
			}
		});
		
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// Runs on every edit, including the setText("") calls in exitSearchMode and the
				// visibility updaters. An empty query skips the filter, so clearing the box
				// reloads the full saved list.
				final String _charSeq = _param1.toString();
				if (xx.getString("kolkat", "").length() > 0) {
					edittext_string = _charSeq.trim();
					// With nothing stored under "SDL", favourites and the list view are left untouched.
					if (!sp.getString("SDL", "").equals("")) {
						favourites = new Gson().fromJson(sp.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// A query that trims to empty keeps every parsed entry.
						if (edittext_string.length() > 0) {
							// Walk backwards so removals don't shift the remaining indices
							list_number = favourites.size() - 1;
							list_number2 = favourites.size();
							// With three entries and query "ab", indexes 2, 1 and 0 are tested in
							// that order, and each entry whose "next" lacks "ab" in any letter
							// case is removed.
							for(int _repeat20 = 0; _repeat20 < (int)(list_number2); _repeat20++) {
								if (!favourites.get((int)list_number).get("next").toString().toLowerCase().contains(edittext_string.toLowerCase())) {
									favourites.remove((int)(list_number));
								}
								list_number--;
							}
						}
						// A new adapter is built over the filtered copy. Row clicks index into
						// favourites, so the adapter and the click handler must keep using the same list.
						listview1.setAdapter(new Listview1Adapter(favourites));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						if (favourites.size() > 0) {
							listview1.setVisibility(View.VISIBLE);
							hhhg.setVisibility(View.GONE);
							listview2.setVisibility(View.GONE);
						}
						else {
							listview2.setVisibility(View.GONE);
							listview1.setVisibility(View.GONE);
							hhhg.setVisibility(View.VISIBLE);
							use.setText("No result found ".concat(search.getText().toString()));
						}
					}
				}
				else {
					edittext_string = _charSeq.trim();
					if (!sp.getString("Maine", "").equals("")) {
						// Same handling as the favourites branch, for the "Maine" history JSON.
						listmap = new Gson().fromJson(sp.getString("Maine", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (edittext_string.length() > 0) {
							list_number = listmap.size() - 1;
							list_number2 = listmap.size();
							// Backward walk over listmap, as for favourites. Each entry must have
							// a "next" value, since toString is called on it.
							for(int _repeat20 = 0; _repeat20 < (int)(list_number2); _repeat20++) {
								if (!listmap.get((int)list_number).get("next").toString().toLowerCase().contains(edittext_string.toLowerCase())) {
									listmap.remove((int)(list_number));
								}
								list_number--;
							}
						}
						// The adapter and the listview2 click handler both index into listmap, so
						// they agree on which entry a row shows.
						listview2.setAdapter(new Listview2Adapter(listmap));
						((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
						if (listmap.size() > 0) {
							listview2.setVisibility(View.VISIBLE);
							listview1.setVisibility(View.GONE);
							hhhg.setVisibility(View.GONE);
						}
						else {
							listview2.setVisibility(View.GONE);
							hhhg.setVisibility(View.VISIBLE);
							use.setText("No result found ".concat(search.getText().toString()));
							listview1.setVisibility(View.GONE);
						}
					}
				}
				// The test uses the raw text, not the trimmed query, so a query of only spaces
				// still shows the clear button.
				if (_charSeq.length() > 0) {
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
		
		imageview51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Setting empty text fires onTextChanged, which reloads the unfiltered list.
				search.setText("");
				imageview51.setVisibility(View.INVISIBLE);
			}
		});
		
		linear230.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The same view toggles search mode on and off.
				if (searchActive) {
					exitSearchMode();
				}
				else {
					searchActive = true;
					da.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.GONE);
					// A non-empty "ICM" makes goBack close the search panel instead of the screen.
					fon.edit().putString("ICM", "JC").commit();
					search.requestFocus();
					// A failure to show the keyboard is ignored; the field still has focus.
					try {
						((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
					}catch(Exception e){}
				}
			}
		});
		
		linear227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The builder is shared, so each tap sets the buttons again and the newest
				// listeners replace the old ones.
				deleteAllDialog.setIcon(R.drawable.ic_delete_black);
				deleteAllDialog.setTitle("Delete All");
				deleteAllDialog.setMessage("Are You Sure You Want To Delete All Favourite Text ?");
				deleteAllDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						// The mode is read again when the dialog is confirmed, so the list that is
						// cleared matches the list on screen.
						if (xx.getString("kolkat", "").length() > 0) {
							favourites.clear();
							// An empty list is stored as the JSON "[]", not as an empty string, so
							// later loads parse it into an empty list.
							sp.edit().putString("SDL", new Gson().toJson(favourites)).commit();
							refreshFavouriteList();
							updateFavouriteVisibility();
							SketchwareUtil.showMessage(getApplicationContext(), "Delete All Successful");
						}
						else {
							listmap.clear();
							sp.edit().putString("Maine", new Gson().toJson(listmap)).commit();
							// A new adapter over the now-empty listmap, then the empty panel is
							// shown.
							refreshHistoryList();
							updateHistoryVisibility();
						}
					}
				});
				deleteAllDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				deleteAllDialog.create().show();
			}
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				// Rows are drawn newest first, so row p maps to index size-1-p. With five entries,
				// row 0 is index 4. commit writes the value before finish is called.
				ww.edit().putString("key", listmap.get(listmap.size() - 1 - _position).get("next").toString()).commit();
				finish();
			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				// Same mirrored index as above, applied to favourites.
				ww.edit().putString("key", favourites.get(favourites.size() - 1 - _position).get("next").toString()).commit();
				finish();
			}
		});
	}
	
	/**
	 * Styles the screen, resets the search marker, then loads the list for the current mode and
	 * shows it or the empty panel.
	 */
	private void initializeLogic() {
		// Uses the platform slide animations for this screen's entry transition.
		overridePendingTransition (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// White card with square corners, elevation 15 and no border.
		_Card_View(linear53, 0, "#FFFFFF", 15, 0, "");
		// Clears any marker left from an earlier visit, so Back closes the screen until search is
		// opened.
		fon.edit().putString("ICM", "").commit();
		da.setVisibility(View.GONE);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView _view, int _actionId, KeyEvent _event) {
				// Only the keyboard's search action is handled; it hides the keyboard, because
				// filtering has already happened in onTextChanged.
				if (_actionId == EditorInfo.IME_ACTION_SEARCH) {
					_search_block();
					return true;
				}
				return false;
			}
		});
		imageview51.setVisibility(View.INVISIBLE);
		setupLayoutDefaults();
		// Both lists are drawn without dividers or scroll bars.
		_HideDivider(listview1);
		_HideDivider(listview2);
		listview1.setVerticalScrollBarEnabled(false);
		listview2.setVerticalScrollBarEnabled(false);
		setupStatusBar();
		setupAds();
		// "kolkat" set: show the favourites list, otherwise the history list
		if (xx.getString("kolkat", "").length() > 0) {
			listview2.setVisibility(View.GONE);
			// _getData fills listview1 only when "SDL" holds data. Otherwise favourites stays empty and
			// updateFavouriteVisibility shows the empty panel.
			_getData();
			updateFavouriteVisibility();
		}
		else {
			// History mode: listview2 is shown and the labels and empty-state icon are changed to
			// the history texts.
			listview2.setVisibility(View.VISIBLE);
			listview1.setVisibility(View.GONE);
			textview2.setText("History Page ");
			textview1.setText("History Page Empty ");
			imageview67.setImageResource(R.drawable.ic_restore_black);
			// If "Maine" is empty, listmap stays empty and the next call shows the empty panel.
			loadHistory();
			updateHistoryVisibility();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only delegates; no result is handled here.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Back follows the same search-aware rule as the title tap.
		goBack();
	}
	public void drawableclass(){}



	/**
	 * Adapter for favourites. Each entry is a map with "next" (text), "timer" ("hh:mm a"), "time" ("E, dd
	 * MMM yyyy") and "timeline" ("dd").
	 */
	public class Listview1Adapter extends BaseAdapter    {
		
		/**
		 * The list passed in is stored as is, not copied, so removals through _data change the
		 * caller's list.
		 */
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
			
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			// Returns by the raw index, unlike getView, which mirrors the position.
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row position doubles as the id.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled row is reused as is. Its fields are overwritten below, and textview3 is
			// shown or hidden for each entry.
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				// Inflated without a parent; the list attaches the row itself.
				_view = _inflater.inflate(R.layout.fvh, null);
			}
			
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			
			// Rounded white fill with radius 7, elevation 5 and no ripple.
			applyRippleCard(linear2, 7, 5, "#FFFFFF", false);
			// Items are shown newest first
			if (_data.get(_data.size()-1-_position).containsKey("next")) {
				textview1.setText(_data.get(_data.size()-1-_position).get("next").toString());
			}
			// Entries without "timeline" hide the date line. Only the presence of that key is
			// checked; the label text comes from "time" and "timer".
			if (_data.get(_data.size()-1-_position).containsKey("timeline")) {
				// Reset to now, so the "Today" check compares against the current date.
				calendar = Calendar.getInstance();
				textview3.setVisibility(View.VISIBLE);
				// The saved date ("time") is compared with the date n days before today. For
				// example, an entry saved yesterday at 10:30 reads "Yesterday - 10:30 AM".
				if (_daysAgo(1).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
					textview3.setText("Yesterday - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
				}
				else {
					if (_daysAgo(2).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
						textview3.setText("Two Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
					}
					else {
						if (_daysAgo(3).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
							textview3.setText("Three Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
						}
						else {
							if (_daysAgo(4).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
								textview3.setText("Four Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
							}
							else {
								if (_daysAgo(5).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
									textview3.setText("Five Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
								}
								else {
									if (_daysAgo(6).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
										textview3.setText("Six Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
									}
									else {
										if (_daysAgo(7).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
											textview3.setText("Seven Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
										}
										else {
											if (_daysAgo(8).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
												textview3.setText("Eight Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
											}
											else {
												if (_daysAgo(9).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
													textview3.setText("Nine Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
												}
												else {
													if (_daysAgo(10).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
														textview3.setText("Ten Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
													}
													else {
														// Reached only when no one-to-ten-days-ago date
														// matched. Today's entries read "Today - " plus the
														// time, and older ones read "Time - " plus the full
														// date and time.
														if (_data.get(_data.size()-1-_position).get("time").toString().equals(new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()))) {
															textview3.setText("Today - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
														}
														else {
															textview3.setText("Time - ".concat(_data.get(_data.size()-1-_position).get("time").toString()).concat(" - ".concat(_data.get(_data.size()-1-_position).get("timer").toString())));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else {
				textview3.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind, so a recycled row acts on its current
			// position.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The popup is anchored to the row's icon.
					PopupMenu popup = new PopupMenu(HgcActivity.this, imageview1);
					Menu popupMenu = popup.getMenu();
					popupMenu.add("Delete");
					popupMenu.add("Share");
					popupMenu.add("Copy");
					
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Menu items are told apart by their titles, so each case string must
							// match a title added above.
							switch (item.getTitle().toString()) {
								case "Delete":
									deleteItemDialog.setIcon(R.drawable.ic_delete_black);
									deleteItemDialog.setTitle("Delete");
									deleteItemDialog.setMessage(" Are you sure you want to delete text?");
									deleteItemDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											// Removes from the adapter's own list, which is favourites
											// when built by this class (only the matches while a
											// search is shown), and from the whole saved list,
											// which becomes favourites and is saved as "SDL".
											favourites = new Gson().fromJson(sp.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
											// _data.remove returns the removed map, and
											// favourites.remove removes the first map with equal
											// contents, so with duplicates only one copy is
											// dropped from the saved list.
											favourites.remove(_data.remove(_data.size()-1-_position));
											sp.edit().putString("SDL", new Gson().toJson(favourites)).commit();
											// The adapter is rebuilt over the whole saved list,
											// which replaces any filtered view; the visibility
											// update then leaves search mode.
											refreshFavouriteList();
											updateFavouriteVisibility();
											SketchwareUtil.showMessage(getApplicationContext(), "Delete Complete");
										}
									});
									deleteItemDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
									deleteItemDialog.create().show();
									return true;
								case "Share":
									
									shares = _data.get(_data.size()-1-_position).get("next").toString();
									Intent sendIntent = new Intent();
									sendIntent.setAction(Intent.ACTION_SEND);
									sendIntent.setType("text/plain");
									sendIntent.putExtra(Intent.EXTRA_TEXT, shares);
									// The chooser lets the user pick the app that receives the
									// plain text.
									startActivity(Intent.createChooser(sendIntent, "shares using"));
									return true;
								case "Copy":
									((ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", _data.get(_data.size()-1-_position).get("next").toString()));
									SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
									return true;
								default:
									return false;
							}
						}
					});
					
					popup.show();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Adapter for the history list: rows look and behave like favourite rows, and the popup can
	 * also copy an entry into favourites.
	 */
	public class Listview2Adapter extends BaseAdapter    {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
			
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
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
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.fvh, null);
			}
			
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			
			applyRippleCard(linear2, 7, 5, "#FFFFFF", false);
			if (_data.get(_data.size()-1-_position).containsKey("next")) {
				textview1.setText(_data.get(_data.size()-1-_position).get("next").toString());
			}
			if (_data.get(_data.size()-1-_position).containsKey("timeline")) {
				calendar = Calendar.getInstance();
				textview3.setVisibility(View.VISIBLE);
				if (_daysAgo(1).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
					textview3.setText("Yesterday - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
				}
				else {
					if (_daysAgo(2).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
						textview3.setText("Two Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
					}
					else {
						if (_daysAgo(3).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
							textview3.setText("Three Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
						}
						else {
							if (_daysAgo(4).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
								textview3.setText("Four Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
							}
							else {
								if (_daysAgo(5).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
									textview3.setText("Five Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
								}
								else {
									if (_daysAgo(6).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
										textview3.setText("Six Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
									}
									else {
										if (_daysAgo(7).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
											textview3.setText("Seven Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
										}
										else {
											if (_daysAgo(8).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
												textview3.setText("Eight Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
											}
											else {
												if (_daysAgo(9).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
													textview3.setText("Nine Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
												}
												else {
													if (_daysAgo(10).equals(_data.get(_data.size()-1-_position).get("time").toString())) {
														textview3.setText("Ten Days Ago - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
													}
													else {
														if (_data.get(_data.size()-1-_position).get("time").toString().equals(new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()))) {
															textview3.setText("Today - ".concat(_data.get(_data.size()-1-_position).get("timer").toString()));
														}
														else {
															textview3.setText("Time - ".concat(_data.get(_data.size()-1-_position).get("time").toString()).concat(" - ".concat(_data.get(_data.size()-1-_position).get("timer").toString())));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else {
				textview3.setVisibility(View.GONE);
			}
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					PopupMenu popup = new PopupMenu(HgcActivity.this, imageview1);
					Menu popupMenu = popup.getMenu();
					popupMenu.add("Delete");
					popupMenu.add("Share");
					popupMenu.add("Copy");
					popupMenu.add("Add Favourite Page");
					
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getTitle().toString()) {
								case "Delete":
									deleteItemDialog.setIcon(R.drawable.ic_delete_black);
									deleteItemDialog.setTitle("Delete");
									deleteItemDialog.setMessage(" Are you sure you want to delete text?");
									deleteItemDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											// Removes the tapped entry from the whole saved list
											// (_data holds only the matches while a search is
											// shown), which becomes listmap and is saved as
											// "Maine"; the empty state is then recomputed.
											listmap = new Gson().fromJson(sp.getString("Maine", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
											// Removes the first saved entry whose contents equal
											// the tapped one, so duplicates are removed one at a
											// time.
											listmap.remove(_data.remove(_data.size()-1-_position));
											sp.edit().putString("Maine", new Gson().toJson(listmap)).commit();
											// Rebuilds listview2 over the full saved list, then
											// recomputes the empty panel and leaves search mode.
											refreshHistoryList();
											updateHistoryVisibility();
										}
									});
									deleteItemDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
									deleteItemDialog.create().show();
									return true;
								case "Share":
									
									shares = _data.get(_data.size()-1-_position).get("next").toString();
									Intent sendIntent = new Intent();
									sendIntent.setAction(Intent.ACTION_SEND);
									sendIntent.setType("text/plain");
									sendIntent.putExtra(Intent.EXTRA_TEXT, shares);
									startActivity(Intent.createChooser(sendIntent, "shares using"));
									return true;
								case "Add Favourite Page":
									// Load the saved favourites first so the new entry is appended to them
									_getData();
									// One timestamp feeds all three date fields, so they describe
									// the same instant.
									calendar = Calendar.getInstance();
									newFavourite = new HashMap<>();
									newFavourite.put("next", _data.get(_data.size()-1-_position).get("next").toString());
									// "hh:mm a" is a 12-hour time with an AM/PM marker, such as
									// "03:07 PM". "time" uses the same pattern that _daysAgo
									// produces, so the adapters can compare the two strings.
									newFavourite.put("timer", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
									newFavourite.put("time", new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()));
									newFavourite.put("timeline", new SimpleDateFormat("dd").format(calendar.getTime()));
									// Appended to the end of favourites, so it is shown first in the
									// favourites list. Repeated taps store duplicates; nothing is
									// deduplicated.
									favourites.add(newFavourite);
									// The whole list, including the new entry, replaces the "SDL"
									// JSON.
									sp.edit().putString("SDL", new Gson().toJson(favourites)).commit();
									SketchwareUtil.showMessage(getApplicationContext(), "Successfully Save Favourite Page");
									return true;
								case "Copy":
									((ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", _data.get(_data.size()-1-_position).get("next").toString()));
									SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
									return true;
								default:
									return false;
							}
						}
					});
					
					popup.show();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * The date _days days before today in the "E, dd MMM yyyy" pattern of the entries' "time".
	 */
	private String _daysAgo(final int _days) {
		Calendar _day = Calendar.getInstance();
		_day.add(Calendar.DAY_OF_MONTH, -_days);
		return new SimpleDateFormat("E, dd MMM yyyy").format(_day.getTime());
	}
	
	/**
	 * With nothing stored under "SDL", favourites keeps its current contents and no adapter is set.
	 */
	private void _getData() {
		if (!sp.getString("SDL", "").equals("")) {
			favourites = new Gson().fromJson(sp.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			// Builds listview1's adapter over the freshly parsed list, so rows and clicks share
			// one list.
			listview1.setAdapter(new Listview1Adapter(favourites));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			updateFavouriteVisibility();
		}
	}
	
	
	/**
	 * Hides the keyboard when the search action is pressed.
	 */
	private void _search_block() {
		_isKeyboardShown(false, search);
	}
	
	
	/**
	 * Showing needs the target field; hiding uses the window token of the view that currently has
	 * focus.
	 */
	private void _isKeyboardShown(boolean _show, final TextView _edittext) {
		if (_show) {
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(_edittext, InputMethodManager.SHOW_IMPLICIT);
		} else {
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	
	/**
	 * Sets a ripple in the given color over a transparent background and makes the view clickable
	 * so the ripple can show.
	 */
	private void _click_effect(final View _view, final String _color) {
		_view.setBackground(Drawables.getSelectableDrawableFor(Color.parseColor(_color)));
		_view.setClickable(true);
	}
	
	/**
	 * Builds ripple drawables with square corners.
	 */
	public static class Drawables {
		public static Drawable getSelectableDrawableFor(int color) {
			android.content.res.ColorStateList colorStateList = android.content.res.ColorStateList.valueOf(color);
			// Fully transparent content, so only the ripple itself is visible.
			ColorDrawable transparent = new ColorDrawable(Color.parseColor("#00ffffff"));
			Drawable rippleMask = getRippleColor(color);
			return new RippleDrawable(colorStateList, transparent, rippleMask);
		}
		private static Drawable getRippleColor(int color)
		{
			// Eight zero radii, two for each corner, give the ripple mask square corners.
			float[] radii = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
			
			RoundRectShape shape = new RoundRectShape(radii, null, null);
			ShapeDrawable drawable = new ShapeDrawable(shape);
			drawable.getPaint().setColor(color);
			
			return drawable;
		}
		/**
		 * Lightens when every channel passes canLighten, and darkens otherwise.
		 */
		private static int lightenOrDarken(int color, double fraction)
		{
			if (canLighten(color, fraction)) {
				return lighten(color, fraction);
			} else {
				return darken(color, fraction);
			}
		}
		
		/**
		 * Scales each color channel up by the fraction and keeps alpha unchanged.
		 */
		private static int lighten(int color, double fraction)
		{
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = lightenColor(red, fraction);
			green = lightenColor(green, fraction);
			blue = lightenColor(blue, fraction);
			int alpha = Color.alpha(color);
			
			return Color.argb(alpha, red, green, blue);
		}
		
		/**
		 * Scales each color channel down by the fraction and keeps alpha unchanged.
		 */
		private static int darken(int color, double fraction)
		{
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = darkenColor(red, fraction);
			green = darkenColor(green, fraction);
			blue = darkenColor(blue, fraction);
			int alpha = Color.alpha(color);
			
			return Color.argb(alpha, red, green, blue);
		}
		
		/**
		 * True only when all three channels pass canLightenComponent.
		 */
		private static boolean canLighten(int color, double fraction)
		{
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			
			return canLightenComponent(red, fraction)
					&& canLightenComponent(green, fraction)
					&& canLightenComponent(blue, fraction);
		}
		
		private static boolean canLightenComponent(int colorComponent, double fraction)
		{
			int red = Color.red(colorComponent);
			int green = Color.green(colorComponent);
			int blue = Color.blue(colorComponent);
			return red + (red * fraction) < 255 && green + (green * fraction) < 255 && blue + (fraction * blue) < 255;
		}
		
		private static int darkenColor(int color, double fraction)
		{
			// Scales down and floors at 0: 200 with fraction 0.1 gives 180.
			return (int) Math.max(color - (color * fraction), 0);
		}
		
		private static int lightenColor(int color, double fraction)
		{
			// Scales up and caps at 255: 200 with 0.1 gives 220, and 240 with 0.1 would be 264, so
			// it becomes 255.
			return (int) Math.min(color + (color * fraction), 255);
		}
	}
	
	
	/**
	 * With stroke 0 no border is drawn; otherwise a border of that width is added. The leading "#"
	 * is optional, since "FFFFFF" and "#FFFFFF" both become "#FFFFFF".
	 */
	private void _Card_View(final View _view, final double _radius, final String _color, final double _shadow, final double _stroke, final String _strokeColor) {
		if (_stroke == 0) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setCornerRadius((float)_radius);
			gd.setColor(Color.parseColor("#" + _color.replace("#", "")));
			_view.setBackground(gd);
			_view.setElevation((float)_shadow);
		}
		else  {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setStroke((int)_stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
			gd.setCornerRadius((float)_radius);
			gd.setColor(Color.parseColor("#" + _color.replace("#", "")));
			_view.setBackground(gd);
			_view.setElevation((float)_shadow);
		}
	}
	
	
	/**
	 * Used for the favourites list: hides the empty panel and shows the delete-all and search buttons
	 * only when there are items. It also leaves search mode and clears the "ICM" marker, so that
	 * Back closes the screen again.
	 */
	private void updateFavouriteVisibility() {
		
		// Runs after every favourites load or change, so the empty panel and buttons follow the
		// current size.
		if (favourites.size() > 0) {
			lp.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
			linear230.setVisibility(View.VISIBLE);
		}
		else {
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
			linear230.setVisibility(View.GONE);
		}
		if (searchActive) {
			searchActive = false;
			da.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
			fon.edit().putString("ICM", "").commit();
			search.setEnabled(false);
			search.setEnabled(true);
			// Clearing the text fires onTextChanged, which reloads the full list. searchActive is
			// already false by then.
			search.setText("");
		}
	}
	
	
	/**
	 * A null divider removes the lines between rows.
	 */
	private void _HideDivider(final ListView _view) {
		_view.setDivider(null);
		
	}
	
	
	/**
	 * With _ripple true, the background is wrapped in a ripple in #212121 and the view is made
	 * clickable. With false, it is a plain rounded fill.
	 */
	private void applyRippleCard(final View _view, final double _radius, final double _elev, final String _color, final boolean _ripple) {
		
		if (_ripple) {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor(_color));
			bg.setCornerRadius((int)_radius);
			_view.setElevation((int)_elev);
			// A single empty state set matches every state, so the ripple always uses #212121.
			ColorStateList csl = new ColorStateList(new int[][] { new int[] { } }, new int[] { Color.parseColor("#212121") });
			RippleDrawable rd = new RippleDrawable(csl, bg, null);
			
			_view.setClickable(true);
			_view.setBackground(rd);
		} else {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor(_color));
			bg.setCornerRadius((int)_radius);
			_view.setBackground(bg);
			_view.setElevation((int)_elev);
		}
	}
	
	
	/**
	 * The border is always 2 pixels wide, whatever the radius.
	 */
	private void setStrokedCard(final View _view, final String _strokeColor, final double _radius, final String _color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((float)_radius);
		gd.setStroke(2, Color.parseColor(_strokeColor));
		_view.setBackground(gd);
	}
	
	/**
	 * Builds ripple drawables with strongly rounded corners, otherwise like Drawables.
	 */
	public static class CircleDrawables {
		public static Drawable getSelectableDrawableFor(int color) {
			android.content.res.ColorStateList colorStateList = android.content.res.ColorStateList.valueOf(color);
			ColorDrawable transparent = new ColorDrawable(Color.parseColor("#00ffffff"));
			Drawable rippleMask = getRippleColor(color);
			return new RippleDrawable(colorStateList, transparent, rippleMask);
		}
		private static Drawable getRippleColor(int color)
		{
			// RoundRectShape reads the first eight values as corner radii, so every corner gets
			// radius 80.
			float[] radii = new float[180];
			Arrays.fill(radii, 80);
			
			RoundRectShape shape = new RoundRectShape(radii, null, null);
			ShapeDrawable drawable = new ShapeDrawable(shape);
			drawable.getPaint().setColor(color);
			
			return drawable;
		}
		private static int lightenOrDarken(int color, double fraction)
		{
			if (canLighten(color, fraction)) {
				return lighten(color, fraction);
			} else {
				return darken(color, fraction);
			}
		}
		
		private static int lighten(int color, double fraction)
		{
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = lightenColor(red, fraction);
			green = lightenColor(green, fraction);
			blue = lightenColor(blue, fraction);
			int alpha = Color.alpha(color);
			
			return Color.argb(alpha, red, green, blue);
		}
		
		private static int darken(int color, double fraction)
		{
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = darkenColor(red, fraction);
			green = darkenColor(green, fraction);
			blue = darkenColor(blue, fraction);
			int alpha = Color.alpha(color);
			
			return Color.argb(alpha, red, green, blue);
		}
		
		private static boolean canLighten(int color, double fraction)
		{
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			
			return canLightenComponent(red, fraction)
					&& canLightenComponent(green, fraction)
					&& canLightenComponent(blue, fraction);
		}
		
		private static boolean canLightenComponent(int colorComponent, double fraction)
		{
			int red = Color.red(colorComponent);
			int green = Color.green(colorComponent);
			int blue = Color.blue(colorComponent);
			return red + (red * fraction) < 255 && green + (green * fraction) < 255 && blue + (fraction * blue) < 255;
		}
		
		private static int darkenColor(int color, double fraction)
		{
			return (int) Math.max(color - (color * fraction), 0);
		}
		
		private static int lightenColor(int color, double fraction)
		{
			return (int) Math.min(color + (color * fraction), 255);
		}
	}
	
	
	/**
	 * While the "ICM" marker is set, Back only leaves search mode. Whatever leaves search mode
	 * also clears the marker.
	 */
	private void goBack() {
		// With the marker set but search not active, Back does nothing.
		if (fon.getString("ICM", "").length() > 0) {
			if (searchActive) {
				exitSearchMode();
			}
		}
		else {
			finish();
		}
	}
	
	/**
	 * Leaves search mode. The text is cleared before "ICM", and clearing the text reloads the
	 * unfiltered list through onTextChanged.
	 */
	private void exitSearchMode() {
		searchActive = false;
		da.setVisibility(View.GONE);
		textview2.setVisibility(View.VISIBLE);
		search.setEnabled(false);
		search.setEnabled(true);
		search.setText("");
		fon.edit().putString("ICM", "").commit();
	}
	
	/**
	 * With nothing stored under "Maine", listmap and listview2's adapter keep their current state.
	 */
	private void loadHistory() {
		if (!sp.getString("Maine", "").equals("")) {
			listmap = new Gson().fromJson(sp.getString("Maine", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			listview2.setAdapter(new Listview2Adapter(listmap));
			((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
			updateHistoryVisibility();
		}
	}
	
	/**
	 * A new adapter over the current listmap, so a filtered view is replaced by the whole list.
	 */
	private void refreshHistoryList() {
		listview2.setAdapter(new Listview2Adapter(listmap));
		((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * The same as updateFavouriteVisibility, but it checks listmap instead of favourites.
	 */
	private void updateHistoryVisibility() {
		if (listmap.size() > 0) {
			lp.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
			linear230.setVisibility(View.VISIBLE);
		}
		else {
			// Empty history: the empty panel is shown and the delete-all and search buttons are
			// hidden.
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
			linear230.setVisibility(View.GONE);
		}
		if (searchActive) {
			searchActive = false;
			da.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
			fon.edit().putString("ICM", "").commit();
			search.setEnabled(false);
			search.setEnabled(true);
			search.setText("");
		}
	}
	
	private void refreshFavouriteList() {
		// Rebuilds listview1 over the current favourites field.
		listview1.setAdapter(new Listview1Adapter(favourites));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast with the given text.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Position in window coordinates; index 0 is x and index 1 is y.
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
		// Both ends are inclusive: for 1 and 6, nextInt(6) gives 0 to 5, and adding 1 gives 1 to
		// 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only the positions whose flag is true, and returns them as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels: 16 dp at density 2.0 gives 32 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Full display width in pixels from the current resources.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	private void setupStatusBar() {
		// Both the status and navigation bars are colored white.
		statusBarColor = "#FFFFFF";
		Window w = getWindow();
		w.setStatusBarColor(Color.parseColor(statusBarColor));
		w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// Replaces the flags set on the line above, so both light flags end up set and the bar
		// icons are drawn dark on white.
		w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		w.setNavigationBarColor(Color.parseColor(statusBarColor));
	}
	
	private void resetScreen() {
		
	}
	
	private void setupAds() {
		
	}
	
	private void setupLayoutDefaults() {
		
	}
}
