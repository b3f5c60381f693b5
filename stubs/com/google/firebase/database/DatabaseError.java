// Stand-in for the Firebase Realtime Database client: the error a cancelled read reports. The
// in-memory tree never cancels a read, so nothing creates one here.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
