/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not
 * served on Maven Central): a small file-backed database with only the members the app calls.
 * The project README names it.
 */
package com.google.firebase.database;

/** Gets the value at a path, or the reason it could not be read. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
