/*
 * Callback pair reporting whether a geofence operation succeeded or failed.
 */
package com.amazon.comppai.geofence;

public interface GeofenceCallback {

    void onSuccess();

    void onFailure(Exception e);
}
