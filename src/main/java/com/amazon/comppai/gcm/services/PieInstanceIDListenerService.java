package com.amazon.comppai.gcm.services;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Get notified when the token to GCM is updated, or expired. Then, start
 * registration again.
 */
public class PieInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // A refreshed token means registration has to run again.
        RegistrationIntentService.start(this);
    }

}
