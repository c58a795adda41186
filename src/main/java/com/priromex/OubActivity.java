package com.priromex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The HTML editor, started by GcvActivity's "Edit Html" (which then finishes itself). It opens
 * with prefs "ww" "ipl" and saves the edited code into the entry of the JSON list prefs "ww"
 * "suman" whose "page" is the opened code, then starts GcvActivity again, as Back does.
 */
public class OubActivity extends AppCompatActivity {
	
	private String openedText = "";
	private ArrayList<HashMap<String, Object>> suma = new ArrayList<>();
	
	/**
	 * One Intent with no extras, reused on every return.
	 */
	private Intent listIntent = new Intent();
	
	private Button button1;
	private EditText edittext1;
	
	private SharedPreferences ww;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.oub);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		button1 = findViewById(R.id.button1);
		edittext1 = findViewById(R.id.edittext1);
		ww = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_save();
			}
		});
	}
	
	private void initializeLogic() {
		// GcvActivity writes the tapped entry's "page" here just before starting this screen.
		openedText = ww.getString("ipl", "");
		edittext1.setText(openedText);
	}
	
	private void _save() {
		final String _text = edittext1.getText().toString();
		// Only fully empty code is refused; whitespace alone is saved.
		if (_text.equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Html code is empty");
			return;
		}
		suma = new ArrayList<>();
		// Re-read at save, so entries changed since opening are kept. A missing "suman" starts an
		// empty list.
		if (!ww.getString("suman", "").equals("")) {
			suma = new Gson().fromJson(ww.getString("suman", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		// The first entry holding the opened code gets the edited code; with none (the entry was
		// deleted meanwhile) the code is appended as a new entry.
		boolean _found = false;
		for (int _i = 0; _i < suma.size(); _i++) {
			// Every entry needs "page". Matching is by content, so with duplicate pages only the
			// first one changes.
			if (suma.get(_i).get("page").toString().equals(openedText)) {
				suma.get(_i).put("page", _text);
				_found = true;
				break;
			}
		}
		if (!_found) {
			HashMap<String, Object> _map = new HashMap<>();
			_map.put("page", _text);
			suma.add(_map);
		}
		ww.edit().putString("suman", new Gson().toJson(suma)).commit();
		// Save goes through the same path as Back, so both reopen GcvActivity.
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// GcvActivity finished itself before opening the editor, so it is started again; it
		// reloads the list in onStart.
		listIntent.setClass(getApplicationContext(), GcvActivity.class);
		startActivity(listIntent);
		finish();
	}
}
