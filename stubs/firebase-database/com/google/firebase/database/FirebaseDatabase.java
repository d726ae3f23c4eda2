/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not
 * served on Maven Central): a small file-backed database with only the members the app calls.
 * The project README names it.
 */
package com.google.firebase.database;

/**
 * The database whose tree is the JSON file named by the system property "firebase.database.file",
 * by default stubs/firebase-database/database.json under the working directory.
 */
public final class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.file",
                "stubs/firebase-database/database.json"), path);
    }
}
