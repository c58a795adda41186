// Stand-in for a Firebase Realtime Database error (not served here).
package com.google.firebase.database;

public abstract class DatabaseError {

	public abstract int getCode();

	public abstract String getMessage();
}
