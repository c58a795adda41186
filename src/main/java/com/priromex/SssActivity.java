package com.priromex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A saved note with a title and a text, opened by SasActivity's row tap. It shows prefs "zp"
 * "nothing" (title), "note" and "date", and its Save writes the edited title and text back into
 * entry number getIntent().getStringExtra("position") of the JSON list prefs "zp" "SDL".
 * Sss1Activity (Sas's new-note button) is the same screen starting empty, whose Save appends.
 */
public class SssActivity extends AppCompatActivity {
	
	/**
	 * Only shown in the fields; Save stores the fields' current text, not these.
	 */
	private String openedTitle = "";
	private String openedNote = "";
	private ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
	private Calendar calendar = Calendar.getInstance();
	
	private ImageView imageview1;
	private TextView textview1;
	private Button button1;
	private TextView textview2;
	private EditText edittext2;
	private EditText edittext1;
	
	private SharedPreferences notePrefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.sss);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		textview2 = findViewById(R.id.textview2);
		edittext2 = findViewById(R.id.edittext2);
		edittext1 = findViewById(R.id.edittext1);
		notePrefs = getSharedPreferences("zp", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_save();
			}
		});
	}
	
	private void initializeLogic() {
		// This one flag picks both the opening state and the save mode.
		if (_isNewNote()) {
			calendar = Calendar.getInstance();
			textview1.setText("New Note");
			// Same pattern as the stored "date". The stored value is taken again at Save, so it
			// differs if Save happens on a later day.
			textview2.setText(new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()));
			edittext2.setText("");
			edittext1.setText("");
		}
		else {
			openedTitle = notePrefs.getString("nothing", "");
			openedNote = notePrefs.getString("note", "");
			textview1.setText("Edit Note");
			textview2.setText(notePrefs.getString("date", ""));
			edittext2.setText(openedTitle);
			edittext1.setText(openedNote);
		}
	}
	
	/**
	 * false here (a saved note is edited); Sss1Activity returns true (a new note is appended).
	 */
	protected boolean _isNewNote() {
		return false;
	}
	
	private void _save() {
		// Only the text must be non-blank; an empty title is stored as "".
		if (edittext1.getText().toString().trim().equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Write something first");
			return;
		}
		// Re-read at save. A missing or empty "SDL" starts an empty list.
		notes = new ArrayList<>();
		if (!notePrefs.getString("SDL", "").equals("")) {
			notes = new Gson().fromJson(notePrefs.getString("SDL", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		if (_isNewNote()) {
			// All values are strings: SasActivity labels a note that has a "timeline" (day of
			// month, no padding) by comparing its "date" as text.
			calendar = Calendar.getInstance();
			HashMap<String, Object> _map = new HashMap<>();
			_map.put("title", edittext2.getText().toString());
			_map.put("note", edittext1.getText().toString());
			_map.put("date", new SimpleDateFormat("E, dd MMM yyyy").format(calendar.getTime()));
			// A 12-hour clock with a marker; 14:05 gives "02:05 PM".
			_map.put("timer", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
			// No padding: the 5th gives "5", not "05".
			_map.put("timeline", new SimpleDateFormat("d").format(calendar.getTime()));
			notes.add(_map);
		}
		else {
			// "position" must hold the entry index as decimal text. Both lines parse it, so title
			// and note land in the same entry. The date and times of an edited note stay as they
			// were.
			notes.get(Integer.parseInt(getIntent().getStringExtra("position"))).put("title", edittext2.getText().toString());
			notes.get(Integer.parseInt(getIntent().getStringExtra("position"))).put("note", edittext1.getText().toString());
		}
		// commit is synchronous, so the list is stored before the screen closes.
		notePrefs.edit().putString("SDL", new Gson().toJson(notes)).commit();
		finish();
	}
}
