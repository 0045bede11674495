/*
 * Runs account cleanup as background work through JobIntentService. Callers enqueue an intent
 * flagged manual or not. onHandleWork removes the mobile app instance if the current user is
 * signed in, and deletes the FCM token when ADM is unavailable. It then clears every injected
 * preference store and deregisters from MAP, and finally posts a Toggle event carrying the manual
 * flag. Dependencies are injected in the constructor through the app component.
 */
package com.amazon.comppai.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.ServiceUtils;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.w;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * Handle work required to deregister account (currently this is all account cleanup).
 */
public class DeregisterIntentService extends JobIntentService {

    private static final String TAG = "DeregisterIntentService";
    private static final String EXTRA_IS_MANUAL = "extra.is_manual";
    /**
     * JobIntentService expects the same job id for every enqueue of this class.
     */
    private static final int DEREGISTER_SERVICE_JOB_ID = 1031182;

    /**
     * Volatile, so other threads see the flag. It is true from the start of onHandleWork until
     * just before the Toggle event.
     */
    public static volatile boolean isRunning = false;

    AuthManager authManager;

    PieFsClient frontServiceClient;

    PieDeviceStorage pieDeviceStorage;

    EventBus eventBus;

    Set<PreferenceStoreWrapper> storages;

    /**
     * Start DeregisterIntentService to run work in a separated thread
     * @param context Context
     */
    public static void startDeregister(Context context) {
        // Shortcut for a deregistration the user did not request.
        enqueueDeregister(context, false);
    }

    /**
     * Enqueue work for the DeregisterIntentService
     * @param context Context
     * @param isManual Whether the user manually requested the deregistration
     */
    public static void enqueueDeregister(Context context, boolean isManual) {
        Intent intent = new Intent(context, DeregisterIntentService.class)
                .putExtra(EXTRA_IS_MANUAL, isManual);
        LogUtils.logInfo(TAG, "Enqueuing work for the DeregisterIntentService.");
        enqueueWork(context, DeregisterIntentService.class, DEREGISTER_SERVICE_JOB_ID, intent);
    }

    public DeregisterIntentService() {
        // Injection happens at construction, so the fields are set before onHandleWork runs.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        isRunning = true;
        boolean isManual = intent.getBooleanExtra(EXTRA_IS_MANUAL, false);

        LogUtils.logInfo(TAG, "Running deregister, is manual: " + isManual);

        // Checked before deregisterAccount clears the stored last signed-in id, after which this
        // check would be false.
        if (authManager.isCurrentUserSignedIn()) {
            removeMobileAppInstance();
        }

        if (!OSUtils.isAdmAvailable()) {
            unregisterFcmToken();
        }

        ServiceUtils.cleanUp(this);

        // Every store in the injected set is cleared before MAP deregistration starts.
        for (PreferenceStoreWrapper storage : storages) {
            storage.clear();
        }

        // Deregister with MAP
        w<Bundle> futureResult = authManager.deregisterAccount();
        try {
            // MAP errors are logged and cleanup carries on, so isRunning is reset and the Toggle
            // event is still posted.
            futureResult.a();
        } catch (MAPCallbackErrorException | InterruptedException | ExecutionException ex) {
            LogUtils.logException(TAG, "MAP deregistered with error, user data should still be cleared", ex);
        }

        isRunning = false;
        eventBus.post(new Toggle(isManual));
    }

    private void removeMobileAppInstance() {
        try {
            frontServiceClient.removeMobileAppInstance();
        } catch (IOException ex) {
            LogUtils.logInfo(TAG, "MobileAppInstance removed");
        }
    }

    private void unregisterFcmToken() {
        try {
            // The sender id comes from app resources. The token is logged scrubbed, then deleted
            // for the "FCM" scope.
            String senderID = getString(R.string.fcm_defaultSenderId);
            LogUtils.logDebug(TAG, "Unregistering FCM token: "
                    + LogUtils.scrub(FirebaseInstanceId.getInstance().getToken(senderID, "FCM")));
            FirebaseInstanceId.getInstance().deleteToken(senderID, "FCM");
        } catch (IOException e) {
            LogUtils.logException(TAG, "Failed to delete FCM token", e);
        }
    }
}
