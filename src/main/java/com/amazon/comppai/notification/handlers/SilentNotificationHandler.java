package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

/**
 * Represents a notification that doesn't result in a 'visible' tray item and just does some work.
 */
public abstract class SilentNotificationHandler extends NotificationHandler {

    /**
     * Passes a null channel, which is fine only because silent handlers never post a notification.
     */
    public SilentNotificationHandler(final Context context, final Bundle payload) {
        super(context, payload, null);
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return null;
    }

    @Override
    protected String buildText(final Context context, final Bundle payload) {
        return null;
    }

    @Override
    public String getKey() {
        // Gives a key of "null" if an id is computed, though nothing here posts one.
        return null;
    }
}
