package com.priromex;

/**
 * SasActivity's new-note screen: SssActivity starting empty, whose Save appends
 * {"title", "note", "date", "timer", "timeline"} to prefs "zp" "SDL".
 */
public class Sss1Activity extends SssActivity {
	
	/**
	 * Makes SssActivity open with empty fields and today's date, and makes Save append instead of
	 * edit.
	 */
	@Override
	protected boolean _isNewNote() {
		return true;
	}
}
