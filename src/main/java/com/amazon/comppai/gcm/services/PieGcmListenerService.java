package com.amazon.comppai.gcm.services;

import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.notification.PieNotifier;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * Handle receiving a push message from the GCM service by passing it on to the notifier.
 */
public class PieGcmListenerService extends GcmListenerService {

    PieNotifier notifier;

    /**
     * Fields are filled by the app's dependency graph on construction, so notifier is set before
     * any message arrives.
     */
    public PieGcmListenerService() {
        ComppaiApplication.getInstance().getAppComponent().injectPieGcmListenerService(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        notifier.handleMessage(ComppaiApplication.getInstance(), from, data);
    }

}
