// Stand-in for a Firebase Realtime Database snapshot (not served here): the stand-in database
// holds no data, so no snapshot is ever made.
package com.google.firebase.database;

public abstract class DataSnapshot {

	public abstract String getKey();

	public abstract <T> T getValue(GenericTypeIndicator<T> type);
}
