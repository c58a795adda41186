// Stand-in for Firebase Realtime Database (not served here): a database holding no data.
package com.google.firebase.database;

public class FirebaseDatabase {

	public static FirebaseDatabase getInstance() {
		// This returns a new object on each call, unlike Firebase, which returns one shared
		// instance for the default app.
		return new FirebaseDatabase();
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference();
	}
}
