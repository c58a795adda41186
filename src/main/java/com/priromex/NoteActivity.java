/*
 * Lists the notes saved as a Gson JSON array of maps under "nota" in the "g" preferences, and lets
 * the user search, open, add, delete, share, copy or web-search a note. onStart, onResume and each
 * search keystroke parse that JSON into notes and bind a new Listview1Adapter to it, so notes may
 * be a filtered subset of the saved list. Data reaches other screens through preference keys
 * rather than intent extras: "boa" and "kolkata" before the editor, "ipl" before the web screen.
 * Deleted notes are appended to a second JSON list under "buy". Helpers build rounded backgrounds,
 * ripple click effects and an asset font picked from the "fon" preferences.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds the notes list, the search state and the preference stores shared by all listeners; every
 * place that reassigns notes also binds a new adapter to it, so the adapter's list and notes stay
 * the same object.
 */
public class NoteActivity extends AppCompatActivity {
	
	/**
	 * Text of the note most recently shared from a row menu; overwritten on each Share.
	 */
	private String shares = "";
	private double position = 0;
	private boolean unusedFlag = false;
	/**
	 * Trimmed search query, set on every keystroke and matched case-insensitively against each
	 * note's "notas" value.
	 */
	private String edittext_string = "";
	/**
	 * Index checked next in the backward search walk; a double, cast to int at each use.
	 */
	private double list_number = 0;
	/**
	 * Number of walk steps, fixed from the list size before any removal so that removals don't
	 * shorten the loop.
	 */
	private double list_number2 = 0;
	/**
	 * True while the search bar replaces the title; toggled by the linear227 tap and forced off by
	 * refreshEmptyState.
	 */
	private boolean searchMode = false;
	/**
	 * Asset path such as "fonts/small.ttf", built by _changeActivityFont; overrideFonts reads it,
	 * so it must be set before that walk starts.
	 */
	private String fontName = "";
	private String typeace = "";
	/**
	 * The list the adapter shows and that row positions index: either the full saved list or a
	 * search-filtered copy of it.
	 */
	private ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
	/**
	 * Scratch copy of the full saved list, re-parsed before each index lookup or deletion so it
	 * never holds the filtered subset.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Deleted notes, each a map with key "note" (not "notas"), saved as JSON under "buy".
	 */
	private ArrayList<HashMap<String, Object>> deletedNotes = new ArrayList<>();
	
	private FloatingActionButton fab;
	private LinearLayout linear228;
	private LinearLayout linear53;
	private LinearLayout linear2;
	private AdView adview1;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	/**
	 * Search bar, hidden at start and shown only while searchMode is true.
	 */
	private LinearLayout searchBar;
	private TextView titleText;
	private LinearLayout linear226;
	private LinearLayout copy;
	private LinearLayout set;
	private EditText search;
	/**
	 * Clear-search icon, visible only while the search field holds any text.
	 */
	private ImageView imageview51;
	private LinearLayout linear227;
	private ImageView imageview49;
	private LinearLayout linear223;
	private ImageView imageview47;
	/**
	 * Placeholder layout shown instead of the list when notes is empty.
	 */
	private LinearLayout emptyLayout;
	private ListView listview1;
	private ImageView imageview67;
	private TextView textview1;
	/**
	 * Created in onStart only when launchPrefs "kolkata" is non-empty at that moment.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * "g" store: "nota" (saved notes), "buy" (deleted notes), and "boa", "kolkata", "updated"
	 * written before the editor opens.
	 */
	private SharedPreferences notePrefs;
	private AlertDialog.Builder spareDialog;
	private AlertDialog.Builder unusedDialog;
	/**
	 * "mk" store: an empty "lovers" value makes the search toggle show a dialog instead of the
	 * bar; also holds "posted" and "BIN".
	 */
	private SharedPreferences userPrefs;
	private AlertDialog.Builder searchDialog;
	/**
	 * Colour strings "bbbb", "FFFFF" and "close" go to Color.parseColor, which throws
	 * IllegalArgumentException on a value it can't parse.
	 */
	private SharedPreferences themePrefs;
	private AlertDialog.Builder deleteDialog;
	private AlertDialog.Builder infoDialog;
	private AlertDialog.Builder deleteAllDialog;
	/**
	 * Holds under "ipl" the note text for the web search screen.
	 */
	private SharedPreferences webPrefs;
	/**
	 * Key "f" selects the screen font in _font; any unknown or empty value gives the default font.
	 */
	private SharedPreferences fontPrefs;
	private SharedPreferences miscPrefs;
	private SharedPreferences tempPrefs;
	/**
	 * "kolkata" is written here whenever this screen closes, by back press or by the title tap.
	 */
	private SharedPreferences exitPrefs;
	/**
	 * This file only ever clears "kolkata" here; onStart loads an interstitial when it finds the
	 * value non-empty.
	 */
	private SharedPreferences launchPrefs;
	/**
	 * Reused by several handlers; each sets action and class again before starting, so earlier
	 * settings don't carry over.
	 */
	private Intent editorIntent = new Intent();
	private Intent spareIntent = new Intent();
	private Intent webIntent = new Intent();

	/**
	 * Shows the interstitial as soon as it has loaded; load failure and close are ignored.
	 */
	private AdListener _interstitial_ad_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// setContentView must come before initialize, since findViewById returns views only from
		// the set layout, and initialize before initializeLogic, which styles those views.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.note);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds views, opens the preference stores and wires every listener; it loads no notes, which
	 * happens in onStart and onResume.
	 */
	private void initialize(Bundle _savedInstanceState) {
		fab = findViewById(R.id._fab);
		linear228 = findViewById(R.id.linear228);
		linear53 = findViewById(R.id.linear53);
		linear2 = findViewById(R.id.linear2);
		adview1 = findViewById(R.id.adview1);
		linear137 = findViewById(R.id.linear137);
		title = findViewById(R.id.title);
		linear55 = findViewById(R.id.linear55);
		searchBar = findViewById(R.id.da);
		titleText = findViewById(R.id.t);
		linear226 = findViewById(R.id.linear226);
		copy = findViewById(R.id.copy);
		set = findViewById(R.id.set);
		search = findViewById(R.id.search);
		imageview51 = findViewById(R.id.imageview51);
		linear227 = findViewById(R.id.linear227);
		imageview49 = findViewById(R.id.imageview49);
		linear223 = findViewById(R.id.linear223);
		imageview47 = findViewById(R.id.imageview47);
		emptyLayout = findViewById(R.id.lp);
		listview1 = findViewById(R.id.listview1);
		imageview67 = findViewById(R.id.imageview67);
		textview1 = findViewById(R.id.textview1);
		notePrefs = getSharedPreferences("g", Activity.MODE_PRIVATE);
		spareDialog = new AlertDialog.Builder(this);
		unusedDialog = new AlertDialog.Builder(this);
		userPrefs = getSharedPreferences("mk", Activity.MODE_PRIVATE);
		searchDialog = new AlertDialog.Builder(this);
		themePrefs = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		deleteDialog = new AlertDialog.Builder(this);
		infoDialog = new AlertDialog.Builder(this);
		deleteAllDialog = new AlertDialog.Builder(this);
		webPrefs = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		fontPrefs = getSharedPreferences("fon", Activity.MODE_PRIVATE);
		miscPrefs = getSharedPreferences("xz", Activity.MODE_PRIVATE);
		tempPrefs = getSharedPreferences("tt", Activity.MODE_PRIVATE);
		exitPrefs = getSharedPreferences("io", Activity.MODE_PRIVATE);
		launchPrefs = getSharedPreferences("tr", Activity.MODE_PRIVATE);
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Writes the exit marker before finishing, the same way onBackPressed does.
				exitPrefs.edit().putString("kolkata", "kolkata high court").commit();
				finish();
			}
		});
		
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// The trimmed text drives filtering but the raw text drives the clear icon, so a
				// query of only spaces shows the icon yet lists every note.
				edittext_string = _charSeq.trim();
				// With nothing saved the list is left as it is and only the clear icon is updated.
				if (!notePrefs.getString("nota", "").equals("")) {
					// Reload the full saved list on every keystroke. Each query then filters all
					// notes rather than the result of the previous query. notes is replaced here,
					// so row positions from now on refer to the filtered list.
					notes = new Gson().fromJson(notePrefs.getString("nota", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (edittext_string.length() > 0) {
						// walk from the last note down, dropping the ones that don't contain the query
						list_number = notes.size() - 1;
						list_number2 = notes.size();
						// Example: three notes and query "ab" give list_number 2 and three steps
						// checking 2, 1, 0; removing at the current index shifts only entries
						// already checked.
						for(int _repeat40 = 0; _repeat40 < (int)(list_number2); _repeat40++) {
							if (!(notes.get((int)list_number).get("notas").toString().toLowerCase().contains(edittext_string.toLowerCase()))) {
								notes.remove((int)(list_number));
							}
							list_number--;
						}
					}
					// A new adapter is bound to the filtered list, so the shown rows and notes
					// stay index-aligned.
					listview1.setAdapter(new Listview1Adapter(notes));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
				// Any non-empty raw text, even spaces, shows the clear icon.
				if (_charSeq.length() > 0) {
					imageview51.setVisibility(View.VISIBLE);
				}
				else {
					imageview51.setVisibility(View.GONE);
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
				// Clearing the text fires the watcher above, which reloads the full saved list.
				search.setText("");
				imageview51.setVisibility(View.GONE);
			}
		});
		
		// Toggles between the title and the search bar, or explains search with a dialog while
		// "lovers" is empty.
		linear227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (userPrefs.getString("lovers", "").equals("")) {
					searchDialog.setIcon(R.drawable.ic_search_black);
					searchDialog.setCancelable(false);
					searchDialog.setTitle("Search");
					searchDialog.setMessage("Write Notes Then Search Notepad");
					searchDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					searchDialog.create().show();
				}
				// The two checks read the same unchanged value, so only one of the two blocks runs
				// per tap.
				if (!userPrefs.getString("lovers", "").equals("")) {
					if (searchMode) {
						searchMode = false;
						searchBar.setVisibility(View.GONE);
						titleText.setVisibility(View.VISIBLE);
						search.setEnabled(false);
						search.setEnabled(true);
					}
					else {
						searchMode = true;
						searchBar.setVisibility(View.VISIBLE);
						titleText.setVisibility(View.GONE);
						search.requestFocus();
						// Any failure to reach the input service is ignored and the bar still
						// shows, without the keyboard.
						try {InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT); }catch (Exception e){};
					}
				}
			}
		});
		
		// Opens GbgActivity with no data passed.
		linear223.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				editorIntent.setAction(Intent.ACTION_VIEW);
				editorIntent.setClass(getApplicationContext(), GbgActivity.class);
				startActivity(editorIntent);
			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				// The tapped note's index in the whole saved list (notes may be search-filtered) is
				// stored as a whole-number string together with that row's text, before the editor
				// is started.
				listmap = new Gson().fromJson(notePrefs.getString("nota", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// indexOf compares maps by content, so with two identical notes the first one's
				// index is stored, and -1 is stored when no saved note matches.
				notePrefs.edit().putString("boa", String.valueOf(listmap.indexOf(notes.get(_position)))).commit();
				// _position indexes notes, which may be a search-filtered copy, so the text stored
				// is the text of the row that was tapped.
				notePrefs.edit().putString("kolkata", notes.get(_position).get("notas").toString()).commit();
				// The editor is opened with "updated" cleared and "posted" set to a fixed message;
				// the add button instead clears "kolkata" and "posted".
				notePrefs.edit().putString("updated", "").commit();
				userPrefs.edit().putString("posted", "please connect your server").commit();
				editorIntent.setAction(Intent.ACTION_VIEW);
				editorIntent.setClass(getApplicationContext(), AdnoteActivity.class);
				startActivity(editorIntent);
			}
		});
		
		// New-note path: empty "kolkata" and "posted" are committed before the editor starts.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				editorIntent.setAction(Intent.ACTION_VIEW);
				editorIntent.setClass(getApplicationContext(), AdnoteActivity.class);
				notePrefs.edit().putString("kolkata", "").commit();
				userPrefs.edit().putString("posted", "").commit();
				startActivity(editorIntent);
			}
		});
		
		_interstitial_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
			
			@Override
			public void onAdFailedToLoad(int _param1) {
				
			}
			
			@Override
			public void onAdOpened() {
				
			}
			
			@Override
			public void onAdClosed() {
				
			}
		};
	}
	
	/**
	 * Loads the deleted list once, styles views from the theme colours, hides the search bar and
	 * clear icon, requests the banner ad and clears the launch marker.
	 */
	private void initializeLogic() {
		loadDeletedNotes();
		// Radius 0, elevation 15 and stroke 0 take the no-stroke branch of _Card_View, which adds
		// "#", so "bbbb" may be stored with or without it.
		_Card_View(linear53, 0, themePrefs.getString("bbbb", ""), 15, 0, "");
		_Elevation(listview1, 4);
		// applyRoundedBackground passes the colour straight to parseColor, so "FFFFF" must be
		// stored with its leading "#".
		applyRoundedBackground(listview1, 4, themePrefs.getString("FFFFF", ""));
		_Elevation(linear2, 0);
		applyRoundedBackground(linear2, 0, themePrefs.getString("FFFFF", ""));
		applyRoundedBackground(emptyLayout, 0, themePrefs.getString("FFFFF", ""));
		// Ripple colour for the title, the two toolbar buttons and the clear icon comes from
		// "close".
		_click_effect(title, themePrefs.getString("close", ""));
		_click_effect(linear223, themePrefs.getString("close", ""));
		_click_effect(linear227, themePrefs.getString("close", ""));
		_click_effect(imageview51, themePrefs.getString("close", ""));
		_Elevation(searchBar, 4);
		applyRoundedBackground(searchBar, 4, "#1877F2");
		_Elevation(set, 4);
		applyRoundedBackground(set, 4, "#FFFFFF");
		searchBar.setVisibility(View.GONE);
		imageview51.setVisibility(View.GONE);
		// Requests the banner ad with a test-device marker on the request.
		adview1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		// Runs in onCreate, before the first onStart reads this key.
		launchPrefs.edit().putString("kolkata", "").commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reloads the saved list, updates the empty-state views, applies the chosen font, then may
	 * start an interstitial load.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// When "nota" is empty notes keeps its old contents, so refreshEmptyState below judges by
		// those.
		if (!notePrefs.getString("nota", "").equals("")) {
			notes = new Gson().fromJson(notePrefs.getString("nota", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			listview1.setAdapter(new Listview1Adapter(notes));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		}
		// Also leaves search mode, so returning from another screen always shows the title, not
		// the search bar.
		refreshEmptyState();
		_font();
		if (launchPrefs.getString("kolkata", "").length() > 0) {
			interstitial = new InterstitialAd(getApplicationContext());
			interstitial.setAdListener(_interstitial_ad_listener);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
			interstitial.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		}
	}
	
	/**
	 * Runs after onStart each time the screen comes back, parsing the list again; unlike onStart
	 * it updates neither the empty state nor the font.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!notePrefs.getString("nota", "").equals("")) {
			notes = new Gson().fromJson(notePrefs.getString("nota", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			listview1.setAdapter(new Listview1Adapter(notes));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same exit marker as the title tap, written before the screen finishes.
		exitPrefs.edit().putString("kolkata", "kolkata high court").commit();
		finish();
	}
	/**
	 * Colour must include "#"; radius and elevation are truncated to ints, and elevation is
	 * applied only from API 21 on with any exception ignored.
	 */
	private void _CardView (String _card_viewColor, final double _round, final double _shadow, View _view) {
		
		android.graphics.drawable.GradientDrawable Gd = new android.graphics.drawable.GradientDrawable();
		Gd.setColor(Color.parseColor(_card_viewColor));
		Gd.setCornerRadius((int)_round);
		_view.setBackground(Gd);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				_view.setElevation((int)_shadow);
			}
			catch(Exception e){
			}
		}
		
	}
	
	/**
	 * Unlike _CardView it has no version check around setElevation.
	 */
	private void _Elevation (final View _view, final double _elevation) {
		_view.setElevation((int)_elevation);
	}
	
	
	/**
	 * Solid fill in the given colour, which must carry its "#", with corners rounded to the
	 * truncated radius.
	 */
	private void applyRoundedBackground(View view, double radius, String colorHex) {
	    android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
	    gd.setColor(Color.parseColor(colorHex));
	    gd.setCornerRadius((int) radius);
	    view.setBackground(gd);
	}
	/**
	 * The counter shows current length over limit, e.g. "5 / 70" for five characters; the limit is
	 * cast to long for display and to int for the filter.
	 */
	private void _EditTextLimit(final TextView _edittext, final double _limit, final TextView _output_tv) {
		
		_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
		// A new watcher is added on every call, so each view is passed here only once.
		_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				
				_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		// Setting the filter after adding the watcher replaces any filters the view already had.
		_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int)_limit)});
	}
	
	
	/**
	 * Hides the soft keyboard through whichever view holds focus.
	 */
	private void _search_block() {
		_isKeyboardShown(false, search);
	}
	
	
	/**
	 * Showing uses the given view; hiding uses the window token of the currently focused view, so
	 * the passed view plays no part in hiding.
	 */
	private void _isKeyboardShown(final boolean _show, final TextView _view) {
		if (_show) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_view, InputMethodManager.SHOW_IMPLICIT);
		}
		else {
			View view = this.getCurrentFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
	/**
	 * Redraws rows from the adapter's list, which is the same object as notes, so in-place changes
	 * to notes appear.
	 */
	private void refreshList() {
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}


	/**
	 * Clears first, then replaces the list with the parsed "buy" JSON; when "buy" is empty the
	 * list stays cleared.
	 */
	private void loadDeletedNotes() {
		deletedNotes.clear();
		if (!notePrefs.getString("buy", "").equals("")) {
			deletedNotes = new Gson().fromJson(notePrefs.getString("buy", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
	}
	
	
	/**
	 * Uses Drawables, whose ripple mask has square corners, and makes the view clickable so the
	 * ripple shows.
	 */
	private void _click_effect(final View _view, final String _color) {
		_view.setBackground(Drawables.getSelectableDrawableFor(Color.parseColor(_color)));
		_view.setClickable(true);
	}
	
	
	/**
	 * Applies the bundled bold font to the title, the empty-state text and the search field only,
	 * not to the rest of the window.
	 */
	private void applyDefaultFont() {
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		search.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
	}
	
	
	/**
	 * The stroke is drawn only for a non-zero width; both colours are normalised, e.g. "1877F2"
	 * and "#1877F2" each become "#1877F2".
	 */
	private void _Card_View(final View _view, final double _round, final String _color, final double _elevation, final double _strokeSize, final String _strokeColor) {
		if (_strokeSize == 0.0d) {
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			
			gradientDrawable.setCornerRadius((float) _round);
			
			gradientDrawable.setColor(Color.parseColor("#".concat(_color.replace("#", ""))));
			
			_view.setBackground(gradientDrawable);
			
			_view.setElevation((float) _elevation);
		} else {
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setStroke((int) _strokeSize, Color.parseColor("#".concat(_strokeColor.replace("#", ""))));
			
			gradientDrawable.setCornerRadius((float) _round);
			
			gradientDrawable.setColor(Color.parseColor("#".concat(_color.replace("#", ""))));
			
			_view.setBackground(gradientDrawable);
			
			_view.setElevation((float) _elevation);
		}
	}
	
	
	/**
	 * Shows the list or the empty layout by notes size and hides the search toggle when there is
	 * nothing to search; it also leaves search mode but keeps the query text.
	 */
	private void refreshEmptyState() {
		if (notes.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
		}
		if (searchMode) {
			searchMode = false;
			searchBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			search.setEnabled(false);
			search.setEnabled(true);
		}
	}
	
	
	/**
	 * Maps "hnd", "sml", "basic", "s2" and "sp" to their asset names; any other value, empty
	 * included, falls back to applyDefaultFont.
	 */
	private void _font() {
		if (fontPrefs.getString("f", "").equals("hnd")) {
			_changeActivityFont("hadwri");
		} else {
			if (fontPrefs.getString("f", "").equals("sml")) {
				_changeActivityFont("small");
			} else {
				if (fontPrefs.getString("f", "").equals("basic")) {
					_changeActivityFont("style1");
				} else {
					if (fontPrefs.getString("f", "").equals("s2")) {
						_changeActivityFont("styl2");
					} else {
						if (fontPrefs.getString("f", "").equals("sp")) {
							_changeActivityFont("ffo");
						} else {
							applyDefaultFont();
						}
					}
				}
				
			}
			
		}
	}
	
	
	/**
	 * Example: "small" gives "fonts/small.ttf", then the whole window's view tree is walked from
	 * the decor view.
	 */
	private void _changeActivityFont(final String _fontname) {
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this, getWindow().getDecorView());
	}
	
	
	/**
	 * Recurses through every ViewGroup and sets the font on each leaf text view while keeping its
	 * current style; the typeface is created again for each node visited.
	 */
	private void overrideFonts(final android.content.Context _context, final View _v) {
		try {
			// A missing asset fails here in the top-level call before any recursion, so one
			// message is shown.
			Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
			
			if (_v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) _v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(_context, child);
				}
			}
			else if (_v instanceof TextView) {
				((TextView) _v).setTypeface(typeface, (((TextView) _v).getTypeface().getStyle() == Typeface.NORMAL) ? Typeface.NORMAL : (((TextView) _v).getTypeface().getStyle() == Typeface.BOLD) ? Typeface.BOLD : (((TextView) _v).getTypeface().getStyle() == Typeface.ITALIC) ? Typeface.ITALIC : (((TextView) _v).getTypeface().getStyle() == Typeface.BOLD_ITALIC) ? Typeface.BOLD_ITALIC : 0);
			}
			else if (_v instanceof EditText) {
				((EditText) _v).setTypeface(typeface, (((EditText) _v).getTypeface().getStyle() == Typeface.NORMAL) ? Typeface.NORMAL : (((EditText) _v).getTypeface().getStyle() == Typeface.BOLD) ? Typeface.BOLD : (((EditText) _v).getTypeface().getStyle() == Typeface.ITALIC) ? Typeface.ITALIC : (((EditText) _v).getTypeface().getStyle() == Typeface.BOLD_ITALIC) ? Typeface.BOLD_ITALIC: 0);
			}
			else if (_v instanceof RadioButton) {
				((RadioButton) _v).setTypeface(typeface, (((RadioButton) _v).getTypeface().getStyle() == Typeface.NORMAL) ? Typeface.NORMAL : (((RadioButton) _v).getTypeface().getStyle() == Typeface.BOLD) ? Typeface.BOLD : (((RadioButton) _v).getTypeface().getStyle() == Typeface.ITALIC) ? Typeface.ITALIC : (((RadioButton) _v).getTypeface().getStyle() == Typeface.BOLD_ITALIC) ? Typeface.BOLD_ITALIC: 0);
			}
			else if (_v instanceof CheckBox) {
				((CheckBox) _v).setTypeface(typeface, (((CheckBox) _v).getTypeface().getStyle() == Typeface.NORMAL) ? Typeface.NORMAL : (((CheckBox) _v).getTypeface().getStyle() == Typeface.BOLD) ? Typeface.BOLD : (((CheckBox) _v).getTypeface().getStyle() == Typeface.ITALIC) ? Typeface.ITALIC : (((CheckBox) _v).getTypeface().getStyle() == Typeface.BOLD_ITALIC) ? Typeface.BOLD_ITALIC: 0);
			}
			else if (_v instanceof Switch) {
				((Switch) _v).setTypeface(typeface, (((Switch) _v).getTypeface().getStyle() == Typeface.NORMAL) ? Typeface.NORMAL : (((Switch) _v).getTypeface().getStyle() == Typeface.BOLD) ? Typeface.BOLD : (((Switch) _v).getTypeface().getStyle() == Typeface.ITALIC) ? Typeface.ITALIC : (((Switch) _v).getTypeface().getStyle() == Typeface.BOLD_ITALIC) ? Typeface.BOLD_ITALIC: 0);
			}
			else if (_v instanceof Button) {
				((Button) _v).setTypeface(typeface, (((Button) _v).getTypeface().getStyle() == Typeface.NORMAL) ? Typeface.NORMAL : (((Button) _v).getTypeface().getStyle() == Typeface.BOLD) ? Typeface.BOLD : (((Button) _v).getTypeface().getStyle() == Typeface.ITALIC) ? Typeface.ITALIC : (((Button) _v).getTypeface().getStyle() == Typeface.BOLD_ITALIC) ? Typeface.BOLD_ITALIC: 0);
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	/**
	 * Short toast on the application context.
	 */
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
	/**
	 * Inclusive on both ends: (1, 6) calls nextInt(6), giving 0 to 5, plus 1, so 1 to 6.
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
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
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
	
public void drawableclass(){}
	
	/**
	 * Click feedback drawables: below API 21 a state list, pressed opaque white and otherwise
	 * transparent, that ignores the colour; from API 21 a ripple in the colour over a transparent
	 * base.
	 */
	public static class CircleDrawables {
    
    public static Drawable getSelectableDrawableFor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
            stateListDrawable.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
            stateListDrawable.addState(new int[] { }, new ColorDrawable(Color.parseColor("#00ffffff")));
            return stateListDrawable;
        } else {
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
            Drawable mask = getRippleColor(color);
            return new RippleDrawable(colorStateList, colorDrawable, mask);
        }
    }

    private static Drawable getRippleColor(int color) {
        // RoundRectShape reads only the first eight radii, so each corner of the ripple mask is
        // rounded at 80 px.
        float[] r = new float[180];
        Arrays.fill(r, 80);
        RoundRectShape roundRectShape = new RoundRectShape(r, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private static int lightenOrDarken(int hexColor, double percentage) {
        // Lightens when every channel stays in range after scaling, otherwise darkens.
        return (canLighten(hexColor, percentage) ? lighten(hexColor, percentage) : darken(hexColor, percentage));
    }

    private static int lighten(int hexColor, double percentage) {
        int red = Color.red(hexColor);
        int green = Color.green(hexColor);
        int blue = Color.blue(hexColor);
        red = lightenColor(red, percentage);
        green = lightenColor(green, percentage);
        blue = lightenColor(blue, percentage);
        return Color.argb(Color.alpha(hexColor), red, green, blue);
    }

    private static int darken(int hexColor, double percentage) {
        int red = Color.red(hexColor);
        int green = Color.green(hexColor);
        int blue = Color.blue(hexColor);
        red = darkenColor(red, percentage);
        green = darkenColor(green, percentage);
        blue = darkenColor(blue, percentage);
        return Color.argb(Color.alpha(hexColor), red, green, blue);
    }

    private static boolean canLighten(int hexColor, double percentage) {
        int red = Color.red(hexColor);
        int green = Color.green(hexColor);
        int blue = Color.blue(hexColor);
        return (canLightenComponent(red, percentage) && canLightenComponent(green, percentage) && canLightenComponent(blue, percentage));
    }

    private static boolean canLightenComponent(int colorComponent, double percentage) {
        int red = Color.red(colorComponent);
        int green = Color.green(colorComponent);
        int blue = Color.blue(colorComponent);
        return (red + (red * percentage) < 255) && (green + (green * percentage) < 255) && (blue + (blue * percentage) < 255);
    }

    private static int darkenColor(int color, double fraction) {
        // Scales the channel down and floors at 0: 200 with 0.2 gives 160.
        return (int)Math.max(color - (color * fraction), 0);
    }

    private static int lightenColor(int color, double fraction) {
        // Scales the channel up and caps at 255: 200 with 0.2 gives 240, 250 gives 300 capped to
        // 255.
        return (int)Math.min(color + (color * fraction), 255);
    }

    

    
}
	/**
	 * Same selector as CircleDrawables, but its ripple mask has zero corner radii, so the ripple
	 * fills the view's rectangle.
	 */
	public static class Drawables {
    
    public static Drawable getSelectableDrawableFor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
            stateListDrawable.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
            stateListDrawable.addState(new int[] { }, new ColorDrawable(Color.parseColor("#00ffffff")));
            return stateListDrawable;
        } else {
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
            Drawable mask = getRippleColor(color);
            return new RippleDrawable(colorStateList, colorDrawable, mask);
        }
    }

    private static Drawable getRippleColor(int color) {
        float[] r = new float[]{
                0, 0, 
                0, 0, 
                0, 0, 
                0, 0, 
        };
        RoundRectShape roundRectShape = new RoundRectShape(r, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private static int lightenOrDarken(int hexColor, double percentage) {
        return (canLighten(hexColor, percentage) ? lighten(hexColor, percentage) : darken(hexColor, percentage));
    }

    private static int lighten(int hexColor, double percentage) {
        int red = Color.red(hexColor);
        int green = Color.green(hexColor);
        int blue = Color.blue(hexColor);
        red = lightenColor(red, percentage);
        green = lightenColor(green, percentage);
        blue = lightenColor(blue, percentage);
        return Color.argb(Color.alpha(hexColor), red, green, blue);
    }

    private static int darken(int hexColor, double percentage) {
        int red = Color.red(hexColor);
        int green = Color.green(hexColor);
        int blue = Color.blue(hexColor);
        red = darkenColor(red, percentage);
        green = darkenColor(green, percentage);
        blue = darkenColor(blue, percentage);
        return Color.argb(Color.alpha(hexColor), red, green, blue);
    }

    private static boolean canLighten(int hexColor, double percentage) {
        int red = Color.red(hexColor);
        int green = Color.green(hexColor);
        int blue = Color.blue(hexColor);
        return (canLightenComponent(red, percentage) && canLightenComponent(green, percentage) && canLightenComponent(blue, percentage));
    }

    private static boolean canLightenComponent(int colorComponent, double percentage) {
        int red = Color.red(colorComponent);
        int green = Color.green(colorComponent);
        int blue = Color.blue(colorComponent);
        return (red + (red * percentage) < 255) && (green + (green * percentage) < 255) && (blue + (blue * percentage) < 255);
    }

    private static int darkenColor(int color, double fraction) {
        return (int)Math.max(color - (color * fraction), 0);
    }

    private static int lightenColor(int color, double fraction) {
        return (int)Math.min(color + (color * fraction), 255);
    }

    

    
}
	/**
	 * Binds each note to a card row whose menu deletes, shares, copies or web-searches that note.
	 */
	public class Listview1Adapter extends BaseAdapter {
		/**
		 * Same list object as notes when it was bound; getView reads notes directly, which works
		 * because the two stay the same object.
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
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row position doubles as its id, so ids shift when notes is filtered or a note is
			// removed.
			return _index;
		}

		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				// Inflates only when no recycled row is offered; a recycled row is rebound in
				// place.
				_view = _inflater.inflate(R.layout.fvh, null);
			}
			
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			
			// Re-applies the chosen font to the whole window on each row bind, which also reaches
			// rows already on screen.
			_font();
			
			// Runs after _font, so the note text always uses the bundled bold font whatever "f"
			// selects.
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
			// The 70-character length filter is set before setText, so the text shown in a row is
			// limited to 70 characters. The counter view reads as in "12 / 70". The watcher is
			// added once per row view; a recycled row keeps its own.
			if (_v == null) {
				_EditTextLimit(textview1, 70, textview2);
			}
			textview1.setText(notes.get(_position).get("notas").toString());
			// White card, radius 20, elevation 8, behind each row.
			_CardView("#FFFFFF", 20, 8, linear2);
			_click_effect(imageview1, themePrefs.getString("close", ""));
			
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// A fresh menu is built on each tap; the switch below dispatches on the item
					// title, so these titles and the case labels must match exactly.
					PopupMenu popup = new PopupMenu(NoteActivity.this, imageview1);
					Menu menu = popup.getMenu();
					menu.add("Delete");
					menu.add("Delete All");
					menu.add("Share");
					menu.add("Copy");
					menu.add("Search Webpage");
popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getTitle().toString()) {
			case "Delete": {
				deleteDialog.setIcon(R.drawable.ic_delete_black);
				deleteDialog.setTitle("Delete");
				deleteDialog.setMessage("Are you sure you want to delete Notepad?");
				deleteDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Stored under "note", so the deleted list uses a different key from the
						// saved notes' "notas".
						HashMap<String, Object> deletedNote = new HashMap<>();
						deletedNote.put("note", notes.get(_position).get("notas").toString());
						// The note is copied into the deleted list and saved before it is removed
						// from notes. Removing it first would make _position point at a different
						// note.
						deletedNotes.add(deletedNote);
						notePrefs.edit().putString("buy", new Gson().toJson(deletedNotes)).commit();
						loadDeletedNotes();
						// Set to "1" after each single delete; Delete All leaves it as it is.
						userPrefs.edit().putString("BIN", "1").commit();
						// notes may hold only the notes that match a search, so the tapped note
						// (an int argument removes by index) also leaves the whole saved list,
						// which is written back at once; onStart and onResume reload it.
						listmap = new Gson().fromJson(notePrefs.getString("nota", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						listmap.remove(notes.remove(_position));
						notePrefs.edit().putString("nota", new Gson().toJson(listmap)).commit();
						// May switch to the empty layout and leave search mode when the last shown
						// note was removed.
						refreshEmptyState();
						refreshList();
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
			return true;

			case "Delete All": {
				deleteAllDialog.setIcon(R.drawable.ic_delete_black);
				deleteAllDialog.setTitle("Delete All");
				deleteAllDialog.setMessage("Are You Sure You Want To Delete All Notes ?");
				deleteAllDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// notes may be only the search matches, yet this empty list is written as
						// the whole saved list, so every saved note goes; nothing is added to the
						// deleted list.
						notes.clear();
						notePrefs.edit().putString("nota", new Gson().toJson(notes)).commit();
						refreshEmptyState();
						refreshList();
						SketchwareUtil.showMessage(getApplicationContext(), "Delete All Successful");
					}
				});
				deleteAllDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				deleteAllDialog.create().show();
			}
			return true;

			case "Share": {
				// Sends the note's text as plain text through the system chooser.
				shares = notes.get(_position).get("notas").toString();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shares);
				startActivity(Intent.createChooser(shareIntent, "shares using"));
			}
			return true;

			case "Copy": {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", notes.get(_position).get("notas").toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
			}
			return true;

			case "Search Webpage": {
				// Class is set but no action; the note text travels through "ipl", and this screen
				// finishes right after starting the web screen.
				webIntent.setClass(getApplicationContext(), SdvActivity.class);
				webPrefs.edit().putString("ipl", notes.get(_position).get("notas").toString()).commit();
				startActivity(webIntent);
				finish();
			}
			return true;

			default:
			// Any other title is left unhandled.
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
}
