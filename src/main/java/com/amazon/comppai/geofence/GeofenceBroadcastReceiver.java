/*
 * Forwards each geofence broadcast unchanged to GeofenceTransitionJobIntentService, so the
 * transition is handled as queued background work.
 */
package com.amazon.comppai.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.comppai.utils.LogUtils;

/**
 * Listener for geofence transition changes, adds to JobIntent queue
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.logDebug("GeofenceBroadcastReceiver", "Received geofence intent, transition job scheduled");
        // The intent is passed exactly as received, so the job sees the same extras.
        GeofenceTransitionJobIntentService.enqueueWork(context, intent);
    }
}
