package com.priromex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Language picker started by TraActivity's source and target language buttons. TraActivity sets
 * boon "button" first: "rowan" picks the source language, anything else ("to") the target. A tap
 * stores the name and code where TraActivity reads them on resume, then closes.
 */
public class LangActivity extends AppCompatActivity {
	
	private TextView textview1;
	private ListView listview1;
	
	private SharedPreferences boon;
	private SharedPreferences vxx;
	private SharedPreferences setName2;
	private SharedPreferences setCode2;
	
	/**
	 * names and codes are paired by position.
	 */
	private ArrayList<String> names = new ArrayList<>();
	private ArrayList<String> codes = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.lang);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		textview1 = findViewById(R.id.textview1);
		listview1 = findViewById(R.id.listview1);
		boon = getSharedPreferences("boon", Activity.MODE_PRIVATE);
		vxx = getSharedPreferences("vxx", Activity.MODE_PRIVATE);
		setName2 = getSharedPreferences("setName2", Activity.MODE_PRIVATE);
		setCode2 = getSharedPreferences("setCode2", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				// Any other value, including an unset one, picks the target language.
				if (boon.getString("button", "").equals("rowan")) {
					// Source language: TraActivity reads vxx "name" and "code".
					vxx.edit().putString("name", names.get(_position)).commit();
					// Both values are committed before finish, so TraActivity finds them when it
					// resumes.
					vxx.edit().putString("code", codes.get(_position)).commit();
				}
				else {
					// Target language: TraActivity reads setName2 "name" and setCode2 "code".
					setName2.edit().putString("name", names.get(_position)).commit();
					setCode2.edit().putString("code", codes.get(_position)).commit();
				}
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		// The two arrays must have the same length and order, since one row index picks from both.
		names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lang_names)));
		codes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lang_codes)));
		if (boon.getString("button", "").equals("rowan")) {
			textview1.setText("Translate From");
		}
		else {
			textview1.setText("Translate To");
		}
		// Rows show names only; codes are never displayed.
		listview1.setAdapter(new ArrayAdapter<String>(LangActivity.this, android.R.layout.simple_list_item_1, names));
	}
	
}
