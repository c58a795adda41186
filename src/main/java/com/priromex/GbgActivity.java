package com.priromex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
	
	private ArrayList<HashMap<String, Object>> bin = new ArrayList<>();
	
	private LinearLayout linear1;
	private ImageView imageview1;
	private TextView textview1;
	private ListView listview1;
	private TextView textview2;
	
	private SharedPreferences notePrefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.gbg);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		listview1 = findViewById(R.id.listview1);
		textview2 = findViewById(R.id.textview2);
		notePrefs = getSharedPreferences("g", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		bin = new ArrayList<>();
		if (!notePrefs.getString("buy", "").equals("")) {
			bin = new Gson().fromJson(notePrefs.getString("buy", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		listview1.setAdapter(new Listview1Adapter(bin));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		if (bin.size() > 0) {
			listview1.setVisibility(View.VISIBLE);
			textview2.setVisibility(View.GONE);
		}
		else {
			listview1.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
		}
	}
	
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
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(android.R.layout.simple_list_item_1, _container, false);
			}
			
			final TextView text1 = _view.findViewById(android.R.id.text1);
			
			if (_data.get(_position).containsKey("note")) {
				text1.setText(_data.get(_position).get("note").toString());
			}
			else {
				text1.setText("");
			}
			
			return _view;
		}
	}
}
