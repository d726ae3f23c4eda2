/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not
 * served on Maven Central): a small file-backed database with only the members the app calls.
 * The project README names it.
 */
package com.google.firebase.database;

/** Why a value could not be read (the stand-in prints the cause when it reads the file). */
public final class DatabaseError {

    DatabaseError() {
    }
}
