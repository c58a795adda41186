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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor of one notepad note, started by NoteActivity (new-note button and row tap).
 * It opens with prefs "g" "kolkata" (the note's text, "" for a new note) and saves into the
 * JSON list prefs "g" "nota" as {"notas": text} (new note) or into entry number "g" "boa".
 */
public class AdnoteActivity extends AppCompatActivity {
	
	/**
	 * The text read at open; it decides whether Save adds a new note or edits entry "boa",
	 * whatever the field holds by then.
	 */
	private String openedText = "";
	private ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
	
	private ImageView imageview1;
	private TextView textview1;
	private Button button1;
	private EditText edittext1;
	
	private SharedPreferences notePrefs;
	private SharedPreferences userPrefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.adnote);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		edittext1 = findViewById(R.id.edittext1);
		notePrefs = getSharedPreferences("g", Activity.MODE_PRIVATE);
		userPrefs = getSharedPreferences("mk", Activity.MODE_PRIVATE);
		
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
		// "" means a new note; anything else is the text of the tapped row.
		openedText = notePrefs.getString("kolkata", "");
		if (openedText.equals("")) {
			textview1.setText("New Note");
		}
		else {
			textview1.setText("Edit Note");
		}
		edittext1.setText(openedText);
		// Puts the cursor after the last character, so typing continues the opened text.
		edittext1.setSelection(edittext1.getText().length());
	}
	
	private void _save() {
		final String _text = edittext1.getText().toString();
		// Whitespace-only text is refused and the stored list stays as it was. So a note saved
		// here is never "", and an empty opened text always means a new note.
		if (_text.trim().equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Write something first");
			return;
		}
		// Re-read at every save. A missing or empty "nota" gives an empty list instead of parsing
		// "".
		notes = new ArrayList<>();
		if (!notePrefs.getString("nota", "").equals("")) {
			notes = new Gson().fromJson(notePrefs.getString("nota", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		if (openedText.equals("")) {
			HashMap<String, Object> _map = new HashMap<>();
			_map.put("notas", _text);
			notes.add(_map);
		}
		else {
			// "boa" must hold the entry's index as decimal text, within the list's size.
			notes.get(Integer.parseInt(notePrefs.getString("boa", ""))).put("notas", _text);
		}
		// commit writes synchronously, so the list is stored before this screen closes.
		notePrefs.edit().putString("nota", new Gson().toJson(notes)).commit();
		// NoteActivity only allows searching once "lovers" is non-empty.
		userPrefs.edit().putString("lovers", "true").commit();
		finish();
	}
}
