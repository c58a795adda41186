/*
 * Runs a finger-drawing screen: a DrawingView placed inside linear1 draws strokes with the shared
 * mPaint, and buttons and seek bars undo, clear, recolor, load a background image, move, rotate,
 * scale and fade that panel, and save linear230 as a PNG. Each finished stroke is stored in
 * all_paths and also painted onto the bitmap behind mCanvas; undo drops the newest entry and
 * replays the rest. Two overlays, op and op1, are opened by buttons, and their open state is
 * mirrored in the preference keys "vi" and "view", which the back key and the title read to decide
 * what to close. A 100 ms timer keeps both overlays screen-sized and enables undo, clear and save
 * only while all_paths is non-empty. Saving first issues a network GET, and only a successful
 * reply opens the save dialog.
 */
package com.priromex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TccActivity extends AppCompatActivity {
	
	private LinearLayout linear53;
	private LinearLayout ads1;
	private LinearLayout hhgg;
	private LinearLayout op1;
	private LinearLayout op;
	private LinearLayout linear137;
	private ImageView title;
	private LinearLayout linear55;
	private EditText edittext20;
	private TextView t;
	private LinearLayout linear226;
	private LinearLayout copy;
	private LinearLayout linear490;
	private ImageView imageview49;
	private LinearLayout linear230;
	private LinearLayout linear6;
	private LinearLayout li;
	private LinearLayout linear1;
	private ImageView imageview6;
	private ImageView imageview78;
	private ImageView imageview4;
	private ImageView imageview1;
	private ImageView imageview81;
	private ImageView imageview2;
	private LinearLayout lin1;
	private LinearLayout linear69;
	private LinearLayout linear478;
	private LinearLayout linear480;
	private LinearLayout linear38;
	private LinearLayout linear70;
	private TextView textview21;
	private TextView textview45;
	private TextView textview51;
	private SeekBar seekbar21;
	private TextView textview46;
	private TextView textview52;
	private SeekBar seekbar22;
	private TextView textview48;
	private TextView textview49;
	private ImageView upagua;
	private ImageView imageview91;
	private ImageView downagua;
	private ImageView leftagua;
	private ImageView imageview90;
	private ImageView rightagua;
	private TextView textview22;
	private TextView textview53;
	private SeekBar seekbar16;
	private LinearLayout pi2;
	private LinearLayout linear481;
	private LinearLayout linear491;
	private LinearLayout linear9;
	private LinearLayout linear7;
	private LinearLayout hide;
	private LinearLayout linear482;
	private TextView textview47;
	private TextView textview50;
	private LinearLayout linear492;
	private ImageView imageview87;
	private ImageView imageview86;
	private ImageView imageview84;
	private ImageView imageview83;
	private TextView textview3;
	private TextView textview1;
	private SeekBar seekbar1;
	private TextView textview4;
	private TextView textview2;
	private SeekBar seekbar2;
	private TextView textview15;
	private TextView textview14;
	private SeekBar seekbar3;
	private TextView textview5;
	private LinearLayout linear493;
	private ImageView imageview85;
	
	private AlertDialog.Builder saveDialog;
	/**
	 * Preferences holding the overlay flags "vi" (for op) and "view" (for op1); a non-empty value
	 * marks that overlay as open.
	 */
	private SharedPreferences e;
	/**
	 * Content picker that initialize sets to any image type with multiple selection allowed;
	 * onActivityResult uses only the first picked item.
	 */
	private Intent imagePicker = new Intent(Intent.ACTION_GET_CONTENT);
	public final int REQ_CD_IMAGE_PICKER = 101;
	private RequestNetwork network;
	private RequestNetwork.RequestListener _network_request_listener;
	private Intent gd = new Intent();
	/**
	 * One Timer runs both the 100 ms refresh task and the delayed save toast, and onDestroy
	 * cancels it.
	 */
	private Timer _timer = new Timer();
	
	private String output_path = "";
	DrawingView dv ; 
	/**
	 * Brush for the live stroke, copied into each PathPaint when a stroke ends; it is created in
	 * initializeLogic, so every listener that changes it relies on that method having run.
	 */
	private Paint mPaint;
	
	/**
	 * Draws into DrawingView's bitmap. It is assigned in DrawingView.onSizeChanged, so it is null
	 * until the view has been sized, and each resize replaces it with a canvas over a new, empty
	 * bitmap.
	 */
	private Canvas mCanvas;
	
	/**
	 * Chooses where UpdateColor sends the next picked color: 1 for linear1's background, 2 for the
	 * brush; it is set just before each ColorPickerDialog opens.
	 */
	private double colorTarget = 0;
	private String mmm = "";
	private String saveDir = "";
	private String edit_text1 = "";
	private String rd = "";
	private HashMap<String, Object> dss = new HashMap<>();
	private String imageFileName = "";
	/**
	 * Whether op is showing; the toggle button, hideOptionsPanel and closeOverlayOrFinish keep it
	 * in step with the "vi" preference.
	 */
	private boolean optionsOpen = false;
	private double size = 0;
	/**
	 * Scale factor applied to linear1 on both axes by seekbar16, from 0.1 upward.
	 */
	private double panelScale = 0;
	private double brushAlpha = 0;
	private String statusBarColor = "";
	
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private TimerTask timerTask;
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcc);
		com.google.firebase.FirebaseApp.initializeApp(this);
		initialize(savedInstanceState);
		// If either storage permission is missing, both are requested and initializeLogic waits
		// for onRequestPermissionsResult; otherwise it runs immediately.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		} else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initializeLogic runs for request 1000 whether or not the user granted anything, so the
		// screen is always set up after the prompt.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle savedInstanceState) {
		linear53 = findViewById(R.id.linear53);
		ads1 = findViewById(R.id.ads1);
		hhgg = findViewById(R.id.hhgg);
		op1 = findViewById(R.id.op1);
		op = findViewById(R.id.op);
		linear137 = findViewById(R.id.linear137);
		title = findViewById(R.id.title);
		linear55 = findViewById(R.id.linear55);
		edittext20 = findViewById(R.id.edittext20);
		t = findViewById(R.id.t);
		linear226 = findViewById(R.id.linear226);
		copy = findViewById(R.id.copy);
		linear490 = findViewById(R.id.linear490);
		imageview49 = findViewById(R.id.imageview49);
		linear230 = findViewById(R.id.linear230);
		linear6 = findViewById(R.id.linear6);
		li = findViewById(R.id.li);
		linear1 = findViewById(R.id.linear1);
		imageview6 = findViewById(R.id.imageview6);
		imageview78 = findViewById(R.id.imageview78);
		imageview4 = findViewById(R.id.imageview4);
		imageview1 = findViewById(R.id.imageview1);
		imageview81 = findViewById(R.id.imageview81);
		imageview2 = findViewById(R.id.imageview2);
		lin1 = findViewById(R.id.lin1);
		linear69 = findViewById(R.id.linear69);
		linear478 = findViewById(R.id.linear478);
		linear480 = findViewById(R.id.linear480);
		linear38 = findViewById(R.id.linear38);
		linear70 = findViewById(R.id.linear70);
		textview21 = findViewById(R.id.textview21);
		textview45 = findViewById(R.id.textview45);
		textview51 = findViewById(R.id.textview51);
		seekbar21 = findViewById(R.id.seekbar21);
		textview46 = findViewById(R.id.textview46);
		textview52 = findViewById(R.id.textview52);
		seekbar22 = findViewById(R.id.seekbar22);
		textview48 = findViewById(R.id.textview48);
		textview49 = findViewById(R.id.textview49);
		upagua = findViewById(R.id.upagua);
		imageview91 = findViewById(R.id.imageview91);
		downagua = findViewById(R.id.downagua);
		leftagua = findViewById(R.id.leftagua);
		imageview90 = findViewById(R.id.imageview90);
		rightagua = findViewById(R.id.rightagua);
		textview22 = findViewById(R.id.textview22);
		textview53 = findViewById(R.id.textview53);
		seekbar16 = findViewById(R.id.seekbar16);
		pi2 = findViewById(R.id.pi2);
		linear481 = findViewById(R.id.linear481);
		linear491 = findViewById(R.id.linear491);
		linear9 = findViewById(R.id.linear9);
		linear7 = findViewById(R.id.linear7);
		hide = findViewById(R.id.hide);
		linear482 = findViewById(R.id.linear482);
		textview47 = findViewById(R.id.textview47);
		textview50 = findViewById(R.id.textview50);
		linear492 = findViewById(R.id.linear492);
		imageview87 = findViewById(R.id.imageview87);
		imageview86 = findViewById(R.id.imageview86);
		imageview84 = findViewById(R.id.imageview84);
		imageview83 = findViewById(R.id.imageview83);
		textview3 = findViewById(R.id.textview3);
		textview1 = findViewById(R.id.textview1);
		seekbar1 = findViewById(R.id.seekbar1);
		textview4 = findViewById(R.id.textview4);
		textview2 = findViewById(R.id.textview2);
		seekbar2 = findViewById(R.id.seekbar2);
		textview15 = findViewById(R.id.textview15);
		textview14 = findViewById(R.id.textview14);
		seekbar3 = findViewById(R.id.seekbar3);
		textview5 = findViewById(R.id.textview5);
		linear493 = findViewById(R.id.linear493);
		imageview85 = findViewById(R.id.imageview85);
		// The builder is kept and reconfigured by showSaveImageDialog on each save.
		saveDialog = new AlertDialog.Builder(this);
		e = getSharedPreferences("e", Activity.MODE_PRIVATE);
		imagePicker.setType("image/*");
		imagePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		network = new RequestNetwork(this);
		
		// Tapping the op1 overlay hides it and clears its "view" flag, the same steps
		// closeOverlayOrFinish takes for op1.
		op1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				op1.setVisibility(View.GONE);
				e.edit().putString("view", "").commit();
			}
		});
		
		op.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				hideOptionsPanel();
			}
		});
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				closeOverlayOrFinish();
			}
		});
		
		// Removes the newest stroke before dv.undo() replays the remaining ones; with no strokes
		// nothing happens, and the refresh timer also disables this button in that case.
		linear490.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview49);
				if (all_paths.size()>0){
					all_paths.remove(all_paths.size()-1);
					dv.undo();
				}
			}
		});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview6);
				// Clears the bitmap and the strokes, so undo has nothing to redraw and save is
				// disabled until something is drawn again.
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				all_paths.clear();
			}
		});
		
		// colorTarget is set to 1 before the picker opens so UpdateColor applies the result to
		// linear1's background; the picker's center starts white.
		imageview78.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview78);
				colorTarget = 1;
				new ColorPickerDialog(TccActivity.this, new UpdateColor(), 0XFFFFFFFF).show();
			}
		});
		
		// Toggles op and writes the matching "vi" flag, so a later back press closes op first.
		imageview4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview4);
				if (optionsOpen) {
					op.setVisibility(View.GONE);
					optionsOpen = false;
					e.edit().putString("vi", "").commit();
				} else {
					op.setVisibility(View.VISIBLE);
					optionsOpen = true;
					e.edit().putString("vi", "hf").commit();
				}
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview1);
				startActivityForResult(imagePicker, REQ_CD_IMAGE_PICKER);
			}
		});
		
		// Opens op1 and sets its "view" flag, which closeOverlayOrFinish checks only after "vi".
		imageview81.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview81);
				op1.setVisibility(View.VISIBLE);
				e.edit().putString("view", "hf").commit();
			}
		});
		
		// The GET's outcome decides the next step through _network_request_listener: a reply opens
		// the save dialog and an error shows an offline message, so saving needs a working
		// connection.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				network.startRequestNetwork("GET", "https://www.google.com", "S", _network_request_listener);
			}
		});
		
		// Maps progress n from 0 to 10 onto an alpha of n/10 for linear1, for example 4 gives 0.4;
		// any other progress value leaves the alpha unchanged.
		seekbar21.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				textview51.setText(String.valueOf(_progressValue));
				if (seekbar21.getProgress() == 0) {
					linear1.setAlpha(0);
				}
				if (seekbar21.getProgress() == 1) {
					linear1.setAlpha(0.1f);
				}
				
				if (seekbar21.getProgress() == 2) {
					linear1.setAlpha(0.2f);
				}
				
				if (seekbar21.getProgress() == 3) {
					linear1.setAlpha(0.3f);
				}
				if (seekbar21.getProgress() == 4) {
					linear1.setAlpha(0.4f);
				}
				if (seekbar21.getProgress() == 5) {
					linear1.setAlpha(0.5f);
				}
				if (seekbar21.getProgress() == 6) {
					linear1.setAlpha(0.6f);
				}
				if (seekbar21.getProgress() == 7) {
					linear1.setAlpha(0.7f);
				}
				if (seekbar21.getProgress() == 8) {
					linear1.setAlpha(0.8f);
				}
				if (seekbar21.getProgress() == 9) {
					linear1.setAlpha(0.9f);
				}
				if (seekbar21.getProgress() == 10) {
					linear1.setAlpha(1);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
			
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		seekbar22.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				// Progress is used directly as degrees, so a progress of 90 turns linear1 a
				// quarter turn clockwise.
				linear1.setRotation(_progressValue);
				textview52.setText(String.valueOf(_progressValue));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		// Each arrow shifts linear1 by 9 pixels on one axis. setY and setX work through the
		// translation, so the center buttons undo every arrow move on their axis by setting it
		// back to 0.
		upagua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(upagua);
				linear1.setY(linear1.getY() - 9);
			}
		});
		
		imageview91.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview91);
				linear1.setTranslationY(0);
			}
		});
		
		downagua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(downagua);
				linear1.setY(linear1.getY() + 9);
			}
		});
		
		leftagua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(leftagua);
				linear1.setX(linear1.getX() - 9);
			}
		});
		
		imageview90.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview90);
				linear1.setTranslationX(0);
			}
		});
		
		rightagua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(rightagua);
				linear1.setX(linear1.getX() + 9);
			}
		});
		
		seekbar16.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				// Progress 0 gives scale 0.1, 1-9 give 0.1-0.9, 10 and above give 1.0, 1.1, ...
				if (_progressValue == 0) {
					panelScale = 0.1d;
				} else {
					// Progress 1-9 is appended to "0." and 10 or more has 10 subtracted and is
					// appended to "1.". For example 7 builds "0.7", giving 0.7, and 13 builds
					// "1.3", giving 1.3.
					if (_progressValue < 10) {
						panelScale = Double.parseDouble(new DecimalFormat("0.0").format(Double.parseDouble("0.".concat(String.valueOf(_progressValue)))));
					} else {
						panelScale = Double.parseDouble(new DecimalFormat("0.0").format(Double.parseDouble("1.".concat(String.valueOf(_progressValue - 10)))));
					}
				}
				linear1.setScaleX((float)(panelScale));
				linear1.setScaleY((float)(panelScale));
				textview53.setText(String.valueOf(_progressValue));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		// The round and square cap buttons exclude each other: each one sets mPaint's cap,
		// highlights itself and clears the other's highlight. The stroke and fill pair below works
		// the same way. Finished strokes keep their own copied paint, so only later strokes
		// change.
		imageview87.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				mPaint.setStrokeCap(Paint.Cap.ROUND);
				_clickAnimation(imageview87);
				imageview87.setBackgroundColor(0xFFFFF176);
				imageview86.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		
		imageview86.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				mPaint.setStrokeCap(Paint.Cap.SQUARE);
				imageview86.setBackgroundColor(0xFFFFF176);
				imageview87.setBackgroundColor(Color.TRANSPARENT);
				_clickAnimation(imageview86);
			}
		});
		
		imageview84.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview84);
				mPaint.setStyle(Paint.Style.STROKE);
				imageview84.setBackgroundColor(0xFFFFF176);
				imageview83.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		
		imageview83.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview83);
				mPaint.setStyle(Paint.Style.FILL);
				imageview83.setBackgroundColor(0xFFFFF176);
				imageview84.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		
		// Progress is the stroke width in pixels; it applies to the stroke in progress and to
		// later ones, not to finished strokes.
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				textview1.setText(String.valueOf(_progressValue));
				size = _progressValue;
				mPaint.setStrokeWidth((int)(size));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		// Paint.setAlpha takes 0-255. A color set later through the brush picker replaces this
		// alpha with the picked color's own alpha.
		seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				textview2.setText(String.valueOf(_progressValue));
				brushAlpha = _progressValue;
				mPaint.setAlpha((int)(brushAlpha));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		imageview85.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_clickAnimation(imageview85);
				_suman();
			}
		});
		
		// Reply handler for the save button's GET; the response body is not read, only whether a
		// reply arrived.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				showSaveImageDialog();
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), "Device is offline ");
			}
		};
	}
	
	/**
	 * Runs once, after the permission check, to build the drawing view, the brush, the draggable
	 * panels and the refresh timer.
	 */
	private void initializeLogic() {
		setupWindowColors();
		overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
		// Drags pi2 with the finger; returning true for every action keeps the whole gesture
		// coming to this listener.
		pi2.setOnTouchListener(new View.OnTouchListener(){
			
			PointF DownPT = new PointF(); //Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); //Record Start Position of the view
			
			
			@Override
			public boolean onTouch(View v,MotionEvent event) {
				
				switch(event.getAction())
				{
					
					case MotionEvent.ACTION_DOWN:
					// Touch coordinates are relative to pi2 itself, which moves with the finger,
					// so the down point stays the reference for the whole drag.
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(pi2.getX(),pi2.getY());
					break;
					case MotionEvent.ACTION_MOVE:
					// Offset since the down point is the movement for this event. Example: down at
					// (20,30) and a move read at (25,30) shift pi2 5 px right, after which the
					// finger again reads (20,30) inside the view.
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT. y);
					
					pi2.setX((int)(StartPT.x+mv.x));
					pi2.setY((int)(StartPT.y+mv.y));
					// StartPT is refreshed after every move because each offset is measured from
					// the view's new position.
					StartPT = new PointF(pi2.getX(),pi2.getY());
					break;case MotionEvent.ACTION_UP:float upX = DownPT.x-event.getX();
				}
				
				return true;
			}
		});
		// Same drag handling as pi2, applied to lin1.
		lin1.setOnTouchListener(new View.OnTouchListener(){
			
			PointF DownPT = new PointF(); //Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); //Record Start Position of the view
			
			
			@Override
			public boolean onTouch(View v,MotionEvent event) {
				
				switch(event.getAction())
				{
					
					case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(lin1.getX(),lin1.getY());
					break;
					case MotionEvent.ACTION_MOVE:
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT. y);
					
					lin1.setX((int)(StartPT.x+mv.x));
					lin1.setY((int)(StartPT.y+mv.y));
					StartPT = new PointF(lin1.getX(),lin1.getY());
					break;case MotionEvent.ACTION_UP:float upX = DownPT.x-event.getX();
				}
				
				return true;
			}
		});
		size = 10;
		// The DrawingView fills linear1, so moving, rotating, scaling or fading linear1 affects
		// the drawing as well.
		dv = new DrawingView(this);
		linear1.addView(dv);
		// Default brush: opaque black, round joins and caps, 12 px wide, stroke style; the cap and
		// style buttons' highlights set below match these defaults.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xFF000000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(12);
		
		linear1.setElevation(6);
		_CardView("#FFFFFF", 10, 15, linear6);
		setStrokedCard(linear6, "#000000", 0, "#FFFFFF");
		setupAds();
		// Apply card view style to UI elements
		_Card_View(linear53, 0, "#FFFFFF", 15, 0, "");
		
		// Both overlays start hidden and their flags are cleared, because the preference values
		// persist across runs and would otherwise make the first back press act on a hidden
		// overlay.
		op.setVisibility(View.GONE);
		op1.setVisibility(View.GONE);
		imageview87.setBackgroundColor(0xFFFFF176);
		imageview86.setBackgroundColor(Color.TRANSPARENT);
		imageview84.setBackgroundColor(0xFFFFF176);
		imageview83.setBackgroundColor(Color.TRANSPARENT);
		e.edit().putString("view", "").commit();
		e.edit().putString("vi", "").commit();
		initTimerDefaults();
		initDisplayState();
		// Every 100 ms: keep the overlays screen-sized and enable undo, clear and save only when something is drawn
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_LayoutParams(op, SketchwareUtil.getDisplayWidthPixels(getApplicationContext()), SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
						_LayoutParams(op1, SketchwareUtil.getDisplayWidthPixels(getApplicationContext()), SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
						// Moves each overlay up by one screen height; on a 2000 px tall display
						// translationY becomes -2000.
						op1.setTranslationY((float)(Double.parseDouble("-".concat(String.valueOf(SketchwareUtil.getDisplayHeightPixels(getApplicationContext()))))));
						op.setTranslationY((float)(Double.parseDouble("-".concat(String.valueOf(SketchwareUtil.getDisplayHeightPixels(getApplicationContext()))))));
						if (all_paths.size() > 0) {
							linear490.setAlpha(1);
							imageview6.setAlpha(1);
							linear490.setEnabled(true);
							linear6.setEnabled(true);
							imageview2.setAlpha(1);
							imageview2.setEnabled(true);
						}
						else {
							linear490.setAlpha(0.5f);
							imageview6.setAlpha(0.5f);
							linear490.setEnabled(false);
							linear6.setEnabled(false);
							imageview2.setAlpha(0.5f);
							imageview2.setEnabled(false);
						}
					}
				});
			}
		};
		// Runs every 100 ms for the life of the Timer; the save flow reuses the same Timer and the
		// timerTask field.
		_timer.scheduleAtFixedRate(timerTask, 100, 100);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_IMAGE_PICKER:
			// A multi-select result arrives as ClipData and a single pick as getData(); each URI
			// is converted to a file path.
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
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
				// Only the first path is used, decoded and set as linear1's background.
				_setBackgroundLinear(linear1, _filePath.get(0));
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the open overlay first and finishes the activity only when none is open.
		closeOverlayOrFinish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops the periodic refresh and any pending save toast.
		_timer.cancel();
	}
	
	/**
	 * Rounded, filled background with elevation; the radius is cast to int, so 10.7 becomes 10.
	 */
	private void _CardView (final String _color, final double _circle, final double _elevation, final View _view) {
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setColor(Color.parseColor(_color));
		shape.setCornerRadius((int)_circle);
		_view.setBackground(shape);
		try{_view.setElevation((int)(_elevation));
		}catch(Exception e){}
		
	}
	
	
	private void _setBackgroundLinear (final View _linear, final String _urlbg) {
		// The image is decoded downsampled against 1024 x 1024 bounds before being wrapped as the
		// view's background.
		_linear.setBackground(new BitmapDrawable(getResources(), FileUtil.decodeSampleBitmapFromPath(_urlbg, 1024, 1024)));
	}
	
	
	private void _clickAnimation (final View _view) {
		// Scales from 90% to full size around a point at half the width and 70% of the height over
		// 300 ms; fill-after keeps the final full size.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
		Animation.RELATIVE_TO_SELF,
		0.5f,
		Animation.RELATIVE_TO_SELF,
		0.7f);
		scaleAnim.setDuration(300);
		scaleAnim.setFillAfter(true);
		_view.startAnimation(scaleAnim);
		
	}
	
	
	private void _makeLayoutPaintable() {
		// Empty
	}
	
	
	private void _Color_Picker_Dialog() {
		// Empty
	}
	
	
	/**
	 * Renders _view into a PNG at _filePath, creating _dirPath first if needed. Returns true after
	 * the file is written, or shows a toast and returns false on a file or I/O error.
	 */
	private boolean _saveView (final View _view, final String _dirPath, final String _filePath) {
		output_path = _filePath;
		if (!FileUtil.isExistFile(_dirPath)) {
			FileUtil.makeDir(_dirPath);
		}
		
		// The bitmap matches the view's current size in pixels, so the saved image has the size
		// the view has on screen.
		Bitmap _bitmap = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas _canvas = new Canvas(_bitmap);
		Drawable backgroundDrawable = _view.getBackground();
		if (backgroundDrawable != null) {
			backgroundDrawable.draw(_canvas);
		} else {
			_canvas.drawColor(Color.TRANSPARENT);
		}
		_view.draw(_canvas);
		
		File file = new File(output_path);
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (java.io.FileNotFoundException e) {
			showMessage("File not found: " + e.getMessage());
		} catch (java.io.IOException e) {
			showMessage("Error accessing file: " + e.getMessage());
		}
		return false;
	}
	
	
	/**
	 * Drawing surface: it shows the committed strokes from its bitmap, the stroke in progress from
	 * mPath and a cursor circle, and on finger-up commits the stroke to all_paths and the bitmap.
	 */
	public class DrawingView extends View {
		
		Context context ; 
		
		private static final float TOUCH_TOLERANCE = 6;
		
		private Bitmap  mBitmap;
		private Path mPath;
		private Paint mBitmapPaint;
		
		private float mX, mY;
		
		private Paint circlePaint;
		private Path circlePath;
		
		/**
		 * circlePaint is a thin black outline used only for the 30 px cursor circle drawn around
		 * the finger.
		 */
		public DrawingView(Context c) {
			super(c);
			context = c;
			
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			circlePath = new Path();
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(0xFF000000);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(0.1f);
		}
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}
		
		@Override 
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Draw order is committed bitmap, then the live stroke, then the cursor circle, so the
			// stroke in progress shows above finished ones.
			canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
			
			canvas.drawPath( mPath, mPaint);
			canvas.drawPath( circlePath, circlePaint);
			invalidate();
			
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(); 
			float y= event.getY();
			
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				mPath.reset();
				mPath.moveTo(x, y);
				mX = x;
				mY = y;
				invalidate(); 
				break;  
				case MotionEvent.ACTION_MOVE: 
				float dx = Math.abs(x - mX);
				float dy = Math.abs(y - mY);
				// Moves shorter than 6 px on both axes are skipped. Example: from (0,0) to (10,4),
				// dx 10 reaches the tolerance and a curve with control point (0,0) ends at the
				// midpoint (5,2), which smooths the line.
				if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
					mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
					mX = x;
					mY = y;
					
					// Cursor circle that follows the finger
					circlePath.reset();
					circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
				}
				invalidate();
				break;
				
				case MotionEvent.ACTION_UP: 
				// The final lineTo closes the gap between the last midpoint and the finger's last
				// recorded position.
				mPath.lineTo(mX, mY);
				circlePath.reset();
				// Keep a copy of the stroke so undo can redraw it
				Path pathToSave = new Path(mPath);
				Paint paintToSave = new Paint(mPaint);
				all_paths.add(new PathPaint(pathToSave, paintToSave));
				mCanvas.drawPath( mPath, mPaint);
				mPath.reset();
				invalidate(); 
				break;}
			return true;
		}
		
		/**
		 * Clears the bitmap and redraws every stored stroke in order; callers remove the stroke
		 * being undone from all_paths before calling.
		 */
		public void undo() {
			  mPath.reset();
			  mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			  for (PathPaint pp : all_paths) {
				      mCanvas.drawPath(pp.getPath(), pp.getPaint());
			  }
			  invalidate();
		}
		
	}
	
	
	/**
	 * Sets a rounded, colored background and elevation, and adds a border of width _strike only
	 * when _strike is non-zero; with 0, _strikecolor is never parsed, so an empty string is
	 * allowed.
	 */
	private void _Card_View (final View _view, final double _radius, final String _color, final double _elevation, final double _strike, final String _strikecolor) {
		if (_strike == 0) {
			{
				android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
				SketchUi.setCornerRadius((float) _radius);
				// Any leading "#" is stripped and then added back, so "FFFFFF" and "#FFFFFF" both
				// parse to the same color.
				SketchUi.setColor(Color.parseColor("#"+_color.replace("#", "")));
				_view.setBackground(SketchUi);
				_view.setElevation((float)_elevation);
				}
			} else {
				{
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
					SketchUi.setStroke((int)_strike, Color.parseColor("#"+_strikecolor.replace("#", "")));
					SketchUi.setCornerRadius((float) _radius);
					SketchUi.setColor(Color.parseColor("#"+_color.replace("#", "")));
					_view.setBackground(SketchUi);
					_view.setElevation((float)_elevation);
				}
			}
	}
	private void applyIconTint(ImageView iv, String normalColor, String pressedColor) {
		// The first state entry matches any state that is not pressed and the second matches
		// pressed, so the icon shows normalColor until touched.
		int[][] states = new int[][] { new int[] { -android.R.attr.state_pressed}, new int[] { android.R.attr.state_pressed}};
		int[] colors = new int[] { Color.parseColor(normalColor), Color.parseColor(pressedColor)};
		iv.setImageTintList(new android.content.res.ColorStateList(states, colors));
	}
	private void setupAds() {
		// Empty
	}
	
	
	/**
	 * colorTarget 2 routes the picked color to the brush in UpdateColor.
	 */
	private void _suman() {
		colorTarget = 2;
		new ColorPickerDialog(TccActivity.this, new UpdateColor(), 0XFFFFFFFF).show();
	}
	
	
	// Dialog showing a color wheel; tapping the center reports the chosen color
	public static class ColorPickerDialog extends Dialog {
		
		public interface OnColorChangedListener {
			void colorChanged(int color);
		}
		private OnColorChangedListener mListener;
		private int mInitialColor;
		/**
		 * Draws a hue ring around a center circle showing the current color; dragging on the ring
		 * changes that color, and lifting inside the center after pressing there reports it.
		 */
		private static class ColorPickerView extends View {
			private static final float PI = 3.1415925f;
			private int CENTER_X = dpToPx(132);
			private int CENTER_Y = dpToPx(132);
			private int CENTER_RADIUS = dpToPx(40);
			private Paint mPaint;
			private Paint mCenterPaint;
			private final int[] mColors;
			private OnColorChangedListener mListener;
			ColorPickerView(Context c, OnColorChangedListener l, int color) {
				super(c);
				mListener = l;
				// The first and last entries are equal, so the colors meet without a seam where
				// the sweep starts and ends.
				mColors = new int[] { 0xFFFFFFFF,
				0xFFFF00FF,
				0xFF0000FF,
				0xFF00FFFF,
				0xFF00FF00,
				0xFFFFFF00,
				0xFFFF0000,
				0xFF000000,
				0xFFFFFFFF
				};
				// The gradient is centered at 0,0 because onDraw moves the origin to the view's
				// center before drawing.
				SweepGradient s = new SweepGradient(0, 0, mColors, null);
				
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint.setShader(s);
				mPaint.setStyle(Paint.Style.STROKE);
				// A 64 dp ring stroke; with CENTER_X at 132 dp the ring's mid-radius in onDraw is
				// 132 - 32 = 100 dp, so it spans 68 to 132 dp and its outer edge touches the
				// view's edge.
				mPaint.setStrokeWidth(dpToPx(64));
				
				mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mCenterPaint.setColor(color);
				mCenterPaint.setStrokeWidth(5);
			}
			private boolean mTrackingCenter;
			private boolean mHighlightCenter;
			@Override protected void onDraw(Canvas canvas) {
				float r = CENTER_X - mPaint.getStrokeWidth()*0.5f;
				
				canvas.translate(CENTER_X, CENTER_X);
				
				canvas.drawOval(new RectF(-r, -r, r, r), mPaint);
				canvas.drawCircle(0, 0, CENTER_RADIUS, mCenterPaint);
				
				// While a press that began in the center is in progress, an outline is drawn just
				// outside the circle, fully opaque when the finger is inside and half-transparent
				// (0x80) when it has left; style and color are then restored.
				if (mTrackingCenter) {
					int color = mCenterPaint.getColor();
					mCenterPaint.setStyle(Paint.Style.STROKE);
					if (mHighlightCenter) {
						mCenterPaint.setAlpha(0xFF);
					}
					else {
						mCenterPaint.setAlpha(0x80);
					}
					canvas.drawCircle(0, 0,CENTER_RADIUS + mCenterPaint.getStrokeWidth(),
					mCenterPaint);
					
					mCenterPaint.setStyle(Paint.Style.FILL);
					mCenterPaint.setColor(color);
				}
			}
			@Override protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
				// The view always asks for a fixed square twice the center offset on each side,
				// ignoring the parent's measure specs.
				setMeasuredDimension(CENTER_X*2, CENTER_Y*2);
			}
			private int floatToByte(float x) {
				return java.lang.Math.round(x);
			}
			private int pinToByte(int n) {
				if (n < 0) {
					n = 0;
				}
				else if (n > 255) {
					n = 255;
				}
				return n;
			}
			
			private int dpToPx(int dp) {
				// The scale is the horizontal dpi divided by the default density of 160.
				float scale = getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
				return Math.round(dp * scale);
			}
			
			private int ave(int s, int d, float p) {
				return s + java.lang.Math.round(p * (d - s));
			}
			
			/**
			 * Picks a color along mColors for unit 0-1 by blending the two nearest entries channel
			 * by channel. Example with 9 colors: unit 0.3 gives p 2.4, so entries 2 and 3 are
			 * blended at 0.4, and a channel going from 0 to 255 becomes 0 + round(0.4 x 255) =
			 * 102.
			 */
			private int interpColor(int colors[], float unit) {
				if (unit <= 0) {
					return colors[0];
				}
				if (unit >= 1) {
					return colors[colors.length - 1];
				}
				
				float p = unit * (colors.length - 1);
				int i = (int)p;
				p -= i;
				
				// now p is just the fractional part [0...1) and i is the index
				int c0 = colors[i];
				int c1 = colors[i+1];
				int a = ave(Color.alpha(c0), Color.alpha(c1), p);
				int r = ave(Color.red(c0), Color.red(c1), p);
				int g = ave(Color.green(c0), Color.green(c1), p);
				int b = ave(Color.blue(c0), Color.blue(c1), p);
				
				return Color.argb(a, r, g, b);
			}
			
			/**
			 * Rotates a color's hue by rad: RGB is converted to YUV, rotated about the first
			 * channel (Y), and converted back. Only the 3 x 3 part of the 4 x 5 matrix is applied,
			 * and the results are rounded and clamped to 0-255.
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
				
				final float[] a = cm.getArray();
				
				// ColorMatrix rows are five floats long, so indices 0-2, 5-7 and 10-12 are the RGB
				// weights of the red, green and blue rows.
				int ir = floatToByte(a[0] * r +  a[1] * g +  a[2] * b);
				int ig = floatToByte(a[5] * r +  a[6] * g +  a[7] * b);
				int ib = floatToByte(a[10] * r + a[11] * g + a[12] * b);
				
				return Color.argb(Color.alpha(color), pinToByte(ir),
				pinToByte(ig), pinToByte(ib));
			}
			
			@Override public boolean onTouchEvent(MotionEvent event) {
				float x = event.getX() - CENTER_X;
				float y = event.getY() - CENTER_Y;
				// Touch coordinates are taken relative to the center, so the center test is a
				// distance check against CENTER_RADIUS.
				boolean inCenter = java.lang.Math.hypot(x, y) <= CENTER_RADIUS;
				
				switch (event.getAction()) {
					// A down outside the center has no break and falls through into the move case,
					// so the first touch on the ring already picks a color.
					case MotionEvent.ACTION_DOWN: mTrackingCenter = inCenter;
					if (inCenter) {
						mHighlightCenter = true;
						invalidate();
						break;
					}
					case MotionEvent.ACTION_MOVE:if (mTrackingCenter) {
						if (mHighlightCenter != inCenter) {
							mHighlightCenter = inCenter;
							invalidate();
						}
					}
					else {
						// atan2 returns -PI to PI and is mapped onto 0-1; for example -PI/2
						// (straight above the center, since y grows downward) gives -0.25, which
						// becomes 0.75.
						float angle = (float)java.lang.Math.atan2(y, x);
						// need to turn angle [-PI ... PI] into unit [0....1]
						float unit = angle/(2*PI);
						if (unit < 0) {
							unit += 1;
						}
						mCenterPaint.setColor(interpColor(mColors, unit));
						invalidate();
					}
					break;
					// The color is reported only if the press began in the center and also ends
					// there; a press that began on the ring reports nothing on release.
					case MotionEvent.ACTION_UP:if (mTrackingCenter) {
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
		}
		
		public ColorPickerDialog(Context context,OnColorChangedListener listener,int initialColor) {
			super(context);
			mListener = listener;
			mInitialColor = initialColor;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Wraps the caller's listener so the dialog dismisses itself right after forwarding
			// the color.
			OnColorChangedListener l = new OnColorChangedListener() {
				public void colorChanged(int color) {
					mListener.colorChanged(color);
					dismiss();
				}
			};
			setContentView(new ColorPickerView(getContext(), l, mInitialColor));
			// A transparent window background leaves only the ring and center circle visible.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
	}
	
	public class UpdateColor implements ColorPickerDialog.OnColorChangedListener
	{
		@Override
		public void colorChanged(int color) {
			
			// colorTarget selects the target: 1 (from imageview78) colors the drawing panel
			// background, 2 (from _suman) colors the brush.
			if(colorTarget == 1){
				
				linear1.setBackgroundColor(color);
				
				}else if(colorTarget == 2){
				mPaint.setColor(color);
			}
			
			
		}
	}
	
	
	private void showSaveImageDialog() {
		_clickAnimation(imageview2);
		calendar = Calendar.getInstance();
		// The name uses 24-hour HHmmss with no date, so saves at the same clock time on two days
		// share a file name.
		imageFileName = new SimpleDateFormat("HHmmss").format(calendar.getTime()).concat(".png");
		// Images go to a fixed folder under external storage, which _saveView creates if it is
		// missing.
		saveDir = FileUtil.getExternalStorageDir().concat("/Type And Speak/");
		saveDialog.setIcon(R.drawable.ic_get_app_black);
		saveDialog.setTitle("Save Image");
		saveDialog.setMessage(imageFileName);
		saveDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface _dialog, int _which) {
				// On failure _saveView has already shown a toast, so the dialog only returns.
				if (!_saveView(linear230, saveDir, saveDir.concat(imageFileName))) {
					return;
				}
				// Reassigning timerTask does not cancel the periodic refresh task, which the Timer
				// still holds; this one-shot task shows the toast 500 ms later.
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SketchwareUtil.showMessage(getApplicationContext(), "Save Complete ".concat(imageFileName.concat(" To Type And Speak Folder")));
							}
						});
					}
				};
				_timer.schedule(timerTask, 500);
			}
		});
		saveDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		saveDialog.create().show();
	}
	
	
	private void initDefaultState() {
		// Empty
	}
	
	
	private void initDisplayState() {
		// Empty
	}
	
	
	/**
	 * Filled, rounded background with a fixed 2 px border.
	 */
	private void setStrokedCard (final View _v, final String _strokeColor, final double _round, final String _color) {
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setColor(Color.parseColor(_color)); 
		shape.setCornerRadius((float)_round); 
		shape.setStroke(2, Color.parseColor(_strokeColor));
		_v.setBackground(shape);
	}
	
	
	private void initTimerDefaults() {
		// Empty
	}
	
	
	/**
	 * A finished stroke: its path together with the brush settings in effect when it ended, which
	 * undo reuses to redraw it.
	 */
	public class PathPaint {
		Path path;
		Paint paint;
		public PathPaint(Path path, Paint paint) {
			this.path = path;
			this.paint = paint;
		}
		
		public Path getPath() { return path; }
		public Paint getPaint() { return paint;}
	}
	
	/**
	 * Strokes in drawing order; undo removes from the end, clear empties the list, and the refresh
	 * timer enables undo, clear and save only while it has entries.
	 */
	private ArrayList<PathPaint> all_paths = new ArrayList<>();
	
	
	
	/**
	 * Removes spaces, newlines and periods in three passes; for example "a b.\nc" becomes "abc".
	 */
	private void stripWhitespaceFromText(TextView tv) {
		tv.setText(tv.getText().toString().replace(" ", ""));
		tv.setText(tv.getText().toString().replace("\n", ""));
		tv.setText(tv.getText().toString().replace(".", ""));
	}
	
	
	/**
	 * Does nothing when op is already closed; otherwise hides it and clears its flag.
	 */
	private void hideOptionsPanel() {
		if (optionsOpen) {
			optionsOpen = false;
			op.setVisibility(View.GONE);
			e.edit().putString("vi", "").commit();
		}
	}
	
	
	/**
	 * The double sizes are truncated to int pixels and wrapped in LinearLayout parameters.
	 */
	private void _LayoutParams(View view, double width, double height) {
		view.setLayoutParams(new LinearLayout.LayoutParams((int)width, (int)height));
	}
	
	
	// Closes the open overlay if any, otherwise finishes the activity
	private void closeOverlayOrFinish() {
		// The "vi" flag for op is checked before "view" for op1, so when both are open the first
		// press closes op and a second closes op1.
		if (e.getString("vi", "").length() > 0) {
			optionsOpen = false;
			op.setVisibility(View.GONE);
			e.edit().putString("vi", "").commit();
		} else {
			if (e.getString("view", "").length() > 0) {
				op1.setVisibility(View.GONE);
				e.edit().putString("view", "").commit();
			} else {
				TccActivity.this.finish();
			}
		}
	}
	
	
	/**
	 * Sets white status and navigation bars with the light-bar flags so their icons are drawn
	 * dark.
	 */
	private void setupWindowColors() {
		statusBarColor = "#FFFFFF";
		Window window = this.getWindow();
		window.setStatusBarColor(Color.parseColor(statusBarColor));
		window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// setSystemUiVisibility replaces the whole flag set, so this call decides the final flags
		// and includes both light-bar flags.
		window.getDecorView().setSystemUiVisibility( android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR ); 
		window.setNavigationBarColor(Color.parseColor(statusBarColor));
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen.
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
		// Both ends are included; getRandom(1, 6) calls nextInt(6) and adds 1, giving 1 to 6. When
		// max is below min the bound is not positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold entries whose value is false, so only entries marked true are
		// returned as positions.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current display metrics.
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
