// Stand-in for a Firebase Realtime Database reference (not served here): it holds no children,
// so a listener is never called.
package com.google.firebase.database;

public class DatabaseReference {

	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		return listener;
	}

	public void removeEventListener(ChildEventListener listener) {
	}
}
