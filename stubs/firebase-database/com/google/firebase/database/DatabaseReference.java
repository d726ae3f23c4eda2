/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not
 * served on Maven Central): a small file-backed database with only the members the app calls.
 * The project README names it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A path ("a/b") in the database tree. */
public final class DatabaseReference {

    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    /**
     * Reads the file now and hands the listener the value at this path (null where there is none)
     * on the main thread, as the real client does; an unreadable file cancels it.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(node);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            main.post(() -> listener.onCancelled(new DatabaseError()));
        }
        return listener;
    }
}
