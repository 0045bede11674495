// Stand-in for the Amazon Device Messaging client (com.amazon.device.messaging.ADM), which no
// registry serves. No messaging service is reached: registering makes a registration id, keeps it
// in the app's own preferences and hands it to the app's ADM receiver by broadcast, as the
// service would.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {
    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String PREFS = "com.amazon.device.messaging";

    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Always true in this stub, unlike the real ADM client, which returns true only on devices
     * where the Amazon Device Messaging service is available.
     */
    public boolean isSupported() {
        return true;
    }

    public String getRegistrationId() {
        return prefs().getString(EXTRA_REGISTRATION_ID, null);
    }

    public void startRegister() {
        String registrationId = getRegistrationId();
        if (registrationId == null) {
            registrationId = "amzn1.adm-registration." + UUID.randomUUID();
            prefs().edit().putString(EXTRA_REGISTRATION_ID, registrationId).apply();
        }
        Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
