package com.priromex;

import android.app.Application;
import android.content.SharedPreferences;

public class SketchApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The screens read their theme colours from prefs "xx" and crash when they are absent.
		SharedPreferences xx = getSharedPreferences("xx", MODE_PRIVATE);
		SharedPreferences.Editor editor = xx.edit();
		// Only missing keys are filled, so colours already stored stay.
		if (!xx.contains("FFFFF")) {
			editor.putString("FFFFF", "#FFFFFF");
		}
		if (!xx.contains("bbbb")) {
			editor.putString("bbbb", "#FFFFFF");
		}
		if (!xx.contains("close")) {
			editor.putString("close", "#E0E0E0");
		}
		// apply updates the in-memory values at once, so screens read them even before the disk
		// write ends.
		editor.apply();
	}
}
