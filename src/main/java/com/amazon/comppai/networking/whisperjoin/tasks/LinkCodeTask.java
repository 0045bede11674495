/*
 * Background task that requests a link code by calling AuthManager.unregisterAccount and publishes
 * the outcome as a GenerateLinkCodeCompleteEvent. doInBackground only makes the call and returns.
 * The event is posted from the callback, which builds a success event from the code and expiry in
 * the result bundle or a failure event from the bundle's error code and message.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;
import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.GenerateLinkCodeCompleteEvent;
import com.amazon.identity.auth.device.api.BundleCallback;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Task for generating a link code.
 */

public class LinkCodeTask extends AsyncTask<Void, Void, Void> {
    @Inject
    AuthManager authManager;
    @Inject
    EventBus eventBus;

    public LinkCodeTask() {
        // Fills authManager and eventBus, both used only once the task executes.
        ComppaiApplication.getInstance().getAppComponent().inject(LinkCodeTask.this);
    }

    @Override
    protected Void doInBackground(final Void... params) {
        authManager.unregisterAccount(new BundleCallback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                // -1 and null fill the two slots that the error path uses for the error code and
                // message.
                final GenerateLinkCodeCompleteEvent onSuccessEvent = new GenerateLinkCodeCompleteEvent(true,
                        bundle.getString("pre_authorized_link_code"), bundle.getLong("link_code_expiry"), -1, null);
                LogUtils.logInfo("GenerateLinkCodeAsyncTask", String.format("Generate link code successful: %s",
                        LogUtils.scrub(onSuccessEvent.toString())));
                eventBus.post(onSuccessEvent);
            }

            @Override
            public void onError(final Bundle bundle) {
                // Failure events carry no link code and an expiry of zero.
                final GenerateLinkCodeCompleteEvent onErrorEvent = new GenerateLinkCodeCompleteEvent(false, null,
                        0L, bundle.getInt("com.amazon.dcp.sso.ErrorCode"), bundle.getString("com.amazon.dcp.sso.ErrorMessage"));
                LogUtils.logError("GenerateLinkCodeAsyncTask", String.format("Generate link code failed: %s", onErrorEvent));
                eventBus.post(onErrorEvent);
            }
        });

        return null;
    }
}
