/*
 * Shows a saved list of translation entries in one of two modes, chosen by the "long" value in the
 * xx preferences. A non-empty value selects history, stored as JSON under "Monday" in save_history
 * and shown in listview1; otherwise favourites, stored under "keywords" in xx and shown in
 * listview2. Each list is parsed with Gson into maps and drawn in reverse order, so the last saved
 * entry appears first, and the search box refilters it from the saved JSON on every keystroke.
 * Tapping a row copies its text1 and text2 into the hy preferences and closes the screen; a row's
 * popup menu deletes, shares or copies it. The searchActive flag and the "ICM" preference track
 * whether search is open, so Back closes search before it closes the screen.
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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class JojActivity extends AppCompatActivity {
	
	private LinearLayout linear53;
	private LinearLayout linear1;
	private LinearLayout ads1;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private LinearLayout da;
	private TextView textview2;
	private LinearLayout linear228;
	private LinearLayout linear226;
	private LinearLayout set;
	private EditText search;
	private ImageView imageview51;
	private LinearLayout linear229;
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
	 * Holds the history JSON under "Monday" and the search-open marker under "ICM", which goBack
	 * reads to choose between closing search and finishing.
	 */
	private SharedPreferences save_history;
	/**
	 * Receives text1 and text2 of the row the user taps, committed just before the screen
	 * finishes.
	 */
	private SharedPreferences hy;
	/**
	 * A non-empty "long" value selects history mode, and "keywords" holds the favourites JSON used
	 * when "long" is empty.
	 */
	private SharedPreferences xx;
	private SharedPreferences mpl;
	/**
	 * Both builders are reused for every dialog; each click sets the icon, title, message and
	 * buttons again before create().show(), so the listeners from the latest click are the ones
	 * attached.
	 */
	private AlertDialog.Builder deleteItemDialog;
	private AlertDialog.Builder deleteAllDialog;
	
	private String shares = "";
	/**
	 * True only while the search bar da is shown; every path that sets it false also clears ICM,
	 * and opening search sets ICM, so the two stay in step.
	 */
	private boolean searchActive = false;
	private String edittext_string = "";
	/**
	 * Filter counters: list_number walks down from the last index, while list_number2 fixes the
	 * loop count at the starting size so removals do not shorten the loop.
	 */
	private double list_number = 0;
	private double list_number2 = 0;
	private String statusBarColor = "";
	/**
	 * Parsed lists shared by the watcher, the adapters and the delete handlers; each keystroke and
	 * each delete replaces them with a fresh parse of the saved JSON.
	 */
	private ArrayList<HashMap<String, Object>> favourites = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private Intent i = new Intent();
	private Intent cg = new Intent();
	private Intent ak = new Intent();
	/**
	 * Reassigned to the current time inside each getView, where it supplies today's date for the
	 * "Today" label.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * The layout must be set before initialize, because findViewById returns nothing until then,
	 * and initializeLogic relies on the views and preferences that initialize binds.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.joj);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear53 = findViewById(R.id.linear53);
		linear1 = findViewById(R.id.linear1);
		ads1 = findViewById(R.id.ads1);
		linear137 = findViewById(R.id.linear137);
		title = findViewById(R.id.title);
		linear55 = findViewById(R.id.linear55);
		da = findViewById(R.id.da);
		textview2 = findViewById(R.id.textview2);
		linear228 = findViewById(R.id.linear228);
		linear226 = findViewById(R.id.linear226);
		set = findViewById(R.id.set);
		search = findViewById(R.id.search);
		imageview51 = findViewById(R.id.imageview51);
		linear229 = findViewById(R.id.linear229);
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
		save_history = getSharedPreferences("save_history", Activity.MODE_PRIVATE);
		hy = getSharedPreferences("hy", Activity.MODE_PRIVATE);
		xx = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		mpl = getSharedPreferences("mpl", Activity.MODE_PRIVATE);
		deleteItemDialog = new AlertDialog.Builder(this);
		deleteAllDialog = new AlertDialog.Builder(this);
		
		// The title image acts as a Back button and follows the same goBack rules.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				goBack();
			}
		});
		
		// The saved JSON is parsed again on every change, so each filter starts from the whole
		// list and deleting characters widens the results again.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeqstr = _charSeq.toString();
				// The same mode test as in initializeLogic picks which stored list and which
				// ListView the query applies to.
				if (xx.getString("long", "").length() > 0) {
					edittext_string = search.getText().toString().trim();
					// When no history JSON is saved, nothing is parsed and the shown list stays as
					// it is; only the clear button is updated.
					if (!save_history.getString("Monday", "").equals("")) {
						listmap = new Gson().fromJson(save_history.getString("Monday", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (edittext_string.length() > 0) {
							// The loop walks backwards so that a removal never shifts an entry
							// that is still to be checked. For example, with entries "abc", "x",
							// "ab" and query "ab", index 2 is kept, index 1 is removed and index 0
							// is kept, which leaves two entries.
							list_number = listmap.size()-1;
							list_number2 = listmap.size();
							for(int _repeat18 = 0; _repeat18 < (int)(list_number2); _repeat18++) {
								// The match ignores case and checks only text1 for a substring, so
								// the query "AB" keeps an entry whose text1 is "cab".
								if (!listmap.get((int)list_number).get("text1").toString().toLowerCase().contains(edittext_string.toLowerCase())) {
									listmap.remove((int)(list_number));
								}
								list_number--;
							}
						}
						
						// A new adapter is bound to the filtered list each time, so the old
						// adapter's list is no longer shown.
						listview1.setAdapter(new Listview1Adapter(listmap));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						// An empty result hides both lists and shows the hhhg panel, whose message
						// repeats the untrimmed query.
						if (listmap.size() > 0) {
							hhhg.setVisibility(View.GONE);
							listview1.setVisibility(View.VISIBLE);
							listview2.setVisibility(View.GONE);
						}
						else {
							listview2.setVisibility(View.GONE);
							listview1.setVisibility(View.GONE);
							hhhg.setVisibility(View.VISIBLE);
							use.setText("No result found ".concat(search.getText().toString()));
						}
					}
					// The clear button shows only when there is text; INVISIBLE keeps its place in
					// the layout.
					if (_charSeqstr.length() > 0) {
						imageview51.setVisibility(View.VISIBLE);
					}
					else {
						imageview51.setVisibility(View.INVISIBLE);
					}
				}
				else {
					// The favourites branch mirrors the history one, with the list from "keywords"
					// filtered into favourites and shown in listview2.
					edittext_string = search.getText().toString().trim();
					if (!xx.getString("keywords", "").equals("")) {
						favourites = new Gson().fromJson(xx.getString("keywords", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (edittext_string.length() > 0) {
							list_number = favourites.size()-1;
							list_number2 = favourites.size();
							for(int _repeat18 = 0; _repeat18 < (int)(list_number2); _repeat18++) {
								if (!favourites.get((int)list_number).get("text1").toString().toLowerCase().contains(edittext_string.toLowerCase())) {
									favourites.remove((int)(list_number));
								}
								list_number--;
							}
						}
						
						listview2.setAdapter(new Listview2Adapter(favourites));
						((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
						if (favourites.size() > 0) {
							listview2.setVisibility(View.VISIBLE);
							listview1.setVisibility(View.GONE);
							hhhg.setVisibility(View.GONE);
						}
						else {
							listview2.setVisibility(View.GONE);
							listview1.setVisibility(View.GONE);
							hhhg.setVisibility(View.VISIBLE);
							use.setText("No result found ".concat(search.getText().toString()));
						}
					}
					if (_charSeqstr.length() > 0) {
						imageview51.setVisibility(View.VISIBLE);
					}
					else {
						imageview51.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Setting empty text runs the watcher again, which restores the full saved list.
		imageview51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				search.setText("");
				imageview51.setVisibility(View.INVISIBLE);
			}
		});
		
		// Toggles search. Opening it shows the bar da in place of the heading textview2 and sets
		// ICM to a non-empty value, so a following Back closes search instead of finishing.
		linear229.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (searchActive) {
					exitSearchMode();
				}
				else {
					searchActive = true;
					da.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.GONE);
					save_history.edit().putString("ICM", "vee").commit();
					search.requestFocus();
					// Any failure to raise the keyboard is ignored; the search box keeps its
					// focus.
					try {
						((InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE)).showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
					} catch (Exception e) {
						
					}
				}
			}
		});
		
		// Asks for confirmation, then empties the list of the current mode.
		linear227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				deleteAllDialog.setIcon(R.drawable.ic_delete_black);
				deleteAllDialog.setTitle("Delete All");
				deleteAllDialog.setMessage("Are You Sure You Want To Delete All Favourite ?");
				deleteAllDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// History mode clears listmap, and favourites mode clears favourites, with
						// the same test as the watcher.
						if (xx.getString("long", "").length() > 0) {
							listmap.clear();
							// The empty list is saved as the JSON text of an empty array, not as
							// an empty string, so later reads parse it into an empty list.
							save_history.edit().putString("Monday", new Gson().toJson(listmap)).commit();
							refreshHistoryList();
							updateHistoryVisibility();
							SketchwareUtil.showMessage(getApplicationContext(), "Delete All Successful");
						}
						else {
							favourites.clear();
							xx.edit().putString("keywords", new Gson().toJson(favourites)).commit();
							SketchwareUtil.showMessage(getApplicationContext(), "Delete All Successful");
							// Besides showing the placeholder, the visibility update closes any
							// open search before the adapter is rebound.
							updateFavouriteVisibility();
							refreshFavouriteList();
						}
					}
				});
				deleteAllDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				deleteAllDialog.create().show();
			}
		});
	}
	
	/**
	 * Startup order matters. The placeholders and buttons must be sized by updateHistoryVisibility before any list
	 * loads, and ICM is cleared so that Back finishes the screen until search is opened.
	 */
	private void initializeLogic() {
		// Sets the slide-in and slide-out animation for this screen's entry.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		updateHistoryVisibility();
		// Paints linear53 as a white card with square corners, elevation 15 and no border.
		_Card_View(linear53, 0, "#FFFFFF", 15, 0, "");
		// An empty ICM means search is closed. In that state goBack finishes the activity.
		save_history.edit().putString("ICM", "").commit();
		 {
			// Both lists draw their rows without dividers.
			_HideDivider(listview1);
_HideDivider(listview2);
		}
		// Search starts closed: the bar is hidden and the clear button invisible but still taking
		// up space.
		da.setVisibility(View.GONE);
		imageview51.setVisibility(View.INVISIBLE);
		setupLayoutDefaults();
		setupStatusBar();
		setupAds();
		// The keyboard's search key only hides the keyboard, because the watcher has already
		// filtered the list; returning true consumes that action, and any other action falls
		// through to the default handling.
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
		listview1.setVerticalScrollBarEnabled(false);
		listview2.setVerticalScrollBarEnabled(false);
		// History mode only fills listview1 when saved JSON exists. Favourites mode also relabels
		// the header and empty view, then sizes the buttons with updateFavouriteVisibility.
		if (xx.getString("long", "").length() > 0) {
			if (!save_history.getString("Monday", "").equals("")) {
				listmap = new Gson().fromJson(save_history.getString("Monday", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				listview1.setAdapter(new Listview1Adapter(listmap));
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				updateHistoryVisibility();
				listview2.setVisibility(View.GONE);
			}
		}
		else {
			// Favourites mode shows listview2 and relabels the heading, the empty text and the
			// empty-state image.
			listview2.setVisibility(View.VISIBLE);
			listview1.setVisibility(View.GONE);
			textview2.setText("Favorite Page ");
			textview1.setText("Favorite Page Empty ");
			imageview67.setImageResource(R.drawable.pin);
			if (!xx.getString("keywords", "").equals("")) {
				favourites = new Gson().fromJson(xx.getString("keywords", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				listview2.setAdapter(new Listview2Adapter(favourites));
				((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
			}
			// This runs after the parse so that the size it checks is the loaded favourites; with
			// no saved keywords, favourites stays empty and the placeholder shows.
			updateFavouriteVisibility();
		}
	}
	
	@Override
	 protected  void onActivityResult( int _requestCode,  int _resultCode,  Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Back follows goBack, so an open search is closed first.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}
	/**
	 * Scales the view from 90% to full size over 300 ms, pivoting at its horizontal centre and 70%
	 * of its height.
	 */
	private void _clickAnimation(final View _view) {
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
		//Parameters: fromX, toX , fromY, toY
		scale.setDuration(300);//set the duration of the animation
		scale.setFillAfter(true);//Tells the animation to remain at the end once the animation has ended.
		_view.startAnimation(scale);//Starts the animation on the given view.
	}
	
	/**
	 * With _ripple true, the rounded shape is wrapped in a RippleDrawable whose single empty state
	 * set matches every state, so the dark #212121 ripple shows on any touch; the view is also
	 * made clickable. Radius and elevation are cut to whole pixels, so 7.9 becomes 7. The adapters
	 * call it with _ripple false.
	 */
	private void applyRippleCard(final View _view, final double _radius, final double _elevation, final String _color, final boolean _ripple) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable normalDrawable = new android.graphics.drawable.GradientDrawable();
			normalDrawable.setColor(Color.parseColor(_color));
			normalDrawable.setCornerRadius((int)_radius);
			_view.setElevation((int)_elevation);
			
			int[] colors = new int[]{Color.parseColor("#212121")};
			android.content.res.ColorStateList clr = new android.content.res.ColorStateList(new int[][]{new int[]{}}, colors);
			android.graphics.drawable.RippleDrawable rd = new android.graphics.drawable.RippleDrawable(clr, normalDrawable, null);
			_view.setClickable(true);
			_view.setBackground(rd);
		}
		else {
			android.graphics.drawable.GradientDrawable nrm = new android.graphics.drawable.GradientDrawable();
			nrm.setColor(Color.parseColor(_color));
			nrm.setCornerRadius((int)_radius);
			_view.setBackground(nrm);
			_view.setElevation((int)_elevation);
		}
	}
	
	
	/**
	 * The '#' is stripped and added back, so both "FFFFFF" and "#FFFFFF" parse. A zero _stroke
	 * draws no border; otherwise the border width is _stroke cut to an int, in _strokecolor.
	 */
	private void _Card_View(final View _view, final double _radius, final String _color, final double _elevation, final double _stroke, final String _strokecolor) {
		if (_stroke == 0) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable (); 
			gd.setCornerRadius((float) _radius); 
			gd.setColor(Color.parseColor("#" + _color.replace("#", ""))); 
			_view.setBackground(gd);
			_view.setElevation((float) _elevation);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable (); 
			gd.setStroke((int) _stroke, Color.parseColor("#" + _strokecolor.replace("#", ""))); 
			gd.setCornerRadius((float) _radius); 
			gd.setColor(Color.parseColor("#" + _color.replace("#", ""))); 
			_view.setBackground(gd);
			_view.setElevation((float) _elevation);
		}
	}
	
	
	/**
	 * The date _days days before today in the "E, dd MMM yyyy" pattern of the entries' "time".
	 */
	private String _daysAgo(final int _days) {
		// Calendar carries the subtraction across month and year boundaries, so one day before the
		// first of a month gives the last day of the month before. The default locale is used, so
		// a saved "time" matches only if it was written with the same pattern and locale.
		Calendar _day = Calendar.getInstance();
		_day.add(Calendar.DAY_OF_MONTH, -_days);
		return new SimpleDateFormat("E, dd MMM yyyy").format(_day.getTime());
	}
	
	
	/**
	 * Binds a new adapter to the current listmap, so it must run after listmap is reassigned for
	 * the change to show.
	 */
	private void refreshHistoryList() {
		listview1.setAdapter(new Listview1Adapter(listmap));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	/**
	 * With items present, the empty placeholder is hidden and the clear-all and search buttons are
	 * shown. With no items, the reverse. Any open search is also closed, its text and ICM cleared.
	 */
	private void updateHistoryVisibility() {
		// The empty-state panel lp and the buttons linear227 (delete all) and linear229 (search)
		// are shown or hidden by whether listmap has entries.
		if (listmap.size() > 0) {
			lp.setVisibility(View.GONE);
			linear227.setVisibility(View.VISIBLE);
			linear229.setVisibility(View.VISIBLE);
		}
		else {
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
			linear229.setVisibility(View.GONE);
		}
		// These steps are the same as exitSearchMode; clearing the text also reruns the search
		// watcher.
		if (searchActive) {
			searchActive = false;
			da.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
			search.setEnabled(false);
			search.setEnabled(true);
			search.setText("");
			save_history.edit().putString("ICM", "").commit();
		}
	}
	
	
	/**
	 * A null divider drawable removes the lines between rows.
	 */
	private void _HideDivider(final ListView _ListView) {
		_ListView.setDivider(null);
	}
	
	
	/**
	 * Cuts text longer than _number characters to its first _number characters and adds seven
	 * dots. For example, with a limit of 70, a 100-character text becomes 77 characters. Text at
	 * or under the limit is left as it is.
	 */
	private void _TextLimit(final TextView _name, final double _number) {
		// Only shorten text that is longer than the limit
		if (_name.getText().toString().length() > (int)(_number)) {
			// Replacing the whole string with its shortened form has the same effect as setting
			// the shortened text directly.
			_name.setText(_name.getText().toString().replace(_name.getText().toString(), _name.getText().toString().substring(0, (int)(_number)).concat(".......")));
		}
	}
	
	
	/**
	 * With _show true, the keyboard is shown for the given view. With false, it is hidden through
	 * the window token of whatever view holds focus, not through _edittext.
	 */
	private void _isKeyboardShown(final boolean _show, final TextView _edittext) {
		if (_show == true) {
			((InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE)).showSoftInput(_edittext, InputMethodManager.SHOW_IMPLICIT);

		}
		else {
			  View view2 = this.getCurrentFocus();
			  ((InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view2.getWindowToken(), 0); 
		}
	}
	
	
	/**
	 * Runs when the search key is pressed; it only hides the keyboard.
	 */
	private void _search_block() {
		_isKeyboardShown(false, search);
	}
	
	
	/**
	 * The fill colour is the last argument, _color2, and the border colour is the second, _color,
	 * always 2 px wide, with corners rounded by _radius.
	 */
	private void setStrokedCard(final View _view, final String _color, final double _radius, final String _color2) {
		GradientDrawable Gradientblock = new GradientDrawable(); 
		Gradientblock.setColor(Color.parseColor(_color2)); 
		Gradientblock.setCornerRadius((float)_radius); 
		Gradientblock.setStroke(2, Color.parseColor(_color)); 
		_view.setBackground(Gradientblock);
	}
	
	
	/**
	 * Back behaviour: when ICM is empty the screen finishes. When ICM is set and search is open
	 * (searchActive), only search is closed. Whatever closes search (exitSearchMode, updateHistoryVisibility, updateFavouriteVisibility) also clears ICM.
	 */
	private void goBack() {
		// When ICM is set but searchActive is false, neither branch runs, so Back does nothing.
		if (save_history.getString("ICM", "").length() > 0) {
			if (searchActive) {
				exitSearchMode();
			}
		}
		else {
			finish();
		}
	}
	
	
	/**
	 * Clearing the text at the end reruns the watcher, so the list returns to its full saved
	 * contents.
	 */
	private void exitSearchMode() {
		searchActive = false;
		da.setVisibility(View.GONE);
		textview2.setVisibility(View.VISIBLE);
		search.setEnabled(false);
		search.setEnabled(true);
		search.setText("");
		save_history.edit().putString("ICM", "").commit();
	}
	
	
	/**
	 * This is the favourites counterpart of updateHistoryVisibility and decides visibility from favourites instead of
	 * listmap.
	 */
	private void updateFavouriteVisibility() {
		// The same placeholder and button rules as updateHistoryVisibility, sized by favourites.
		if (favourites.size() > 0) {
			lp.setVisibility(View.GONE);
			linear229.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.VISIBLE);
		}
		else {
			lp.setVisibility(View.VISIBLE);
			linear227.setVisibility(View.GONE);
			linear229.setVisibility(View.GONE);
		}
		if (searchActive) {
			searchActive = false;
			da.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
			search.setEnabled(false);
			search.setEnabled(true);
			search.setText("");
			save_history.edit().putString("ICM", "").commit();
		}
	}
	
	
	/**
	 * Binds a new adapter to the current favourites, so it must follow any reassignment of
	 * favourites.
	 */
	private void refreshFavouriteList() {
		listview2.setAdapter(new Listview2Adapter(favourites));
		((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
	}
	
	
	private void _dsg() {
		
	}
	
	
	private void setupLayoutDefaults() {
		
	}
	
	
	private void _ddf() {
		
	}
	
	
	/**
	 * Status and navigation bars are both painted with the colour held in statusBarColor.
	 */
	private void setupStatusBar() {
		// White is kept in statusBarColor and used for both the status bar and the navigation bar.
		statusBarColor = "#FFFFFF";
		// The second setSystemUiVisibility call replaces the first one's flags with both light
		// flags, which gives dark icons on both white bars.
		getWindow().setStatusBarColor(Color.parseColor(statusBarColor)); getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); getWindow().setNavigationBarColor(Color.parseColor(statusBarColor)); 
	}
	
	
	private void setupAds() {
		
	}
	
	/**
	 * Row adapter for history. It keeps the list it is given, without copying, and counts items in
	 * natural order, while getView shows position p from index size-1-p; getItem(0) therefore
	 * returns the first stored entry even though row 0 shows the last one.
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
			// A recycled row view is reused; otherwise history_custom is inflated with no parent.
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.history_custom, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final LinearLayout linea = _view.findViewById(R.id.linea);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final LinearLayout lineab = _view.findViewById(R.id.lineab);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			
			// Tints the row's imageview2 blue by multiplying its colours.
			imageview2.setColorFilter(0xff2196f3,android.graphics.PorterDuff.Mode.MULTIPLY);
			applyRippleCard(linear1, 7, 5, "#FFFFFF", false);
			// Reversed index: with five entries, row 0 shows index 4 and row 4 shows index 0.
			if (_data.get(_data.size()-1-_position).containsKey("text1")) {
				textview1.setText(_data.get(_data.size()-1-_position).get("text1").toString());
			}
			if (_data.get(_data.size()-1-_position).containsKey("text2")) {
				textview2.setText(_data.get(_data.size()-1-_position).get("text2").toString());
			}
			// "to" and "from" are read without a containsKey check, so every entry must have both.
			// textview3 keeps "to" only until the timeline step below replaces or hides it.
			textview3.setText(_data.get(_data.size()-1-_position).get("to").toString());
			textview4.setText(_data.get(_data.size()-1-_position).get("from").toString());
			// Entries with a "timeline" key get a relative date label built from "time" and
			// "timer"; others hide textview3.
			if (_data.get(_data.size()-1-_position).containsKey("timeline")) {
				calendar = Calendar.getInstance();
				textview3.setVisibility(View.VISIBLE);
				// The saved date ("time") is compared with the date N days before today, for N
				// from 1 to 10. For example, an entry saved yesterday gives "Yesterday" and one
				// saved ten days before today "Ten Days Ago".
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
														// Only when none of the ten earlier dates match is
														// today's date checked, giving "Today - " plus
														// timer. Any other date is shown in full as "Time -
														// " plus time plus " - " plus timer.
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
				// Without "timeline", the "to" text set above is hidden along with textview3.
				textview3.setVisibility(View.GONE);
			}
			
			// Tapping a row animates it, stores its text1 and text2 in hy, and closes the screen.
			// Both values are read without checks, so the entry must have both keys.
			linea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_clickAnimation(linear1);
					hy.edit().putString("text1", _data.get(_data.size()-1-_position).get("text1").toString()).commit();
					hy.edit().putString("text2", _data.get(_data.size()-1-_position).get("text2").toString()).commit();
					finish();
				}
			});
			
			// The menu items are matched by their titles below, so the strings added here and the
			// case labels must stay the same.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					PopupMenu p = new PopupMenu(JojActivity.this, imageview1);
					Menu pop = p.getMenu();
					pop.add("Delete");
					pop.add("Share");
					pop.add("Copy");
					p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem menuItem) {
							switch (menuItem.getTitle().toString()) {
								case "Delete":
								deleteItemDialog.setIcon(R.drawable.ic_delete_black);
								deleteItemDialog.setTitle("Delete");
								deleteItemDialog.setMessage("Are you sure you want to delete History?");
								deleteItemDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// While a search is shown, _data (listmap) holds only the
										// matching entries, so the entry is removed from the whole
										// saved list, which becomes listmap again for refreshHistoryList and updateHistoryVisibility.
										listmap = new Gson().fromJson(save_history.getString("Monday", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										// _data.remove returns the map it took out of the shown
										// list, and listmap.remove(Object) then removes the first
										// map in the saved list that is equal in content. Saving,
										// rebinding and updating visibility follow in that order,
										// so the new adapter is bound to the list that was saved.
										listmap.remove(_data.remove(_data.size()-1-_position));
										save_history.edit().putString("Monday", new Gson().toJson(listmap)).commit();
										refreshHistoryList();
										updateHistoryVisibility();
										SketchwareUtil.showMessage(getApplicationContext(), "Delete Complete");
									}
								});
								deleteItemDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								deleteItemDialog.create().show();
								return true;
								case "Share":
								// The shared text is text1, a line reading "Translate", then
								// text2, sent as plain text through the system chooser.
								shares = _data.get(_data.size()-1-_position).get("text1").toString().concat("\nTranslate\n".concat(_data.get(_data.size()-1-_position).get("text2").toString()));
								Intent intent = new Intent(android.content.Intent.ACTION_SEND); intent.setType("text/plain"); intent.putExtra(android.content.Intent.EXTRA_TEXT, shares); startActivity(Intent.createChooser(intent,"shares using"));
								return true;
								// Copies the same text1, "Translate", text2 layout as Share to the
								// clipboard, then shows a short message.
								case "Copy":
								((ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE))).setPrimaryClip(ClipData.newPlainText("clipboard", _data.get(_data.size()-1-_position).get("text1").toString().concat("\nTranslate\n".concat(_data.get(_data.size()-1-_position).get("text2").toString()))));
								SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
								return true;
								default:
								break;
							}
							return false;
						}
					});
					p.show();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Row adapter for favourites. It matches Listview1Adapter in its reversed indexing, its
	 * relative date labels and its row actions, but deletes from "keywords" and shortens long
	 * second texts.
	 */
	public class Listview2Adapter extends BaseAdapter {
		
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
				_view = _inflater.inflate(R.layout.history_custom, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final LinearLayout linea = _view.findViewById(R.id.linea);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final LinearLayout lineab = _view.findViewById(R.id.lineab);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			
			imageview2.setColorFilter(0xff2196f3,android.graphics.PorterDuff.Mode.MULTIPLY);
			applyRippleCard(linear1, 7, 5, "#FFFFFF", false);
			if (_data.get(_data.size()-1-_position).containsKey("text1")) {
				textview1.setText(_data.get(_data.size()-1-_position).get("text1").toString());
			}
			if (_data.get(_data.size()-1-_position).containsKey("text2")) {
				textview2.setText(_data.get(_data.size()-1-_position).get("text2").toString());
				// The limit depends on text1's length: if text1 is over 70 characters, text2 is
				// cut to 70 characters plus dots; otherwise text2 is shown in full.
				if (70 < (textview1.getText().toString().length())) {
					_TextLimit(textview2, 70);
				}
				else {
					textview2.setText(_data.get(_data.size()-1-_position).get("text2").toString());
				}
			}
			textview3.setText(_data.get(_data.size()-1-_position).get("to").toString());
			textview4.setText(_data.get(_data.size()-1-_position).get("from").toString());
			// Builds the same relative date labels as Listview1Adapter, from "time" compared with
			// one to ten days before today and "timer".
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
			
			// Tapping a favourite returns it through hy and closes the screen, as with history
			// rows.
			linea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_clickAnimation(linear1);
					hy.edit().putString("text1", _data.get(_data.size()-1-_position).get("text1").toString()).commit();
					hy.edit().putString("text2", _data.get(_data.size()-1-_position).get("text2").toString()).commit();
					finish();
				}
			});
			
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					PopupMenu p = new PopupMenu(JojActivity.this, imageview1);
					Menu pop = p.getMenu();
					pop.add("Delete");
					pop.add("Share");
					pop.add("Copy");
					p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem menuItem) {
							switch (menuItem.getTitle().toString()) {
								case "Delete":
								deleteItemDialog.setIcon(R.drawable.ic_delete_black);
								deleteItemDialog.setTitle("Delete");
								deleteItemDialog.setMessage("Are you sure you want to delete Favourite?");
								deleteItemDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// This removes the entry at the same reversed index that
										// the row displays from the whole saved favourites list
										// (_data holds only the matches while a search is shown),
										// then saves that list back to "keywords".
										favourites = new Gson().fromJson(xx.getString("keywords", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										// remove(Object) uses HashMap content equality, so when
										// two saved favourites are equal in content, the first one
										// is removed from the saved list.
										favourites.remove(_data.remove(_data.size()-1-_position));
										xx.edit().putString("keywords", new Gson().toJson(favourites)).commit();
										updateFavouriteVisibility();
										refreshFavouriteList();
										SketchwareUtil.showMessage(getApplicationContext(), "Delete Complete");
									}
								});
								deleteItemDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								deleteItemDialog.create().show();
								return true;
								case "Share":
								// Builds the same text1, "Translate", text2 message as the history
								// share.
								shares = _data.get(_data.size()-1-_position).get("text1").toString().concat("\nTranslate\n".concat(_data.get(_data.size()-1-_position).get("text2").toString()));
								Intent intent = new Intent(android.content.Intent.ACTION_SEND); intent.setType("text/plain"); intent.putExtra(android.content.Intent.EXTRA_TEXT, shares); startActivity(Intent.createChooser(intent,"shares using"));
								return true;
								case "Copy":
								((ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE))).setPrimaryClip(ClipData.newPlainText("clipboard", _data.get(_data.size()-1-_position).get("text1").toString().concat("\nTranslate\n".concat(_data.get(_data.size()-1-_position).get("text2").toString()))));
								SketchwareUtil.showMessage(getApplicationContext(), "Copy To Clipboard");
								return true;
								default:
								break;
							}
							return false;
						}
					});
					p.show();
				}
			});
			
			return _view;
		}
	}
	
	
	/**
	 * Shows a short toast with the application context.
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
	public float getDip(int _input) {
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
