package com.priromex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one saved text as a web page, started by DygActivity and GcvActivity (row tap). The
 * caller hands the text over in prefs "ww" "key" just before starting this screen; it is loaded
 * as HTML data.
 */
public class IpsActivity extends AppCompatActivity {
	
	private WebView webview1;
	
	private SharedPreferences ww;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ips);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		webview1 = findViewById(R.id.webview1);
		// "ww" is shared with the callers. "key" holds whatever was written last, and a missing
		// key gives a blank page.
		ww = getSharedPreferences("ww", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// loadDataWithBaseURL takes the text as it is, so "#" and "%" in the code need no
		// escaping, which plain loadData would require.
		webview1.loadDataWithBaseURL(null, ww.getString("key", ""), "text/html", "UTF-8", null);
	}
}
