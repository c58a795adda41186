package com.priromex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one saved text as a web page, started by DygActivity and GcvActivity (row tap). The
 * caller hands the text over in prefs "ww" "key" just before starting this screen; it is loaded
 * as HTML data, so a stored HTML code renders as its page and plain text shows as text.
 */
public class IpsActivity extends AppCompatActivity {
	
	private String page = "";
	
	private LinearLayout linear1;
	private ImageView imageview1;
	private TextView textview1;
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
		linear1 = findViewById(R.id.linear1);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		webview1 = findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		ww = getSharedPreferences("ww", Activity.MODE_PRIVATE);
		
		// Links followed from the page open inside this WebView rather than in another app.
		webview1.setWebViewClient(new WebViewClient());
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		page = ww.getString("key", "");
		// loadDataWithBaseURL takes the text as it is, so "#" and "%" in the code need no
		// escaping, which plain loadData would require.
		webview1.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
	}
	
	@Override
	public void onBackPressed() {
		// Back walks the history of links followed from the page first, then closes the screen.
		if (webview1.canGoBack()) {
			webview1.goBack();
		}
		else {
			finish();
		}
	}
}
