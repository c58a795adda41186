/*
 * Reads the bin list once in onCreate and binds each entry's "note" to a one-line row. It then
 * shows either the list or the empty message, never both. Nothing reloads it while the screen
 * stays open.
 */
package com.priromex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notes bin, started by NoteActivity's top-bar button: lists the "note" of each entry of
 * prefs "g" "buy" (written by NoteActivity's Delete), or an empty message.
 */
public class GbgActivity extends AppCompatActivity {
	
	/**
	 * Replaced by the parsed prefs list in initializeLogic; the adapter reads this same list.
	 */
	private ArrayList<HashMap<String, Object>> bin = new ArrayList<>();
	
	private ImageView imageview1;
	private ListView listview1;
	private TextView textview2;
	
	/**
	 * Uses the same "g" preferences file that AdnoteActivity uses for its notes.
	 */
	private SharedPreferences notePrefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.gbg);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		listview1 = findViewById(R.id.listview1);
		textview2 = findViewById(R.id.textview2);
		notePrefs = getSharedPreferences("g", Activity.MODE_PRIVATE);
		
		// The back image only closes the screen; nothing is written.
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		bin = new ArrayList<>();
		// A missing or empty "buy" value keeps the empty list instead of being handed to Gson.
		if (!notePrefs.getString("buy", "").equals("")) {
			bin = new Gson().fromJson(notePrefs.getString("buy", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		// An entry without "note" shows an empty row.
		listview1.setAdapter(new SimpleAdapter(GbgActivity.this, bin, android.R.layout.simple_list_item_1, new String[] {"note"}, new int[] {android.R.id.text1}));
		// The two branches set opposite visibilities, so an empty bin hides the list and shows
		// textview2.
		if (bin.size() > 0) {
			listview1.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.GONE);
		}
		else {
			listview1.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
		}
	}
}
