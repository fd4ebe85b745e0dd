/*
 * Replacement for Firebase Realtime Database's error type. The in-memory database never fails, so
 * none is ever made; the app's listeners name the type.
 */
package com.google.firebase.database;

public class DatabaseError {
}
