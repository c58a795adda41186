/*
 * Runs a date and time screen: a calendar, a live clock, and day-of-year, week-of-month and
 * week-of-year readouts, each of which can be read aloud with TextToSpeech. onCreate inflates the
 * layout, initialize binds views, opens preference files and attaches click handlers, and
 * initializeLogic then applies the font, colours, elevations and ripple backgrounds and starts a
 * one-second timer. Each tick posts to the UI thread, refreshes tickTime and rewrites the clock
 * and counter texts, which the click handlers later speak and show. Colours and the font choice
 * come from SharedPreferences, and leaving through the title image or Back writes one value before
 * finishing.
 */
package com.priromex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ClpActivity extends AppCompatActivity {
	
	/**
	 * Owns the once-per-second clock task; onDestroy cancels it, and a cancelled Timer cannot
	 * schedule tasks again.
	 */
	private Timer _timer = new Timer();
	
	private FloatingActionButton _fab;
	private LinearLayout linear53;
	private ScrollView vscroll1;
	private AdView adview1;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private TextView t;
	private LinearLayout linear139;
	private LinearLayout linear138;
	private LinearLayout linear142;
	private HorizontalScrollView hscroll1;
	private CalendarView calendarview1;
	private LinearLayout linear11;
	private TextView t1;
	private TextView t2;
	private LinearLayout linear141;
	private LinearLayout fgfubjfgvgfutjg;
	private LinearLayout dayoftheweek;
	private LinearLayout linear5;
	private LinearLayout linear143;
	private TextView t4;
	private TextView t3;
	private LinearLayout linear144;
	private TextView t5;
	private TextView t6;
	private LinearLayout linear145;
	private TextView t7;
	private TextView t8;
	
	/**
	 * Built with a null init listener, so nothing here is told when the engine is ready; each
	 * handler stops it before queuing a phrase, and onDestroy shuts it down.
	 */
	private TextToSpeech tts;
	/**
	 * Supplies colour strings under the keys "FFFFF", "bbbb" and "close"; each value reaches
	 * Color.parseColor, which throws IllegalArgumentException unless it is a form such as
	 * "#RRGGBB" or "#AARRGGBB".
	 */
	private SharedPreferences xx;
	private SharedPreferences Settings;
	/**
	 * Its key "f" picks the activity font in _font.
	 */
	private SharedPreferences fon;
	private SharedPreferences xz;
	private SharedPreferences tt;
	/**
	 * Receives the "kolkata" entry on both exit paths: the title click and Back.
	 */
	private SharedPreferences io;
	
	private TimerTask clockTask;
	/**
	 * Written by _changeActivityFont and read by overrideFonts, so it must be set before the walk
	 * starts; holds an asset path such as "fonts/small.ttf".
	 */
	private String fontName = "";
	private String typeace = "";
	/**
	 * Written only inside the runOnUiThread block and read only by click handlers, which also run
	 * on the UI thread, so no locking is needed.
	 */
	private Calendar tickTime = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize calls findViewById, and initialize must
		// run before initializeLogic, which uses the bound views and preference objects.
		setContentView(R.layout.clp);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		linear53 = (LinearLayout) findViewById(R.id.linear53);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		adview1 = (AdView) findViewById(R.id.adview1);
		linear137 = (LinearLayout) findViewById(R.id.linear137);
		title = (ImageView) findViewById(R.id.title);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		t = (TextView) findViewById(R.id.t);
		linear139 = (LinearLayout) findViewById(R.id.linear139);
		linear138 = (LinearLayout) findViewById(R.id.linear138);
		linear142 = (LinearLayout) findViewById(R.id.linear142);
		hscroll1 = (HorizontalScrollView) findViewById(R.id.hscroll1);
		calendarview1 = (CalendarView) findViewById(R.id.calendarview1);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		linear141 = (LinearLayout) findViewById(R.id.linear141);
		fgfubjfgvgfutjg = (LinearLayout) findViewById(R.id.fgfubjfgvgfutjg);
		dayoftheweek = (LinearLayout) findViewById(R.id.dayoftheweek);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear143 = (LinearLayout) findViewById(R.id.linear143);
		t4 = (TextView) findViewById(R.id.t4);
		t3 = (TextView) findViewById(R.id.t3);
		linear144 = (LinearLayout) findViewById(R.id.linear144);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		linear145 = (LinearLayout) findViewById(R.id.linear145);
		t7 = (TextView) findViewById(R.id.t7);
		t8 = (TextView) findViewById(R.id.t8);
		tts = new TextToSpeech(getApplicationContext(), null);
		xx = getSharedPreferences("xx", Activity.MODE_PRIVATE);
		Settings = getSharedPreferences("Settings", Activity.MODE_PRIVATE);
		fon = getSharedPreferences("fon", Activity.MODE_PRIVATE);
		xz = getSharedPreferences("xz", Activity.MODE_PRIVATE);
		tt = getSharedPreferences("tt", Activity.MODE_PRIVATE);
		io = getSharedPreferences("io", Activity.MODE_PRIVATE);
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// commit() writes synchronously, so the value is stored before finish() closes the
				// activity.
				io.edit().putString("kolkata", "kolkata high court").commit();
				tts.stop();
				finish();
			}
		});
		
		calendarview1.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView _calendarView, int _year, int _month, int _dayOfMonth) {
				// Stopping first clears anything still queued, so QUEUE_ADD then plays only this
				// phrase. CalendarView months are zero-based, hence the +1: picking March gives
				// _month 2, spoken as "Month 3".
				tts.stop();
				tts.speak("Date  ".concat(String.valueOf(_dayOfMonth).concat(" Month ".concat(String.valueOf(_month + 1).concat("  Year ".concat(String.valueOf(_year)))))), TextToSpeech.QUEUE_ADD, null);
				SketchwareUtil.showMessage(getApplicationContext(), "Date  ".concat(String.valueOf(_dayOfMonth).concat(" Month ".concat(String.valueOf(_month + 1).concat("  Year ".concat(String.valueOf(_year)))))));
			}
		});
		
		linear11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				tts.stop();
				// "hh:mm:ss a" is a 12-hour clock, so 14:05:09 becomes "02:05:09 PM"; the text
				// matches what t2 showed at the last tick.
				tts.speak("Time Now ".concat(new SimpleDateFormat("hh:mm:ss a").format(tickTime.getTime())), TextToSpeech.QUEUE_ADD, null);
				SketchwareUtil.showMessage(getApplicationContext(), "Time Now ".concat(new SimpleDateFormat("hh:mm:ss a").format(tickTime.getTime())));
			}
		});
		
		linear143.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				tts.stop();
				// Speaks whatever t3 currently shows; the clock task fills it, so before the first
				// tick runs it is the layout's own text.
				tts.speak("Day of the year ".concat(t3.getText().toString()), TextToSpeech.QUEUE_ADD, null);
				SketchwareUtil.showMessage(getApplicationContext(), "Day of the year ".concat(t3.getText().toString()));
			}
		});
		
		linear144.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				tts.stop();
				tts.speak("Week of the month ".concat(t6.getText().toString()), TextToSpeech.QUEUE_ADD, null);
				SketchwareUtil.showMessage(getApplicationContext(), "Week of the month ".concat(t6.getText().toString()));
			}
		});
		
		linear145.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				tts.stop();
				tts.speak("Week of the year ".concat(t8.getText().toString()), TextToSpeech.QUEUE_ADD, null);
				SketchwareUtil.showMessage(getApplicationContext(), "Week of the year ".concat(t8.getText().toString()));
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// The button toggles: a press while speech is playing only silences it. Otherwise
				// it announces the current date and time and moves the calendar back to today.
				if (tts.isSpeaking()) {
					tts.stop();
				}
				else {
					tts.speak("Today - ".concat(new SimpleDateFormat("E, hh:mm a dd/MMM/yy").format(tickTime.getTime())), TextToSpeech.QUEUE_ADD, null);
					SketchwareUtil.showMessage(getApplicationContext(), "Today - ".concat(new SimpleDateFormat("E, hh:mm a dd/MMM/yy").format(tickTime.getTime())));
					// The two true flags animate the move and centre the date in the calendar.
					calendarview1.setDate(tickTime.getTimeInMillis(), true, true);
				}
			}
		});
	}
	
	private void initializeLogic() {
		// The font runs first so that later styling works on views whose typefaces are already
		// set.
		_font();
		calendarview1.setDate(tickTime.getTimeInMillis(), true, true);
		_CardView("#FFFFFF", 30, 15, linear138);
		// An empty corner radius and elevation of 0 give this container a flat, square background
		// in the stored colour.
		_CardView(xx.getString("FFFFF", ""), 0, 0, linear139);
		_Card_View(linear53, 0, xx.getString("bbbb", ""), 15, 0, "");
		_Elevation(vscroll1, 0);
		_gd(vscroll1, 0, xx.getString("FFFFF", ""));
		// Builds a banner request that registers one test device id before loading.
		adview1.loadAd(new AdRequest.Builder().addTestDevice("82EB6F14E6DC5F0343A81D02CAA8EB8C").build());
		// Each info box gets an elevation of 7 and a white background with 4px rounded corners;
		// both values are cast to int.
		_Elevation(fgfubjfgvgfutjg, 7);
		_gd(fgfubjfgvgfutjg, 4, "#FFFFFF");
		_Elevation(dayoftheweek, 7);
		_gd(dayoftheweek, 4, "#FFFFFF");
		_Elevation(linear5, 7);
		_gd(linear5, 4, "#FFFFFF");
		_Elevation(linear142, 7);
		_gd(linear142, 4, "#FFFFFF");
		clockTask = new TimerTask() {
			@Override
			public void run() {
				// Timer runs tasks on its own background thread, and views may only be changed on
				// the UI thread, so the whole update is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The click handlers read tickTime rather than calling Calendar.getInstance(), so
						// spoken and toasted times are those of the last tick, up to one second
						// old. Before the first tick they use the time the field was created.
						tickTime = Calendar.getInstance();
						t2.setText(new SimpleDateFormat("hh:mm:ss a").format(tickTime.getTime()));
						// "DDD" is the day of the year padded to three digits: the 32nd day shows
						// "032".
						t3.setText(new SimpleDateFormat("DDD").format(tickTime.getTime()));
						// "ww" (week of year) and "W" (week of month) follow the default locale's
						// Calendar rules for the first day of the week and the minimal days in the
						// first week.
						t8.setText(new SimpleDateFormat("ww").format(tickTime.getTime()));
						t6.setText(new SimpleDateFormat("W").format(tickTime.getTime()));
					}
				});
			}
		};
		// The first run comes at once and later runs follow every 1000 ms; fixed-rate scheduling
		// runs late executions in quick succession to catch up with the schedule.
		_timer.scheduleAtFixedRate(clockTask, 0, 1000);
		// Each call replaces the view's background with a ripple in the stored "close" colour, so
		// it must come after any other background set on these views.
		_click_effect(linear11, xx.getString("close", ""));
		_click_effect(linear143, xx.getString("close", ""));
		_click_effect(linear144, xx.getString("close", ""));
		_click_effect(title, xx.getString("close", ""));
		_click_effect(linear145, xx.getString("close", ""));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks from posting to a destroyed activity and releases the speech engine.
		_timer.cancel();
		tts.shutdown();
	}
	
	@Override
	public void onBackPressed() {
		
		// The same exit path as the title click: store the value, stop speech, then finish.
		io.edit().putString("kolkata", "kolkata high court").commit();
		tts.stop();
		finish();
	}
	
	private void _Elevation(final View _v, final double _s) {
		// The value is cast to int, so 7.9 becomes 7; elevation is in pixels.
		_v.setElevation((int)_s);
	}
	
	
	private void _gd(final View _view, final double _radius, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		// The radius is truncated to an int before use, so 4.7 gives 4px corners.
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
	}
	
	
	private void _CardView(final String _color, final double _radius, final double _elevation, final View _view) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
		try {
			// setElevation exists only from API 21 (LOLLIPOP), so older devices keep just the
			// background, and any exception from the call is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				 _view.setElevation((int)_elevation);
			}
		}catch (Exception e) {
		}
	}
	
	
	private void _click_effect(final View _view, final String _color) {
		// Uses the square-cornered Drawables variant, and makes the view clickable so the ripple
		// responds to touches.
		_view.setBackground(Drawables.getSelectableDrawableFor(Color.parseColor(_color)));
		_view.setClickable(true);
	}
	
	
	/**
	 * Same pair of drawable paths as Drawables, differing only in the rounded ripple mask built by
	 * getRippleColor.
	 */
	public static class CircleDrawables {
		/**
		* Helper class to create selectable backgrounds with a rounded ripple effect on Lollipop devices.
		*/
		
		/**
		* Get a selectable ripple drawable with rounded corners.
		* On API 21+ devices a ripple drawable will get created, a StateListDrawable of plain colors for all other devices.
		*/
		
		public static Drawable getSelectableDrawableFor(int color) {
			
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				StateListDrawable mStateListDrawable = new StateListDrawable();
				// StateListDrawable uses the first entry whose states match, so the WILD_CARD
				// fallback must be added last; pressed shows solid white, and focused and idle
				// stay fully transparent.
				mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
				mStateListDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
				mStateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.parseColor("#00ffffff")));
				return mStateListDrawable;
			} else {
				// The colour acts as the ripple tint, the transparent ColorDrawable is the resting
				// content, and the shape drawable is the mask that bounds the ripple.
				final ColorStateList mColorStateList = ColorStateList.valueOf(color);
				final ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
				final Drawable mRippleDrawable = getRippleColor(color);
				return new RippleDrawable(mColorStateList, mColorDrawable, mRippleDrawable);
			}
			
			
		}

		/**
		* Get a rounded ripple mask drawable which will result in a touch feedback when pressing a View
		*/
		
		private static Drawable getRippleColor(int color) {
			
			// RoundRectShape takes at least eight radii, an x/y pair for each corner; every entry
			// here is 80, giving 80px rounded corners.
			float[] radii = new float[180];
			Arrays.fill(radii, 80);
			RoundRectShape mShape = new RoundRectShape(radii, null, null);
			ShapeDrawable mShapeDrawable = new ShapeDrawable(mShape);
			mShapeDrawable.getPaint().setColor(color);
			return mShapeDrawable;
			
			
		}
		/**
		 * Lightens when canLighten allows it and otherwise darkens by the same fraction; alpha is
		 * kept unchanged in both cases.
		 */
		private static int lightenOrDarken(int color, double fraction) {
			if (canLighten(color, fraction)) {
				return lighten(color, fraction);
			}
			else {
				return darken(color, fraction);
			}
		}

		private static int lighten(int color, double fraction) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			// Each channel is scaled on its own through lightenColor and the colour is rebuilt
			// with Color.argb.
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
			return (red + (red * fraction)) < 255 && (green + (green * fraction)) < 255 && (blue + (blue * fraction)) < 255;
		}

		/**
		 * Subtracts a fraction of the channel and floors it at 0: 200 with 0.25 gives 150, and a
		 * fraction of 1.0 or more gives 0.
		 */
		private static int darkenColor(int color, double fraction) {
			return (int) Math.max(color - (color * fraction), 0);
		}

		/**
		 * Adds a fraction of the channel and caps it at 255: 200 with 0.5 gives 300, capped to
		 * 255; the cast then drops any decimals.
		 */
		private static int lightenColor(int color, double fraction) {
			return (int) Math.min(color + (color * fraction), 255);
		}
	}

	
	/**
	 * The variant _click_effect uses: same state list and ripple build as CircleDrawables, but
	 * with a square mask.
	 */
	public static class Drawables {
		/**
		* Helper class to create selectable backgrounds with a rectangular ripple effect on Lollipop devices.
		*/
		
		/**
		* Get a selectable ripple drawable with square corners.
		* On API 21+ devices a ripple drawable will get created, a StateListDrawable of plain colors for all other devices.
		*/
		
		public static Drawable getSelectableDrawableFor(int color) {
			
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				StateListDrawable mStateListDrawable = new StateListDrawable();
				mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
				mStateListDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
				mStateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.parseColor("#00ffffff")));
				return mStateListDrawable;
			} else {
				final ColorStateList mColorStateList = ColorStateList.valueOf(color);
				final ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
				final Drawable mRippleDrawable = getRippleColor(color);
				return new RippleDrawable(mColorStateList, mColorDrawable, mRippleDrawable);
			}
			
			
		}

		/**
		* Get a square-cornered ripple mask drawable which will result in a touch feedback when pressing a View
		*/
		
		private static Drawable getRippleColor(int color) {
			
			// Exactly the eight radii RoundRectShape needs, all 0, so the mask and ripple have
			// square corners.
			float[] radii = new float[8];
			Arrays.fill(radii, 0);
			RoundRectShape mShape = new RoundRectShape(radii, null, null);
			ShapeDrawable mShapeDrawable = new ShapeDrawable(mShape);
			mShapeDrawable.getPaint().setColor(color);
			return mShapeDrawable;
			
			
		}
		private static int lightenOrDarken(int color, double fraction) {
			if (canLighten(color, fraction)) {
				return lighten(color, fraction);
			}
			else {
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
			return (red + (red * fraction)) < 255 && (green + (green * fraction)) < 255 && (blue + (blue * fraction)) < 255;
		}

		private static int darkenColor(int color, double fraction) {
			return (int) Math.max(color - (color * fraction), 0);
		}

		private static int lightenColor(int color, double fraction) {
			return (int) Math.min(color + (color * fraction), 255);
		}
	}

	
	public void drawableclass() {
		
	}
	
	
	private void _Card_View(final View _view, final double _radius, final String _bgcolor, final double _shadow, final double _stroke, final String _strokecolor) {
		// With no stroke width, only fill, radius and elevation are set and the stroke colour is
		// never parsed.
		if (_stroke == 0) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setCornerRadius((float)_radius);
			// Removing every '#' and adding one in front means both "FFFFFF" and "#FFFFFF" parse
			// to the same colour.
			gd.setColor(Color.parseColor("#".concat(_bgcolor.replace("#", ""))));
			_view.setBackground(gd);
			_view.setElevation((float)_shadow);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setStroke((int)_stroke, Color.parseColor("#".concat(_strokecolor.replace("#", ""))));
			gd.setCornerRadius((float)_radius);
			gd.setColor(Color.parseColor("#".concat(_bgcolor.replace("#", ""))));
			_view.setBackground(gd);
			_view.setElevation((float)_shadow);
		}
	}
	
	
	private void _changeActivityFont(final String _fontname) {
		// "small" becomes "fonts/small.ttf"; the walk starts at the decor view so every text view
		// in the window is covered.
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this,getWindow().getDecorView());
	}
	
	
	private void overrideFonts(final Context _c, final View _v) {
		try {
			// Each recursive call loads the typeface from assets again, and each TextView keeps
			// its current style (bold, italic) through getStyle().
			Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
			// Containers are checked first so the walk descends into every child before any leaf
			// is handled.
			if (_v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) _v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(_c, child);
				}
			} else if (_v instanceof TextView ) {
				((TextView) _v).setTypeface(typeface, ((TextView) _v).getTypeface().getStyle());
			} else if (_v instanceof EditText ) {
				((EditText) _v).setTypeface(typeface, ((EditText) _v).getTypeface().getStyle());
			} else if (_v instanceof RadioButton ) {
				((RadioButton) _v).setTypeface(typeface, ((RadioButton) _v).getTypeface().getStyle());
			} else if (_v instanceof CheckBox ) {
				((CheckBox) _v).setTypeface(typeface, ((CheckBox) _v).getTypeface().getStyle());
			} else if (_v instanceof Switch ) {
				((Switch) _v).setTypeface(typeface, ((Switch) _v).getTypeface().getStyle());
			} else if (_v instanceof Button ) {
				((Button) _v).setTypeface(typeface, ((Button) _v).getTypeface().getStyle());
			}
		
		} catch (Exception e) {
			// A missing asset or other failure ends the walk for this subtree and shows one
			// message, leaving earlier views restyled.
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	
	private void _font() {
		// Each stored key maps to one asset font: "hnd" to hadwri, "sml" to small, "basic" to
		// style1, "s2" to styl2 and "sp" to ffo. A missing or unknown value falls through to applyDefaultFont().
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
	
	
	private void applyDefaultFont() {
		// Unlike _changeActivityFont, this sets only the nine text views t to t8, not the whole
		// window.
		t.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t3.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t4.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t5.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t6.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t7.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
		t8.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/productsansbold.ttf"), Typeface.NORMAL);
	}
	
	
	private void _setBackground(final View _view, final String _path) {
		// Decodes the image at the given path through FileUtil.decodeSampleBitmapFromPath,
		// requesting 1024 by 1024, and sets it as the view's background.
		android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(getResources(), FileUtil.decodeSampleBitmapFromPath(_path, 1024, 1024));
		_view.setBackground(bd);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the whole screen.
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
		// The range includes both ends: min 3 and max 5 give nextInt(3), so 0 to 2, shifted to 3
		// to 5. nextInt throws IllegalArgumentException when max is less than min.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold positions whose value is false, so only entries with a true value are
		// kept; each key is the item's position, stored as a Double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels for the current display: 16dp at density 2.0 gives 32.0.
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
}
