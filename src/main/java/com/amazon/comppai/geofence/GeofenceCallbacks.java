/*
 * Static success and failure hooks that the no-argument `GeofenceManager.refreshGeofences()`
 * forwards its outcome to.
 */
package com.amazon.comppai.geofence;

public abstract class GeofenceCallbacks {

    public static void onSuccess(GeofenceCallback instance) {
    }

    public static void onFailure(GeofenceCallback instance, Exception e) {
    }
}
