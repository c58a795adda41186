/*
 * Shows the text entries stored as JSON under the "spl" key of the "sp" preferences as a list,
 * with a live search filter, a per-entry popup menu and links to other screens. Each time the
 * screen starts, onStart reloads the list with _getData, then updateListVisibility switches
 * between the list and the empty-state panel, then _font applies the chosen typeface. The stored
 * lists are Gson arrays of string-keyed maps: entries use "name", deleted entries saved to "TYPE"
 * use "type", and favourites saved to "sd" use "next". Listview1Adapter draws each entry, and its
 * menu writes those keys back and reloads them. Drawables and CircleDrawables build the ripple
 * backgrounds that _click_effect sets on views.
 */
package com.priromex;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Screen that lists, filters and manages saved text entries; every list change is written straight
 * back to the "sp" preferences with commit().
 */
public class DygActivity extends AppCompatActivity {
	
	private double number = 0;
	private String shares = "";
	/**
	 * Trimmed search text, refreshed on each change of the search field and matched
	 * case-insensitively against each entry's "name".
	 */
	private String edittext_string = "";
	/**
	 * Index cursor for the filter loop; it walks down from the last index and is cast to int at
	 * each use.
	 */
	private double list_number = 0;
	/**
	 * Number of entries before filtering, so the filter loop runs once per original entry even as
	 * removals shrink the list.
	 */
	private double list_number2 = 0;
	/**
	 * True while the search bar (da) is shown in place of the header text (textview2); linear227
	 * toggles it and updateListVisibility resets it.
	 */
	private boolean searchActive = false;
	
	private HashMap<String, Object> map = new HashMap<>();
	private String fontName = "";
	private String typeace = "";
	
	/**
	 * Entries currently shown. It is replaced wholesale by each Gson parse, so the adapter must be
	 * rebuilt after each reload to point at the new list object.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Favourites read from "sd"; menu additions append here and save the whole list back.
	 */
	private ArrayList<HashMap<String, Object>> favourites = new ArrayList<>();
	/**
	 * Deleted entries read from "TYPE"; each delete appends here and saves the whole list back.
	 */
	private ArrayList<HashMap<String, Object>> bin = new ArrayList<>();
	
	private Intent historyIntent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private Intent d = new Intent();
	/**
	 * Shared by the item click (IpsActivity) and the "Search Webpage" menu action (SdvActivity);
	 * each sets its own target class before starting.
	 */
	private Intent entryIntent = new Intent();
	private Intent g = new Intent();
	
	private LinearLayout linear228;
	private LinearLayout linear53;
	private LinearLayout xp1;
	private com.google.android.gms.ads.AdView adview1;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private LinearLayout da;
	private TextView textview2;
	private LinearLayout linear226;
	private LinearLayout copy;
	private LinearLayout set;
	private EditText search;
	private ImageView imageview51;
	private LinearLayout linear227;
	private ImageView imageview49;
	private LinearLayout linear223;
	private ImageView imageview47;
	private LinearLayout lp;
	private ListView listview1;
	private ImageView imageview67;
	private TextView textview1;
	
	private AlertDialog.Builder ii;
	/**
	 * Holds the JSON lists "spl", "TYPE" and "sd" plus the "hop" and "the" markers written after
	 * changes.
	 */
	private SharedPreferences sp;
	private AlertDialog.Builder ou;
	private AlertDialog.Builder qw;
	private AlertDialog.Builder ik;
	private SharedPreferences mk;
	/**
	 * Supplies the colour strings "bbbb", "FFFFF" and "close" used for backgrounds and ripples;
	 * the values are passed to Color.parseColor without a fallback.
	 */
	private SharedPreferences xx;
	private AlertDialog.Builder deleteDialog;
	private AlertDialog.Builder uc;
	/**
	 * Passes the chosen entry text to the next screen, under "key" for IpsActivity and "ipl" for
	 * SdvActivity.
	 */
	private SharedPreferences ww;
	private AlertDialog.Builder zs;
	private AlertDialog.Builder deleteAllDialog;
	/**
	 * Holds the font choice under "f", read by _font.
	 */
	private SharedPreferences fon;
	private SharedPreferences xz;
	private SharedPreferences tt;
	/**
	 * Receives the "kolkata" value each time this screen is left through the title or the back
	 * key.
	 */
	private SharedPreferences io;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// The layout must be set before initialize, because findViewById reads from it, and
		// initialize must run before initializeLogic, which styles the views it binds.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.dyg);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the views, opens the named preference files, creates the dialog builders and attaches
	 * all click and text listeners.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear228 = (LinearLayout) findViewById(R.id.linear228);
		linear53 = (LinearLayout) findViewById(R.id.linear53);
		xp1 = (LinearLayout) findViewById(R.id.xp1);
		adview1 = (com.google.android.gms.ads.AdView) findViewById(R.id.adview1);
		linear137 = (LinearLayout) findViewById(R.id.linear137);
		title = (ImageView) findViewById(R.id.title);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		da = (LinearLayout) findViewById(R.id.da);
		textview2 = (TextView) findViewById(R.id.textview2);
		linear226 = (LinearLayout) findViewById(R.id.linear226);
		copy = (LinearLayout) findViewById(R.id.copy);
		set = (LinearLayout) findViewById(R.id.set);
		search = (EditText) findViewById(R.id.search);
		imageview51 = (ImageView) findViewById(R.id.imageview51);
		linear227 = (LinearLayout) findViewById(R.id.linear227);
		imageview49 = (ImageView) findViewById(R.id.imageview49);
		linear223 = (LinearLayout) findViewById(R.id.linear223);
		imageview47 = (ImageView) findViewById(R.id.imageview47);
		lp = (LinearLayout) findViewById(R.id.lp);
		listview1 = (ListView) findViewById(R.id.listview1);
		imageview67 = (ImageView) findViewById(R.id.imageview67);
		textview1 = (TextView) findViewById(R.id.textview1);
		ii = new AlertDialog.Builder(this);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		ou = new AlertDialog.Builder(this);
		qw = new AlertDialog.Builder(this);
		ik = new AlertDialog.Builder(this);
		mk = getSharedPreferences("mk", Activity.MODE_PRIVATE);
		xx = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		deleteDialog = new AlertDialog.Builder(this);
		uc = new AlertDialog.Builder(this);
		ww = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		zs = new AlertDialog.Builder(this);
		deleteAllDialog = new AlertDialog.Builder(this);
		fon = getSharedPreferences("fon", Activity.MODE_PRIVATE);
		xz = getSharedPreferences("xz", Activity.MODE_PRIVATE);
		tt = getSharedPreferences("tt", Activity.MODE_PRIVATE);
		io = getSharedPreferences("io", Activity.MODE_PRIVATE);
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same exit path as onBackPressed: the value is committed synchronously before
				// finish() closes the screen.
				io.edit().putString("kolkata", "kolkata high court").commit();
				finish();
			}
		});
		
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// Each keystroke re-reads the full list from "spl", so filtering always starts
				// from every stored entry rather than from the previous filtered result. If "spl"
				// is empty, the list is left as it is.
				String _charSeqStr = _charSeq.toString();
				edittext_string = _charSeqStr.trim();
				if (!sp.getString("spl", "").equals("")) {
					listmap = new Gson().fromJson(sp.getString("spl", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// Example: entries "Apple", "Banana", "Cherry" and the query "an". Index 2,
					// "cherry", has no "an" and is removed; index 1, "banana", is kept; index 0,
					// "apple", is removed; the result is just "Banana". Because the query is
					// trimmed, " an " filters the same way, and a query that trims to nothing
					// shows the full list.
					if (edittext_string.length() > 0) {
						// walk from the end so removals don't shift entries not yet checked
						list_number = (listmap.size() - 1);
						list_number2 = listmap.size();
						for(int _repeat129 = 0; _repeat129 < (int)(list_number2); _repeat129++) {
							if (!listmap.get((int)list_number).get("name").toString().toLowerCase().contains(edittext_string.toLowerCase())) {
								listmap.remove((int)(list_number));
							}
							list_number--;
						}
					}
					// A new adapter is needed because listmap now refers to the freshly parsed
					// list object, not the one the old adapter holds.
					listview1.setAdapter(new Listview1Adapter(listmap));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
				// Uses the untrimmed text, so a query made only of spaces still shows the clear
				// icon even though it filters nothing.
				if (_charSeqStr.length() > 0) {
					imageview51.setVisibility(View.VISIBLE);
				}
				else {
					imageview51.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		imageview51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Setting empty text fires the text watcher, which reloads the unfiltered list and
				// hides this icon.
				search.setText("");
				imageview51.setVisibility(View.GONE);
			}
		});
		
		linear227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Closing the search bar clears the query, which through the watcher brings back
				// the full list; opening it focuses the field and asks for the keyboard.
				if (searchActive) {
					searchActive = false;
					da.setVisibility(View.GONE);
					textview2.setVisibility(View.VISIBLE);
					search.setEnabled(false);
					search.setEnabled(true);
					search.setText("");
				}
				else {
					searchActive = true;
					da.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.GONE);
					search.requestFocus();
					// Any failure to show the keyboard is ignored, and the search bar stays open.
					try{((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);} catch (Exception e) {}
				}
			}
		});
		
		linear223.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				historyIntent.setAction(Intent.ACTION_VIEW);
				historyIntent.setClass(getApplicationContext(), HgcActivity.class);
				startActivity(historyIntent);
			}
		});
		
		// The position indexes listmap, which holds the filtered list while a search is active, so
		// the text passed on matches the row tapped. commit() finishes the write before
		// IpsActivity starts.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				entryIntent.setClass(getApplicationContext(), IpsActivity.class);
				ww.edit().putString("key", listmap.get(_position).get("name").toString()).commit();
				startActivity(entryIntent);
			}
		});
	}
	
	/**
	 * Sets up the keyboard search action, the ad, the stored lists and the colours and ripples,
	 * most of them taken from the xx preferences.
	 */
	private void initializeLogic() {
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView _v, int _actionId, KeyEvent _event) {
				// Filtering already happens on each keystroke, so the search key only hides the
				// keyboard; returning true consumes the action.
				if (_actionId == EditorInfo.IME_ACTION_SEARCH) {
					_search_block();
					return true;
				}
				return false;
			}
		});
		adview1.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("82EB6F14E6DC5F0343A81D02CAA8EB8C").build());
		// Bin and favourites are loaded once here, so later menu actions append to what is already
		// stored instead of overwriting it with a one-item list.
		_loadBin();
		_loadFavourites();
		_Elevation(da, 7);
		_gd(da, 4, "#1877F2");
		_Elevation(set, 7);
		_gd(set, 4, "#FFFFFF");
		da.setVisibility(View.GONE);
		imageview51.setVisibility(View.GONE);
		// A stroke of 0 takes the no-border branch of _Card_View, so the empty second colour is
		// never parsed.
		_Card_View(linear53, 0.0d, xx.getString("bbbb", ""), 15, 0.0d, "");
		_Elevation(listview1, 7);
		_gd(listview1, 4, xx.getString("FFFFF", ""));
		_Elevation(xp1, 0);
		_gd(xp1, 0.0d, xx.getString("FFFFF", ""));
		_click_effect(title, xx.getString("close", ""));
		_click_effect(linear227, xx.getString("close", ""));
		_click_effect(imageview51, xx.getString("close", ""));
		_gd(lp, 0.0d, xx.getString("FFFFF", ""));
		_click_effect(linear223, xx.getString("close", ""));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every return to this screen, so changes saved by other screens to the "spl" list
		// show up here. updateListVisibility must run after _getData because it reads the size of the freshly
		// loaded list.
		_getData();
		updateListVisibility();
		_font();
	}
	
	@Override
	public void onBackPressed() {
		// Commits the "kolkata" value, then closes the screen, the same as tapping the title.
		io.edit().putString("kolkata", "kolkata high court").commit();
		finish();
	}
	/**
	 * Rebuilds listmap from "spl" and gives the list view a new adapter over it, dropping any
	 * filter that was applied.
	 */
	private void _getData () {
		// When "spl" is empty the list stays cleared, and the screen shows the empty state through
		// updateListVisibility.
		listmap.clear();
		if (!sp.getString("spl", "").equals("")) {
			listmap = new Gson().fromJson(sp.getString("spl", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		listview1.setAdapter(new Listview1Adapter(listmap));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	/**
	 * Sets a rounded solid background and, from Lollipop on, an elevation. Radius and shadow are
	 * cut to whole pixels, so 20.7 becomes 20, and any error while setting the elevation is
	 * ignored.
	 */
	private void _CardView (final String _color, final double _radius, final double _shadow, final View _view) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
		try{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				 _view.setElevation((int)_shadow);
			} } catch (Exception e) {}
	}
	
	
	/**
	 * Unlike _Card_View, the colour is passed to Color.parseColor unchanged, so hex values must
	 * already start with "#".
	 */
	private void _gd (final View _view, final double _radius, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
	}
	
	
	/**
	 * Elevation is in pixels, and the value is truncated first, so 7.9 gives 7.
	 */
	private void _Elevation (final View _view, final double _flaot) {
		_view.setElevation((int)_flaot);
	}
	
	
	/**
	 * If "sd" is empty, favourites stays an empty list; otherwise it is replaced by the parsed
	 * list.
	 */
	private void _loadFavourites () {
		favourites.clear();
		if (!sp.getString("sd", "").equals("")) {
			favourites = new Gson().fromJson(sp.getString("sd", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
	}
	
	
	private void _search_block () {
		_isKeyboardShown(false, search);
	}
	/**
	 * With false, the keyboard is hidden using the window token of whichever view currently has
	 * focus.
	 */
	private void _isKeyboardShown(final boolean _show, final TextView _editText) {
		if (_show) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(_editText, InputMethodManager.SHOW_IMPLICIT);
		}
		else {
			
			View view = getCurrentFocus();
			
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			
		}
	}
	
	
	/**
	 * Only notifies the current adapter; it does not reread storage, so a reassigned listmap still
	 * needs a new adapter from _getData.
	 */
	private void refreshList () {
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	/**
	 * If "TYPE" is empty, bin stays an empty list; otherwise it is replaced by the parsed list.
	 */
	private void _loadBin () {
		bin.clear();
		if (!sp.getString("TYPE", "").equals("")) {
			bin = new Gson().fromJson(sp.getString("TYPE", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
	}
	
	
	/**
	 * Shows a live "count / limit" counter, for example 12 characters against a limit of 70 gives
	 * "12 / 70", and caps the length of the text.
	 */
	private void _EditTextLimit (final TextView _edittext, final double _limit, final TextView _output_tv) {
		_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
		_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				String _charSeq = _param1.toString();
				
				_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		// setFilters replaces any existing filters with just this length cap; the limit is
		// truncated to an int first.
		_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter((int)(_limit)) });
	}
	
	
	/**
	 * The view is made clickable so the ripple shows on press even when no click listener is set.
	 */
	private void _click_effect (final View _view, final String _color) {
		_view.setBackground(Drawables.getSelectableDrawableFor(Color.parseColor(_color)));
		_view.setClickable(true);
	}
	/**
	 * Builds the press feedback used by _click_effect. From Lollipop on it is a ripple in the
	 * given colour over a clear background, limited by a square-cornered mask of the same colour.
	 * Earlier versions use a state list that is white while pressed and clear otherwise, whatever
	 * colour is passed.
	 */
	public static class Drawables {
		public static Drawable getSelectableDrawableFor(int color) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				ColorStateList rip = ColorStateList.valueOf(color);
				ColorDrawable tra = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable mas = getRippleColor(color);
				return new RippleDrawable(rip,tra,mas);
			} else {
				StateListDrawable state = new StateListDrawable();
				state.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#ffffff")));
				state.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(Color.parseColor("#00ffffff")));
				state.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00ffffff")));
				return state;
			}
			
			
		}
		/**
		 * The eight radii are the x and y values for the four corners; all of them are zero, so
		 * the mask is a plain rectangle.
		 */
		private static Drawable getRippleColor (int color) {
			float[] radii = new float[8];
			Arrays.fill(radii,0.0f);
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
			shape.getPaint().setColor(color);
			return shape;
		}
		/**
		 * Lightens the colour when canLighten accepts it, and darkens it otherwise.
		 */
		private static int lightenOrDarken(int color, double fraction) {
			if (   canLighten(color, fraction)) {
				return lighten(color, fraction);
			} else {
				return darken(color, fraction);
			}
		}
		/**
		 * Scales each RGB channel up by the fraction and keeps alpha, for example a channel of 200
		 * with 0.2 becomes 240, while 230 would reach 276 and is capped at 255.
		 */
		private static int lighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = lightenColor(red, fraction);
			green = lightenColor(green, fraction);
			blue = lightenColor(blue, fraction);
			int alpha = Color.alpha(color);
			return Color.argb(alpha,  red, green, blue);
		}
		/**
		 * Scales each RGB channel down by the fraction and keeps alpha, for example 200 with 0.2
		 * becomes 160; results are floored at 0 and truncated to int.
		 */
		private static int darken(int color, double fraction) {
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
		 * Lightening is allowed only if canLightenComponent accepts all three channels.
		 */
		private static boolean canLighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			return    canLightenComponent(red, fraction) && canLightenComponent(green, fraction) && canLightenComponent(blue, fraction);
		}
		private static boolean canLightenComponent(int colorComponent, double fraction) {
			int red = Color.red(colorComponent);
			int green = Color.green(colorComponent);
			int blue = Color.blue(colorComponent);
			if (red + (red * fraction) < 255) {
				if (green + (green * fraction) < 255) {
					if (blue + (blue * fraction) < 255) {
						return true;
					}}}
			return false;
		}
		/**
		 * Truncation goes toward zero, so 101 with 0.5 gives 50.5, which becomes 50.
		 */
		private static int darkenColor(int color, double fraction) {
			return (int)Math.max(color - (color * fraction), 0);
		}
		private static int lightenColor(int color, double fraction) {
			return (int)Math.min(color + (color * fraction), 255);
		}
	}
	
	
	/**
	 * Strips any "#" and adds one back, so "FFFFFF" and "#FFFFFF" both parse. A stroke of 0 gives
	 * no border; otherwise a border of that many whole pixels is drawn in _color2. Radius and
	 * elevation are kept as floats here, unlike _CardView.
	 */
	private void _Card_View (final View _view, final double _rad, final String _color1, final double _shadow, final double _stroke, final String _color2) {
		if (_stroke == 0) {
			android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
			SketchUi.setCornerRadius((float)_rad);
			SketchUi.setColor(Color.parseColor("#" + _color1.replace("#", "")));
			_view.setBackground(SketchUi);
			_view.setElevation((float)_shadow);
		}
		else {
			android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
			SketchUi.setStroke((int)_stroke,Color.parseColor("#" + _color2.replace("#","")));
			SketchUi.setCornerRadius((float)_rad);
			SketchUi.setColor(Color.parseColor("#" + _color1.replace("#", "")));
			_view.setBackground(SketchUi);
			_view.setElevation((float)_shadow);
		}
	}
	
	
	/**
	 * An empty list shows the empty-state panel (lp) and hides the search toggle (linear227), so
	 * search cannot be opened with nothing to filter.
	 */
	private void updateListVisibility () {
		if (listmap.size() > 0) {
			lp.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
		}
		else {
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
		}
		// Closes an open search bar. Clearing the text fires the watcher, which shows the full
		// list again.
		if (searchActive) {
			searchActive = false;
			da.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
			search.setEnabled(false);
			search.setEnabled(true);
			search.setText("");
		}
	}
	/**
	 * Builds the asset path, for example "small" becomes "fonts/small.ttf", then applies that font
	 * to every view in the window.
	 */
	private void _changeActivityFont(String fontname) {
		fontName = "fonts/".concat(fontname.concat(".ttf"));
		
		overrideFonts(this,getWindow().getDecorView());
	}
	
	/**
	 * Walks the view tree depth-first. Groups recurse into their children, and text views get the
	 * font while keeping their bold or italic style; any other style becomes NORMAL. The font is
	 * loaded before the recursion, so a missing asset fails at the first call and shows one
	 * message.
	 */
	private void overrideFonts(final Context context, final View v) {
		try {
			Typeface font = Typeface.createFromAsset(getAssets() , fontName);
			if(v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup)v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					overrideFonts(context, vg.getChildAt(i));
				}
			}
			else if(v instanceof TextView) {
				((TextView)v).setTypeface(font,
				(((TextView)v).getTypeface().getStyle() == Typeface.NORMAL ? Typeface.NORMAL :
				(((TextView)v).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD :
				(((TextView)v).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC :
				(((TextView)v).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL)))));
			}
			else if(v instanceof EditText) {
				((EditText)v).setTypeface(font,
				(((EditText)v).getTypeface().getStyle() == Typeface.NORMAL ? Typeface.NORMAL :
				(((EditText)v).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD :
				(((EditText)v).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC :
				(((EditText)v).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL)))));
			}
			else if(v instanceof RadioButton) {
				((RadioButton)v).setTypeface(font,
				(((RadioButton)v).getTypeface().getStyle() == Typeface.NORMAL ? Typeface.NORMAL :
				(((RadioButton)v).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD :
				(((RadioButton)v).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC :
				(((RadioButton)v).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL)))));
			}
			else if(v instanceof CheckBox) {
				((CheckBox)v).setTypeface(font,
				(((CheckBox)v).getTypeface().getStyle() == Typeface.NORMAL ? Typeface.NORMAL :
				(((CheckBox)v).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD :
				(((CheckBox)v).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC :
				(((CheckBox)v).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL)))));
			}
			else if(v instanceof Switch) {
				((Switch)v).setTypeface(font,
				(((Switch)v).getTypeface().getStyle() == Typeface.NORMAL ? Typeface.NORMAL :
				(((Switch)v).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD :
				(((Switch)v).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC :
				(((Switch)v).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL)))));
			}
			else if(v instanceof Button) {
				((Button)v).setTypeface(font,
				(((Button)v).getTypeface().getStyle() == Typeface.NORMAL ? Typeface.NORMAL :
				(((Button)v).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD :
				(((Button)v).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC :
				(((Button)v).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL)))));
			}
		}catch(Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	
	/**
	 * The stored "f" value picks one asset font by name. Any other value, including an unset key,
	 * falls back to applyDefaultFont, which styles only the title, header text and search field.
	 */
	private void _font () {
		// Each stored code maps to one asset name, for example "sml" loads "fonts/small.ttf" and
		// "sp" loads "fonts/ffo.ttf".
		if (fon.getString("f", "").equals("hnd")) {
			_changeActivityFont("hadwri");
		}
		else {
			if (fon.getString("f", "").equals("sml")) {
				_changeActivityFont("small");
			}
			else {
				if (fon.getString("f", "").equals("basic")) {
					_changeActivityFont("style1");
				}
				else {
					if (fon.getString("f", "").equals("s2")) {
						_changeActivityFont("styl2");
					}
					else {
						if (fon.getString("f", "").equals("sp")) {
							_changeActivityFont("ffo");
						}
						else {
							applyDefaultFont();
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Applies the same bold asset font to only the header text, the empty-state text and the
	 * search field, in NORMAL style.
	 */
	private void applyDefaultFont () {
		textview2.setTypeface(Typeface.createFromAsset(getAssets(),
		"fonts/productsansbold.ttf"), Typeface.NORMAL);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(),
		"fonts/productsansbold.ttf"), Typeface.NORMAL);
		search.setTypeface(Typeface.createFromAsset(getAssets(),
		"fonts/productsansbold.ttf"), Typeface.NORMAL);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Position relative to the window, not the screen; index 0 is x.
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
	 * Both ends are included, for example 1 and 6 give nextInt(6), which is 0 to 5, plus 1, so 1
	 * to 6.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold positions that were toggled back to false, so only true
		// entries are kept, and their positions are returned as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density, for example 8 at density 2.0 gives 16.0.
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
	 * Draws each stored entry as a card with its text and a menu button. It keeps the list
	 * reference passed in, so the activity rebuilds the adapter whenever listmap is reassigned.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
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
			// The position doubles as the id, so ids move when entries before them are removed.
			return _index;
		}
		
		/**
		 * Reuses the recycled row when one is given, otherwise inflates R.layout.dsd without a
		 * parent. Each bind reapplies the fonts, the 70-character cap and counter, the card
		 * background, the entry text and the menu listener.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.dsd, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final EditText edittext1 = (EditText) _view.findViewById(R.id.edittext1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			
			_font();
			textview1.setTypeface(Typeface.createFromAsset(getAssets(),
			"fonts/productsansbold.ttf"), Typeface.NORMAL);
			_EditTextLimit(textview1, 70.0d, textview2);
			_CardView("#FFFFFF", 20, 8, linear1);
			textview1.setText(listmap.get(_position).get("name").toString());
			_click_effect(imageview1, xx.getString("close", ""));
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Menu choices are matched by their title text in the switch below, so
					// renaming a label in menu.add needs the same change in its case.
					PopupMenu popup = new PopupMenu(DygActivity.this, imageview1);
					Menu menu = popup.getMenu();
					menu.add("Delete");
					menu.add("Delete All");
					menu.add("Share");
					menu.add("Copy");
					menu.add("Add Favourite Page");
					menu.add("Search Webpage");
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem _item) {
							switch (_item.getTitle().toString()) {
								case "Delete":
								deleteDialog.setIcon(R.drawable.ic_delete_black);
								deleteDialog.setTitle("Delete");
								deleteDialog.setMessage(" Are you sure you want to delete text?");
								deleteDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										// Before the entry is removed, its text is appended to the
										// "TYPE" list and saved, and _loadBin reloads that list from
										// storage so bin and the stored value stay the same.
										HashMap<String, Object> _item = new HashMap<>();
										_item.put("type", listmap.get(_position).get("name").toString());
										bin.add(_item);
										sp.edit().putString("TYPE", new Gson().toJson(bin)).commit();
										_loadBin();
										// Marks "BIN" as "1" in the mk preferences after the bin
										// list is saved.
										mk.edit().putString("BIN", "1").commit();
										// The entry at the position within the list as it is
										// currently shown (_data, maybe filtered) is removed from
										// the whole saved list, which is saved back to "spl", so a
										// filtered view deletes just the entry the user tapped.
										listmap = new Gson().fromJson(sp.getString("spl", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										listmap.remove(_data.get(_position));
										sp.edit().putString("spl", new Gson().toJson(listmap)).commit();
										// Order matters: refreshList notifies the old adapter,
										// _getData then rereads "spl" into a new adapter (dropping
										// any filter), and updateListVisibility then updates the
										// empty state and closes the search bar.
										refreshList();
										_getData();
										updateListVisibility();
										SketchwareUtil.showMessage(getApplicationContext(), "Delete Complete");
										sp.edit().putString("hop", "updated").commit();
									}
								});
								deleteDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								deleteDialog.create().show();
								return true;
								case "Delete All":
								deleteAllDialog.setIcon(R.drawable.ic_delete_black);
								deleteAllDialog.setTitle("Delete All");
								deleteAllDialog.setMessage("Are You Sure You Want To Delete All History Text?");
								deleteAllDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										// Gson turns the empty list into "[]", so "spl" is no
										// longer an empty string and later reads parse it to an
										// empty list. While a filter is active, the cleared list
										// is still what gets saved, so every stored entry goes,
										// not just the visible ones.
										listmap.clear();
										sp.edit().putString("spl", new Gson().toJson(listmap)).commit();
										updateListVisibility();
										refreshList();
										SketchwareUtil.showMessage(getApplicationContext(), "Delete All Successful");
										sp.edit().putString("hop", "updated").commit();
									}
								});
								deleteAllDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								deleteAllDialog.create().show();
								return true;
								case "Share":
								// Sends the entry as plain text through the system share chooser.
								shares = listmap.get(_position).get("name").toString();
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, shares);
								startActivity(Intent.createChooser(intent, "shares using"));
								return true;
								case "Copy":
								((android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("clipboard", listmap.get(_position).get("name").toString()));
								SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
								return true;
								case "Add Favourite Page":
								HashMap<String, Object> _favourite = new HashMap<>();
								_favourite.put("next", listmap.get(_position).get("name").toString());
								// Each favourite is appended without checking for duplicates and
								// saved to "sd"; _loadFavourites then reloads favourites from storage.
								favourites.add(_favourite);
								sp.edit().putString("sd", new Gson().toJson(favourites)).commit();
								SketchwareUtil.showMessage(getApplicationContext(), "Successfully Save Favourite Page");
								// Marks "the" as "1" after the favourites list is saved.
								sp.edit().putString("the", "1").commit();
								_loadFavourites();
								return true;
								case "Search Webpage":
								entryIntent.setClass(getApplicationContext(), SdvActivity.class);
								// The text is committed under "ipl" before SdvActivity starts, and
								// finish() then closes this screen.
								ww.edit().putString("ipl", listmap.get(_position).get("name").toString()).commit();
								startActivity(entryIntent);
								finish();
								return true;
								default:
								// Titles that match no case are left unhandled.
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
	 * Same press feedback as Drawables, but the ripple mask has 80-pixel corner radii, so the
	 * ripple has rounded edges instead of the rectangle Drawables uses.
	 */
	public static class CircleDrawables {
		public static Drawable getSelectableDrawableFor(int color) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				ColorStateList rip = ColorStateList.valueOf(color);
				ColorDrawable tra = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable mas = getRippleColor(color);
				return new RippleDrawable(rip,tra,mas);
			} else {
				StateListDrawable state = new StateListDrawable();
				state.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#ffffff")));
				state.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(Color.parseColor("#00ffffff")));
				state.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00ffffff")));
				return state;
			}
			
			
		}
		private static Drawable getRippleColor (int color) {
			// Every corner value is 80, so all corners share the same rounded radius.
			float[] radii = new float[180];
			Arrays.fill(radii,80.0f);
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
			shape.getPaint().setColor(color);
			return shape;
		}
		/**
		 * Same colour helpers as in Drawables: lighten if canLighten accepts the colour, otherwise
		 * darken.
		 */
		private static int lightenOrDarken(int color, double fraction) {
			if (   canLighten(color, fraction)) {
				return lighten(color, fraction);
			} else {
				return darken(color, fraction);
			}
		}
		/**
		 * Each channel is scaled up by the fraction and capped at 255, for example 150 with 0.5
		 * becomes 225; alpha is kept.
		 */
		private static int lighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = lightenColor(red, fraction);
			green = lightenColor(green, fraction);
			blue = lightenColor(blue, fraction);
			int alpha = Color.alpha(color);
			return Color.argb(alpha,  red, green, blue);
		}
		/**
		 * Each channel is scaled down by the fraction and floored at 0, for example 150 with 0.5
		 * becomes 75; alpha is kept.
		 */
		private static int darken(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = darkenColor(red, fraction);
			green = darkenColor(green, fraction);
			blue = darkenColor(blue, fraction);
			int alpha = Color.alpha(color);
			return Color.argb(alpha, red, green, blue);
		}
		private static boolean canLighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			return    canLightenComponent(red, fraction) && canLightenComponent(green, fraction) && canLightenComponent(blue, fraction);
		}
		private static boolean canLightenComponent(int colorComponent, double fraction) {
			int red = Color.red(colorComponent);
			int green = Color.green(colorComponent);
			int blue = Color.blue(colorComponent);
			if (red + (red * fraction) < 255) {
				if (green + (green * fraction) < 255) {
					if (blue + (blue * fraction) < 255) {
						return true;
					}}}
			return false;
		}
		/**
		 * Truncates toward zero after scaling, so 51 with 0.5 gives 25.
		 */
		private static int darkenColor(int color, double fraction) {
			return (int)Math.max(color - (color * fraction), 0);
		}
		/**
		 * Truncates after scaling and caps at 255, so 200 with 0.5 gives 255.
		 */
		private static int lightenColor(int color, double fraction) {
			return (int)Math.min(color + (color * fraction), 255);
		}
	}
	
	public void drawableclass(){}
}
