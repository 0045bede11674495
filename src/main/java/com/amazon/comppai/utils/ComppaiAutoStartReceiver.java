/*
 * Reacts only to the boot-completed broadcast, and schedules the geofence startup job when a user
 * is signed in.
 */
package com.amazon.comppai.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.geofence.GeofenceStartupJobService;

/**
 * Starts the app's background work again after the phone boots: the camera geofences of a signed
 * in user are registered again, since the system drops them on reboot.
 */
public class ComppaiAutoStartReceiver extends BroadcastReceiver {

    /**
     * Package-private so the generated members injector can set it; null until injection runs in
     * onReceive.
     */
    AuthManager authManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        // Injection happens after the action check, so other broadcasts never touch the app graph.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        LogUtils.logInfo("ComppaiAutoStartReceiver", "Boot completed");
        if (authManager.isCurrentUserSignedIn()) {
            GeofenceStartupJobService.scheduleStartup(context);
        }
    }
}
