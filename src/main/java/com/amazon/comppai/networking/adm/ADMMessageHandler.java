/*
 * Receives ADM registration changes and pushed messages. The nested Receiver routes ADM intents to
 * this handler class. Both constructors fill the handler's fields from the application component
 * before any callback can run. A new registration id is forwarded to the front service, a
 * registration error clears that service's pending registration flag, and each message's extras
 * are passed to the notification dispatcher.
 */
package com.amazon.comppai.networking.adm;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles ADM (Amazon Device Messaging) registration and hands received messages to the
 * notification dispatcher.
 */
public class ADMMessageHandler extends ADMMessageHandlerBase {

    /**
     * These fields are package-private so the generated members injector can assign them.
     */
    EventBus eventBus;

    PieFsClient frontService;

    NotificationDispatcher notificationHandler;

    /**
     * Passes the handler class to the ADM base receiver so that incoming ADM intents are sent to
     * this handler.
     */
    public static class Receiver extends ADMMessageReceiver {
        public Receiver() {
            super(ADMMessageHandler.class);
        }
    }

    public ADMMessageHandler() {
        super(ADMMessageHandler.class.getName());
        // Injection happens in the constructor, so the fields are set before onRegistered or
        // onMessage can run.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    public ADMMessageHandler(final String className) {
        super(className);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onRegistered(final String newRegistrationId) {

        // The id is passed through LogUtils.scrub before it is logged.
        LogUtils.logDebug("ADMMessageHandler", "onRegistered: " + LogUtils.scrub(newRegistrationId));
        frontService.updateMobileAppInstanceToken(newRegistrationId);
    }

    @Override
    protected void onUnregistered(final String oldRegistrationId) {
        LogUtils.logDebug("ADMMessageHandler", "onUnregistered: " + LogUtils.scrub(oldRegistrationId));
    }

    @Override
    protected void onRegistrationError(final String errorId) {
        LogUtils.logError("ADMMessageHandler", "registration error ADM " + errorId);
        // Clearing the pending flag means a registration attempt is no longer marked as in
        // progress after an error.
        frontService.setRegistrationPending(false);
    }

    @Override
    protected void onMessage(final Intent intent) {

        final Bundle extras = intent.getExtras();
        // The extras may be null if the intent has none, and they are passed on unchanged.
        notificationHandler.onMessageReceived(this, "", extras);
    }
}
