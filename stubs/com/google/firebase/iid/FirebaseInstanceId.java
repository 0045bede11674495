// Stand-in for Firebase's FirebaseInstanceId (firebase-iid is built on AndroidX and play-services
// 17, which this app does not use). No Firebase server is reached: a token is made once per sender
// and scope and kept in the app's own preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        // Each call makes a new instance, while Firebase returns one cached instance.
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        SharedPreferences prefs = prefs();
        String key = key(authorizedEntity, scope);
        String token = prefs.getString(key, null);
        if (token == null) {
            // The token is a random UUID made on the device, with no network call to a token
            // server.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        prefs().edit().remove(key(authorizedEntity, scope)).apply();
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        return app.getOptions().getApplicationId() + "|" + authorizedEntity + "|" + scope;
    }
}
