// Stand-in for Firebase Realtime Database's type token (not served here).
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
