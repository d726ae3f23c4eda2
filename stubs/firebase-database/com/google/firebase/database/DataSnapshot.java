/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not
 * served on Maven Central): a small file-backed database with only the members the app calls.
 * The project README names it.
 */
package com.google.firebase.database;

/** The value at a path, as read. */
public final class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as a String or an int; null where there is none. A value of another type throws. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value != null && (valueType == int.class || valueType == Integer.class)) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        return valueType.cast(value);
    }
}
