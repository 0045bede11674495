/*
 * Registers the device for push messages through ADM where it is available and through FCM
 * otherwise, and hands the resulting token to PieFsClient. Callers use start, which enqueues work
 * under a fixed job id, and onHandleWork runs on a background thread. Every run first marks
 * registration as pending. When ADM has no id yet, registration is started and completes later, so
 * no token is sent from here. An IOException on the FCM path clears the pending flag again.
 */
package com.amazon.comppai.gcm.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.device.messaging.ADM;
import com.google.firebase.iid.FirebaseInstanceId;


import java.io.IOException;
import org.greenrobot.eventbus.EventBus;

/**
 * Intent service for push messaging registration with ADM or FCM.
 */
public class RegistrationIntentService extends JobIntentService {

    EventBus eventBus;

    PieFsClient frontService;

    public static void start(final Context context) {
        Intent intent = new Intent(context, RegistrationIntentService.class);
        // JobIntentService requires the same job id on every enqueue for this class, so repeated
        // starts queue onto one job.
        enqueueWork(context, RegistrationIntentService.class, 103118, intent);
    }

    public RegistrationIntentService() {
        // Injected in the constructor so frontService is set before onHandleWork reads it.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        // mark registration as in progress
        frontService.setRegistrationPending(true);

        if (OSUtils.isAdmAvailable()) {
            ADM adm = new ADM(this);
            // If ADM is present but not supported, nothing is registered and the pending flag
            // stays set.
            if (adm.isSupported()) {
                String registrationId = adm.getRegistrationId();
                if (registrationId == null) {
                    /*
                     * call startRegister
                     */
                    LogUtils.logDebug("RegistrationIntentService", "Registering for ADM push messaging");
                    // startRegister returns before an id exists, so no token is passed to
                    // frontService on this path.
                    adm.startRegister();
                } else {
                    frontService.updateMobileAppInstanceToken(registrationId);
                }
            }
        } else {
            try {
                LogUtils.logDebug("RegistrationIntentService", "Registering for FCM push messaging");

                FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
                // Blocking call that requests a token for the configured sender id with the FCM
                // scope; it can throw IOException.
                String token = instanceID.getToken(getString(R.string.fcm_defaultSenderId), "FCM");

                LogUtils.logInfo("RegistrationIntentService", "FCM Registration token " + LogUtils.scrub(token));

                // The token is stored locally first and then sent to the front service.
                frontService.storeMobileAppToken(token);
                frontService.updateMobileAppInstanceToken(token);
            } catch (IOException e) {
                LogUtils.logException("RegistrationIntentService", e.getMessage(), e);
                frontService.setRegistrationPending(false);
            }
        }
    }
}
