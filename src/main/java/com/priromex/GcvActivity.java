/*
 * Shows a list of saved HTML code entries read as JSON from preferences, lets the user filter it
 * by typing, and acts on single entries through a popup menu on each row. The list lives in suma,
 * which onStart reloads from the "suman" preference and binds to Listview1Adapter. The search
 * watcher, the delete actions and updateListVisibility all read or rewrite that same list and its
 * stored copy. Deleted entries are appended to a separate bin list stored under "HTML", and other
 * screens are reached through one shared Intent after the chosen text is written to a preference
 * key.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * Entries in suma and bin are maps parsed by Gson, so each value is read back with toString().
 * Every row action indexes suma by the adapter's row position.
 */
public class GcvActivity extends AppCompatActivity {
	
	private double number = 0;
	private String shares = "";
	/**
	 * True while the search bar da is open. The linear227 toggle sets and clears it, and
	 * updateListVisibility clears it again.
	 */
	private boolean searchActive = false;
	/**
	 * Trimmed copy of the current search text. It decides whether filtering happens and is the
	 * text each entry is matched against.
	 */
	private String edittext_string = "";
	/**
	 * list_number walks the indices from last to first during filtering, and list_number2 fixes
	 * the number of steps to the list size before any removal.
	 */
	private double list_number = 0;
	private double list_number2 = 0;
	private String fontName = "";
	private String typeace = "";
	
	/**
	 * The list currently bound to the adapter, each map holding the entry text under "page".
	 * Search filtering replaces it with a filtered copy, so row positions refer to this list and
	 * not to the stored one.
	 */
	private ArrayList<HashMap<String, Object>> suma = new ArrayList<>();
	/**
	 * Deleted entries, each a map with the text under "html", mirrored to the "HTML" key of sm.
	 */
	private ArrayList<HashMap<String, Object>> bin = new ArrayList<>();
	
	/**
	 * One Intent is reused for every navigation, and only its target class changes before each
	 * startActivity.
	 */
	private Intent entryIntent = new Intent();
	
	private LinearLayout linear53;
	private LinearLayout linear228;
	private AdView adview1;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private LinearLayout da;
	private TextView textview2;
	private LinearLayout linear226;
	private LinearLayout set;
	private EditText search;
	private ImageView imageview51;
	private LinearLayout linear227;
	private ImageView imageview49;
	private TextView textview1;
	private LinearLayout lp;
	private ListView listview1;
	private ImageView imageview67;
	
	private SharedPreferences sp;
	private AlertDialog.Builder ii;
	private AlertDialog.Builder ou;
	/**
	 * Holds "suman", the JSON list behind suma, plus "key" and "ipl", which pass the chosen entry
	 * text to other activities.
	 */
	private SharedPreferences ww;
	private AlertDialog.Builder qw;
	private AlertDialog.Builder ik;
	
	/**
	 * mk receives "1" under "BIN" after each single delete, sm stores the bin list under "HTML",
	 * xx supplies the color strings used for styling, and fon stores the font choice under "f".
	 */
	private SharedPreferences mk;
	private SharedPreferences sm;
	private SharedPreferences xx;
	private AlertDialog.Builder deleteDialog;
	private AlertDialog.Builder uc;
	private AlertDialog.Builder codeDialog;
	private AlertDialog.Builder deleteAllDialog;
	private SharedPreferences fon;
	private SharedPreferences xz;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.gcv);
		// initialize must run before initializeLogic, because the latter styles views and loads
		// bin through fields that the former assigns.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear53 = findViewById(R.id.linear53);
		linear228 = findViewById(R.id.linear228);
		adview1 = findViewById(R.id.adview1);
		linear137 = findViewById(R.id.linear137);
		title = findViewById(R.id.title);
		linear55 = findViewById(R.id.linear55);
		da = findViewById(R.id.da);
		textview2 = findViewById(R.id.textview2);
		linear226 = findViewById(R.id.linear226);
		set = findViewById(R.id.set);
		search = findViewById(R.id.search);
		imageview51 = findViewById(R.id.imageview51);
		linear227 = findViewById(R.id.linear227);
		imageview49 = findViewById(R.id.imageview49);
		lp = findViewById(R.id.lp);
		listview1 = findViewById(R.id.listview1);
		imageview67 = findViewById(R.id.imageview67);
		textview1 = findViewById(R.id.textview1);
		// Each named preference file is opened once here and kept in a field for the activity's
		// lifetime.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		ii = new AlertDialog.Builder(this);
		ou = new AlertDialog.Builder(this);
		ww = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		qw = new AlertDialog.Builder(this);
		ik = new AlertDialog.Builder(this);
		mk = getSharedPreferences("mk", Activity.MODE_PRIVATE);
		sm = getSharedPreferences("sm", Activity.MODE_PRIVATE);
		xx = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		deleteDialog = new AlertDialog.Builder(this);
		uc = new AlertDialog.Builder(this);
		codeDialog = new AlertDialog.Builder(this);
		deleteAllDialog = new AlertDialog.Builder(this);
		fon = getSharedPreferences("fon", Activity.MODE_PRIVATE);
		xz = getSharedPreferences("xz", Activity.MODE_PRIVATE);
		
		// Tapping the title closes this screen.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Every text change rebuilds the shown list from the stored JSON instead of from the last
		// filtered list, so deleting characters widens the result again. If "suman" is empty, the
		// list is left as it is.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeqStr = _charSeq.toString();
				edittext_string = _charSeq.toString().trim();
				if (!ww.getString("suman", "").equals("")) {
					suma = new Gson().fromJson(ww.getString("suman", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// A query that is empty after trimming skips filtering, so the full stored
					// list is shown.
					if (edittext_string.length() > 0) {
						// walk backwards so removals don't shift entries not yet checked
						list_number = suma.size() - 1;
						list_number2 = suma.size();
						for(int _repeat21 = 0; _repeat21 < (int)(list_number2); _repeat21++) {
							// The match is a case-insensitive substring test on "page". Example:
							// with stored pages "abc", "xyz", "ab" and query "AB", index 2 stays,
							// index 1 is removed and index 0 stays, leaving "abc" and "ab" in
							// their original order.
							if (!suma.get((int)list_number).get("page").toString().toLowerCase().contains((edittext_string).toLowerCase())) {
								suma.remove((int)(list_number));
							}
							list_number--;
						}
					}
					// A new adapter is bound because suma now points at a freshly parsed list.
					listview1.setAdapter(new Listview1Adapter(suma));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
				// The clear icon follows the raw, untrimmed text, so a query of only spaces shows
				// the icon even though no filtering is done.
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
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		imageview51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Clearing the field runs the watcher, which restores the full list.
				search.setText("");
				imageview51.setVisibility(View.GONE);
			}
		});
		
		linear227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The flag searchActive tracks whether the search bar "da" is open. The same click closes
				// it if open and opens it if closed.
				if (searchActive) {
					searchActive = false;
					da.setVisibility(View.GONE);
					textview2.setVisibility(View.VISIBLE);
					// This disable/enable/clear sequence is also used in updateListVisibility when search mode is
					// closed. Clearing the text runs the watcher again, which restores the full
					// list.
					search.setEnabled(false);
					search.setEnabled(true);
					search.setText("");
				}
				else {
					searchActive = true;
					da.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.GONE);
					// Any exception from the keyboard request is swallowed, so the bar still
					// opens.
					search.requestFocus();
					try {
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search,InputMethodManager.SHOW_IMPLICIT);
					}
					catch(Exception e) {
					}
				}
			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				// The entry text is passed through the "key" preference instead of an Intent
				// extra. commit writes it synchronously, so it is stored before the next activity
				// starts.
				entryIntent.setClass(getApplicationContext(), IpsActivity.class);
				
				ww.edit().putString("key", suma.get(_position).get("page").toString()).commit();
				startActivity(entryIntent);
			}
		});
	}
	
	private void initializeLogic() {
		// The keyboard's search action only hides the keyboard, because filtering already happens
		// on each keystroke.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView _view, int _actionId, KeyEvent _event) {
				if (_actionId == EditorInfo.IME_ACTION_SEARCH) {
					_search_block();
					return true;
				}
				return false;
			}
		});
		// bin is loaded once here, so later single deletes append to what was stored before.
		_loadBin();
		// The ad request is built with one registered test device.
		adview1.loadAd(new AdRequest.Builder()
		.addTestDevice("82EB6F14E6DC5F0343A81D02CAA8EB8C")
		.build());
		_Elevation(da, 7);
		// Backgrounds of linear53, listview1, linear228 and lp take their colors from the xx
		// preference, while the search bar and set use fixed colors. _Elevation only sets
		// elevation, and the following _gd replaces the background.
		_Card_View(linear53, 0, xx.getString("bbbb", ""), 15, 0, "");
		_gd(da, 4, "#1877F2");
		_Elevation(set, 7);
		_gd(set, 4, "#FFFFFF");
		// The search bar and clear icon start hidden, and the linear227 toggle reveals the bar.
		da.setVisibility(View.GONE);
		imageview51.setVisibility(View.GONE);
		_Elevation(listview1, 7);
		_gd(listview1, 4, xx.getString("FFFFF", ""));
		_Elevation(linear228, 0);
		_gd(linear228, 0, xx.getString("FFFFF", ""));
		_click_effect(title, xx.getString("close", ""));
		_click_effect(linear227, xx.getString("close", ""));
		_click_effect(imageview51, xx.getString("close", ""));
		_gd(lp, 0, xx.getString("FFFFF", ""));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the list is reloaded from storage each
		// time and picks up changes made by other activities. updateListVisibility must follow
		// _getData because it reads the size of the freshly loaded suma.
		_getData();
		updateListVisibility();
		_font();
	}
	/**
	 * Fills the view with a rounded solid color. Radius and elevation are truncated to int pixels,
	 * so 20.0 gives 20. Elevation is set only on API 21 and later, and an exception there is
	 * ignored.
	 */
	private void _CardView(final String _color, final double _rad, final double _shadow, final View _view) {
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(_color));
		gradientDrawable.setCornerRadius((int)_rad);
		_view.setBackground(gradientDrawable);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				_view.setElevation((int)_shadow);
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Same as _CardView without elevation: a solid rounded background whose pixel radius is
	 * truncated to int.
	 */
	private void _gd(final View _view, final double _radius, final String _color) {
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(_color));
		gradientDrawable.setCornerRadius((int)_radius);
		_view.setBackground(gradientDrawable);
	}
	
	
	/**
	 * Elevation in pixels, truncated to int, so a value of 7 gives 7 px.
	 */
	private void _Elevation(final View _view, final double _value) {
		_view.setElevation((int)_value);
	}
	
	
	/**
	 * suma is cleared, then replaced by a newly parsed list only when "suman" holds text, and with
	 * nothing stored it stays empty. The adapter is rebound in both cases, so it always holds the
	 * current suma object.
	 */
	private void _getData() {
		suma.clear();
		if (!ww.getString("suman", "").equals("")) {
			suma = new Gson().fromJson(ww.getString("suman", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		listview1.setAdapter(new Listview1Adapter(suma));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	/**
	 * Sets a fixed blue ripple over a white layer. With no mask, the ripple is clipped to that
	 * layer.
	 */
	private void _Ripple_Effect(final View _view) {
		android.graphics.drawable.RippleDrawable ripple = new android.graphics.drawable.RippleDrawable(
			new android.content.res.ColorStateList(
				new int[][]{
					new int[]{}
				},
				new int[]{
					0xFF1877F2
				}
			),
			new android.graphics.drawable.ColorDrawable(Color.parseColor("#FFFFFF")), null);
		_view.setBackground(ripple);
	}
	
	
	/**
	 * Hides the keyboard through _isKeyboardShown(false), which uses the focused view's window
	 * token.
	 */
	private void _search_block() {
		_isKeyboardShown(false, search);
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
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
	
	public void drawableclass() {
	}
	
	
	/**
	 * Keeps the list passed in by reference, so changing that list and calling
	 * notifyDataSetChanged is enough to refresh it. Item ids are simply positions.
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
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// Rows are recycled, and a new dsd view is inflated only when no old view is offered.
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.dsd, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final EditText edittext1 = _view.findViewById(R.id.edittext1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			
			// _font reapplies the chosen font to the window's view tree each time a row is built.
			// textview1 is then set to the bold asset font whatever that choice is.
			_font();
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
			// The title text is capped at 70 characters, and its counter is shown in textview2 of
			// the row. The counter's watcher is added once per row view.
			if (_v == null) {
				_EditTextLimit(textview1, 70, textview2);
			}
			// setText passes through the 70-character length filter, so longer texts are shown cut
			// to 70 characters and the counter then reads "70 / 70".
			textview1.setText(_data.get(_position).get("page").toString());
			// Row card: white, radius 20 px, elevation 8.
			_CardView("#FFFFFF", 20, 8, linear1);
			_click_effect(imageview1, xx.getString("close", ""));
			// A new listener is attached on each bind, so the menu acts on the current position
			// and not on the one the recycled view first showed.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					
					// Menu items carry no ids, and the handler below matches them by title string.
					// A title changed here must therefore be changed there too.
					final PopupMenu popup = new PopupMenu(GcvActivity.this, imageview1);
					Menu menu = popup.getMenu();
					menu.add("Delete");
					menu.add("Delete All");
					menu.add("Share");
					menu.add("Copy");
					menu.add("Full Html Code");
					menu.add("Edit Html");
					menu.add("Search Webpage");
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							String _title = item.getTitle().toString();
							if (_title.equals("Delete")) {
								deleteDialog.setIcon(R.drawable.ic_delete_black);
								deleteDialog.setTitle("Delete");
								deleteDialog.setMessage("Are You Sure You Want To Delete Html Code?");
								deleteDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// The deleted page is copied into bin under the key "html"
										// and saved to "HTML". This happens before the entry is
										// removed from suma, because the position would no longer
										// point at it afterwards.
										HashMap<String, Object> Map = new HashMap<>();
										Map.put("html", suma.get(_position).get("page").toString());
										bin.add(Map);
										sm.edit().putString("HTML", new Gson().toJson(bin)).commit();
										// bin is reloaded from the value just saved, so it matches
										// what is stored.
										_loadBin();
										mk.edit().putString("BIN", "1").commit();
										// The removal uses the row position, which indexes the
										// list currently bound to the adapter. That list may be
										// search-filtered, so the entry also leaves the whole
										// saved list, which is what gets saved.
										ArrayList<HashMap<String, Object>> _saved = new Gson().fromJson(ww.getString("suman", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										// remove(Object) compares maps by content and drops the
										// first equal entry in the stored list. If several stored
										// entries share the same text, only the first of them
										// goes.
										_saved.remove(suma.remove(_position));
										
										ww.edit().putString("suman", new Gson().toJson(_saved)).commit();
										// The adapter holds a reference to suma, so a refresh
										// shows the removal. updateListVisibility then switches to the empty-state
										// view if nothing is left.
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
								// The dialog builders are fields, so each use sets the listeners
								// again before create(). The NO button does nothing but close the
								// dialog.
								deleteDialog.create().show();
								return true;
							}
							if (_title.equals("Delete All")) {
								deleteAllDialog.setIcon(R.drawable.ic_delete_black);
								deleteAllDialog.setTitle("Delete All");
								deleteAllDialog.setMessage("Are You Sure You Want To Delete All Favourite Html Code?");
								deleteAllDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// Clears the bound list and saves it as an empty JSON
										// array, so the stored list becomes empty even when the
										// view was filtered. bin is not touched, so these entries
										// are not added to it.
										suma.clear();
										ww.edit().putString("suman", new Gson().toJson(suma)).commit();
										// Closing search here runs the watcher. The stored value
										// is now "[]", which is not empty text, so the watcher
										// parses and rebinds an empty list.
										updateListVisibility();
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
								return true;
							}
							if (_title.equals("Copy")) {
								((ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", suma.get(_position).get("page").toString()));
								SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
								return true;
							}
							if (_title.equals("Full Html Code")) {
								// Shows the whole entry text as the dialog message. No buttons are
								// set.
								codeDialog.setIcon(R.drawable.ghh_3);
								codeDialog.setTitle("Html");
								codeDialog.setMessage(suma.get(_position).get("page").toString());
								codeDialog.create().show();
								return true;
							}
							if (_title.equals("Edit Html")) {
								// Edit Html and Search Webpage both pass the text under "ipl" and
								// then finish this activity, which removes it from the back stack.
								entryIntent.setClass(getApplicationContext(), OubActivity.class);
								
								ww.edit().putString("ipl", suma.get(_position).get("page").toString()).commit();
								startActivity(entryIntent);
								finish();
								return true;
							}
							if (_title.equals("Share")) {
								// shares keeps the last shared text, and the chooser title is
								// "shares using".
								shares = suma.get(_position).get("page").toString();
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, shares);
								startActivity(Intent.createChooser(intent, "shares using"));
								return true;
							}
							if (_title.equals("Search Webpage")) {
								entryIntent.setClass(getApplicationContext(), SdvActivity.class);
								
								ww.edit().putString("ipl", suma.get(_position).get("page").toString()).commit();
								startActivity(entryIntent);
								finish();
								return true;
							}
							// Titles that match no branch return false, so the click stays
							// unhandled.
							return false;
						}
					});
					popup.show();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Same selector logic as Drawables but with a rounded ripple mask. RoundRectShape reads only
	 * the first eight radii of the 180-element array, each 80 px.
	 */
	public static class CircleDrawables {
		
		public static Drawable getSelectableDrawableFor(int rippleColor) {
			// Before API 21 a StateListDrawable is used: pressed shows opaque white, and focused
			// and default are transparent. States are matched in the order added, so the empty
			// state set must come last as the fallback.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(
					new int[]{android.R.attr.state_pressed},
					new ColorDrawable(Color.parseColor("#ffffff")));
				stateListDrawable.addState(
					new int[]{android.R.attr.state_focused},
					new ColorDrawable(Color.parseColor("#00ffffff")));
				stateListDrawable.addState(
					new int[]{},
					new ColorDrawable(Color.parseColor("#00ffffff")));
				return stateListDrawable;
				
				} else {
				// From API 21 a RippleDrawable is used, with the given color, a transparent
				// content layer and the color-filled shape as mask, which limits the ripple to the
				// mask's outline.
				ColorStateList colorStateList = ColorStateList.valueOf(rippleColor);
				ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable rippleColor1 = getRippleColor(rippleColor);
				return new RippleDrawable(colorStateList, colorDrawable, rippleColor1);
			}
		}
		
		private static Drawable getRippleColor(int rippleColor) {
			float[] outerRadius = new float[180];
			Arrays.fill(outerRadius, 80);
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, null));
			shapeDrawable.getPaint().setColor(rippleColor);
			return shapeDrawable;
		}
		
		/**
		 * Chooses lighten when canLighten passes and darken otherwise, scaling each channel by the
		 * same fraction.
		 */
		private static int lightenOrDarken(int color, double fraction) {
			if (canLighten(color, fraction)) {
				return lighten(color, fraction);
				} else {
				return darken(color, fraction);
			}
		}
		
		/**
		 * Alpha is kept unchanged, and each RGB channel is scaled up by 1 + fraction and capped at
		 * 255.
		 */
		private static int lighten(int color, double fraction) {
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
		 * Alpha is kept unchanged, and each RGB channel is scaled down by 1 - fraction and floored
		 * at 0.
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
		 * Lightening is chosen only when all three channel checks pass.
		 */
		private static boolean canLighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			return canLightenComponent(red, fraction)
			&& canLightenComponent(green, fraction)
			&& canLightenComponent(blue, fraction);
		}
		
		private static boolean canLightenComponent(int colorComponent, double fraction) {
			int red = Color.red(colorComponent);
			int green = Color.green(colorComponent);
			int blue = Color.blue(colorComponent);
			return red + (red * fraction) < 255
			&& green + (green * fraction) < 255
			&& blue + (blue * fraction) < 255;
		}
		
		private static int darkenColor(int color, double fraction) {
			// Example: 200 with fraction 0.25 gives 150. With fraction 1.5, 200 - 300 is negative
			// and becomes 0.
			return (int) Math.max(color - (color * fraction), 0);
		}
		
		private static int lightenColor(int color, double fraction) {
			// Example: 200 with fraction 0.5 gives 300, capped to 255, and 100 with 0.5 gives 150.
			return (int) Math.min(color + (color * fraction), 255);
		}
	}
	
	/**
	 * Used by _click_effect. It differs from CircleDrawables only in its mask, whose eight zero
	 * radii make the ripple fill the view's plain rectangle.
	 */
	public static class Drawables {
		
		/**
			* Returns a Drawable object that will show a ripple effect
			* on api &gt;= LOLLIPOP and a selectable background color on older devices
			* based on the provided rippleColor
			*
			* @param rippleColor int color for the ripple effect
			* @return Drawable
		*/
		public static Drawable getSelectableDrawableFor(int rippleColor) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(
					new int[]{android.R.attr.state_pressed},
					new ColorDrawable(Color.parseColor("#ffffff")));
				stateListDrawable.addState(
					new int[]{android.R.attr.state_focused},
					new ColorDrawable(Color.parseColor("#00ffffff")));
				stateListDrawable.addState(
					new int[]{},
					new ColorDrawable(Color.parseColor("#00ffffff")));
				return stateListDrawable;
				
				} else {
				ColorStateList colorStateList = ColorStateList.valueOf(rippleColor);
				ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable rippleColor1 = getRippleColor(rippleColor);
				return new RippleDrawable(colorStateList, colorDrawable, rippleColor1);
			}
		}
		
		private static Drawable getRippleColor(int rippleColor) {
			// Exactly the eight radii that RoundRectShape reads, all 0, giving square corners.
			float[] outerRadius = new float[8];
			Arrays.fill(outerRadius, 0);
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, null));
			shapeDrawable.getPaint().setColor(rippleColor);
			return shapeDrawable;
		}
		
		private static int lightenOrDarken(int color, double fraction) {
			if (canLighten(color, fraction)) {
				return lighten(color, fraction);
				} else {
				return darken(color, fraction);
			}
		}
		
		private static int lighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			red = lightenColor(red, fraction);
			green = lightenColor(green, fraction);
			blue = lightenColor(blue, fraction);
			int alpha = Color.alpha(color);
			return Color.argb(alpha, red, green, blue);
		}
		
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
			return canLightenComponent(red, fraction)
			&& canLightenComponent(green, fraction)
			&& canLightenComponent(blue, fraction);
		}
		
		private static boolean canLightenComponent(int colorComponent, double fraction) {
			int red = Color.red(colorComponent);
			int green = Color.green(colorComponent);
			int blue = Color.blue(colorComponent);
			return red + (red * fraction) < 255
			&& green + (green * fraction) < 255
			&& blue + (blue * fraction) < 255;
		}
		
		private static int darkenColor(int color, double fraction) {
			// The int cast truncates, so 99 with fraction 0.5 gives 49.5, which becomes 49.
			return (int) Math.max(color - (color * fraction), 0);
		}
		
		private static int lightenColor(int color, double fraction) {
			// The int cast truncates, so 101 with fraction 0.5 gives 151.5, which becomes 151.
			return (int) Math.min(color + (color * fraction), 255);
		}
	}
	/**
	 * This works only because the bound adapter holds suma by reference. Code that replaces suma
	 * with a new list must bind a new adapter instead, as _getData and the search watcher do.
	 */
	private void refreshList() {
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	/**
	 * bin is emptied first and then replaced by the parsed list only when "HTML" is not empty.
	 * Without stored data it stays empty.
	 */
	private void _loadBin() {
		bin.clear();
		if (!sm.getString("HTML", "").equals("")) {
			bin = new Gson().fromJson(sm.getString("HTML", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
	}
	
	
	/**
	 * _show true shows the keyboard for the given field. False hides it using the token of whichever
	 * view currently has focus.
	 */
	private void _isKeyboardShown(final boolean _show, final TextView _edittext) {
		if (_show) {
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(_edittext,InputMethodManager.SHOW_IMPLICIT);
		}
		else {
			View view = this.getCurrentFocus();
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
	/**
	 * Writes the counter as "<length> / <limit>", for example "5 / 70" for "hello", once now and
	 * again on each change, then caps the text with a LengthFilter. setFilters replaces any
	 * filters the view had before.
	 */
	private void _EditTextLimit(final TextView _edittext, final double _limit, final TextView _output_tv) {
		_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
		_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeqStr = _charSeq.toString();
				_output_tv.setText(String.valueOf(_edittext.getText().toString().length()).concat(" / ".concat(String.valueOf((long)(_limit)))));
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int)_limit)});
	}
	
	
	private void _click_effect(final View _view, final String _color) {
		// Uses the square-mask ripple from Drawables with the parsed color. setClickable lets the
		// view enter the pressed state even without a click listener.
		_view.setBackground(Drawables.getSelectableDrawableFor(Color.parseColor(_color)));
		_view.setClickable(true);
	}
	
	
	/**
	 * Color strings may be given with or without a leading "#": any "#" is removed and one is
	 * prepended, so "1877F2" and "#1877F2" both parse. A stroke size of 0 skips the stroke;
	 * otherwise the stroke width is that many pixels, truncated to int.
	 */
	private void _Card_View(final View _view, final double _radius, final String _color, final double _elevation, final double _strok_size, final String _stroke_color) {
		if (_strok_size == 0) {
			android.graphics.drawable.GradientDrawable StrokeGD= new android.graphics.drawable.GradientDrawable();
			StrokeGD.setCornerRadius((float) _radius);
			StrokeGD.setColor(Color.parseColor("#".concat(_color.replace("#", ""))));
			_view.setBackground(StrokeGD);
			_view.setElevation((float)_elevation);
		}
		else {
			android.graphics.drawable.GradientDrawable StrokeGD= new android.graphics.drawable.GradientDrawable();
			StrokeGD.setStroke((int)_strok_size, Color.parseColor("#".concat(_stroke_color.replace("#", ""))));
			StrokeGD.setCornerRadius((float) _radius);
			StrokeGD.setColor(Color.parseColor("#".concat(_color.replace("#", ""))));
			_view.setBackground(StrokeGD);
			_view.setElevation((float)_elevation);
		}
	}
	
	
	private void updateListVisibility() {
		// An empty list shows the lp placeholder and hides the search toggle linear227, so search
		// cannot be opened on an empty list.
		if (suma.size() > 0) {
			lp.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
		}
		else {
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
		}
		// Closing search clears the field, and the watcher then reloads the full stored list.
		// After a delete, the view therefore leaves any filter.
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
	 * The saved preference "f" selects a font asset: "hnd" maps to hadwri, "sml" to small, "basic"
	 * to style1, "s2" to styl2 and "sp" to ffo. Any other value, including none, falls back to
	 * applyDefaultFont.
	 */
	private void _font() {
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
	
	
	private void _changeActivityFont(final String _fontname) {
		// fontName is shared state and must be set before overrideFonts runs, because that method
		// reads it. Example: "small" becomes "fonts/small.ttf".
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		
		overrideFonts(this,getWindow().getDecorView());
	}
	/**
	 * Walks the view tree depth first: groups recurse into their children, and text views get the
	 * asset font with their current style kept. The asset is loaded at the start of every call, so
	 * a missing file throws in the top call and shows one toast without changing any view.
	 */
	private void overrideFonts(final android.content.Context context, final View v) {
		try {
			Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					overrideFonts(context, vg.getChildAt(i));
				}
			} else if (v instanceof TextView) {
				// Reads the current typeface style and reapplies the same value, so bold text
				// stays bold under the new face. A style outside the four checked stays NORMAL.
				int _style= Typeface.NORMAL;
				if (((TextView)v).getTypeface().getStyle()==Typeface.NORMAL) { _style= Typeface.NORMAL;
				}
				else { if (((TextView)v).getTypeface().getStyle()==Typeface.BOLD) { _style= Typeface.BOLD;
				}
				else { if (((TextView)v).getTypeface().getStyle()==Typeface.ITALIC) { _style= Typeface.ITALIC;
				}
				else { if (((TextView)v).getTypeface().getStyle()==Typeface.BOLD_ITALIC) { _style= Typeface.BOLD_ITALIC;}
				}}}
				((TextView) v).setTypeface(typeface,_style);
				
			}
			else if (v instanceof EditText) {
				int _style= Typeface.NORMAL;
				if (((EditText)v).getTypeface().getStyle()==Typeface.NORMAL) { _style= Typeface.NORMAL;
				}
				else { if (((EditText)v).getTypeface().getStyle()==Typeface.BOLD) { _style= Typeface.BOLD;
				}
				else { if (((EditText)v).getTypeface().getStyle()==Typeface.ITALIC) { _style= Typeface.ITALIC;
				}
				else { if (((EditText)v).getTypeface().getStyle()==Typeface.BOLD_ITALIC) { _style= Typeface.BOLD_ITALIC;}
				}}}
				((EditText) v).setTypeface(typeface,_style);
				
			}
			else if (v instanceof RadioButton) {
				int _style= Typeface.NORMAL;
				if (((RadioButton)v).getTypeface().getStyle()==Typeface.NORMAL) { _style= Typeface.NORMAL;
				}
				else { if (((RadioButton)v).getTypeface().getStyle()==Typeface.BOLD) { _style= Typeface.BOLD;
				}
				else { if (((RadioButton)v).getTypeface().getStyle()==Typeface.ITALIC) { _style= Typeface.ITALIC;
				}
				else { if (((RadioButton)v).getTypeface().getStyle()==Typeface.BOLD_ITALIC) { _style= Typeface.BOLD_ITALIC;}
				}}}
				((RadioButton) v).setTypeface(typeface,_style);
			}
			else if (v instanceof CheckBox) {
				int _style= Typeface.NORMAL;
				if (((CheckBox)v).getTypeface().getStyle()==Typeface.NORMAL) { _style= Typeface.NORMAL;
				}
				else { if (((CheckBox)v).getTypeface().getStyle()==Typeface.BOLD) { _style= Typeface.BOLD;
				}
				else { if (((CheckBox)v).getTypeface().getStyle()==Typeface.ITALIC) { _style= Typeface.ITALIC;
				}
				else { if (((CheckBox)v).getTypeface().getStyle()==Typeface.BOLD_ITALIC) { _style= Typeface.BOLD_ITALIC;}
				}}}
				((CheckBox) v).setTypeface(typeface,_style);
				
			}
			else if (v instanceof Switch) {
				int _style= Typeface.NORMAL;
				if (((Switch)v).getTypeface().getStyle()==Typeface.NORMAL) { _style= Typeface.NORMAL;
				}
				else { if (((Switch)v).getTypeface().getStyle()==Typeface.BOLD) { _style= Typeface.BOLD;
				}
				else { if (((Switch)v).getTypeface().getStyle()==Typeface.ITALIC) { _style= Typeface.ITALIC;
				}
				else { if (((Switch)v).getTypeface().getStyle()==Typeface.BOLD_ITALIC) { _style= Typeface.BOLD_ITALIC;}
				}}}
				((Switch) v).setTypeface(typeface,_style);
			}
			else if (v instanceof Button) {
				int _style= Typeface.NORMAL;
				if (((Button)v).getTypeface().getStyle()==Typeface.NORMAL) { _style= Typeface.NORMAL;
				}
				else { if (((Button)v).getTypeface().getStyle()==Typeface.BOLD) { _style= Typeface.BOLD;
				}
				else { if (((Button)v).getTypeface().getStyle()==Typeface.ITALIC) { _style= Typeface.ITALIC;
				}
				else { if (((Button)v).getTypeface().getStyle()==Typeface.BOLD_ITALIC) { _style= Typeface.BOLD_ITALIC;}
				}}}
				((Button) v).setTypeface(typeface,_style);
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	private void applyDefaultFont() {
		// Only these three views get the bold asset font. Other views keep the face they already
		// have, including one set by an earlier custom choice in this activity.
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
		search.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/productsansbold.ttf"), Typeface.NORMAL);
	}
	
}
