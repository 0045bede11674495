// Stand-in for the identity SDK's DeviceDataStore (not served by any registry): it knows one value,
// the device serial number, made once and kept in the app's own storage; any other key throws.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.api.DeviceDataStoreException;

import java.util.UUID;

public final class DeviceDataStore {
    private static final String PREFS = "com.amazon.identity.auth.device.data";
    private static final String SERIAL_NUMBER = "Device Serial Number";
    private static DeviceDataStore instance;

    private final SharedPreferences prefs;

    private DeviceDataStore(Context context) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        getInstance(context);
    }

    public static synchronized DeviceDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceDataStore(context);
        }
        return instance;
    }

    public synchronized String getValue(String key) throws DeviceDataStoreException {
        if (!SERIAL_NUMBER.equals(key)) {
            throw new DeviceDataStoreException("No device data for " + key);
        }
        String serial = prefs.getString(key, null);
        if (serial == null) {
            serial = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            prefs.edit().putString(key, serial).commit();
        }
        return serial;
    }
}
