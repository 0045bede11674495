package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.VideoClipPollingManager;

import javax.inject.Inject;

/**
 * This silent notification handler syncs the clip list when a clip_created notification is received.
 */
public class VideoClipSyncNotification extends SilentNotificationHandler {
    /**
     * Filled in by the inject call in the constructor, so it is null during super().
     */
    @Inject VideoClipPollingManager clipSyncer;

    // region Constructor

    public VideoClipSyncNotification(final Context context, final Bundle payload) {
        super(context, payload);

        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void performAction() {
        // The sync only runs while the app is in the foreground; otherwise the push is dropped.
        if (ComppaiApplication.getInstance().isInForeground()) {
            LogUtils.logDebug("VideoClipSyncNotificationHandler", "received push message to sync clip while in foreground, starting sync");
            clipSyncer.start();
        }
    }

    // endregion

    // region Notification block overrides

    @Override
    public int getType() {
        // Equals the parseType value for "clip_created"; no id is built because nothing is shown.
        return 5;
    }

    // endregion
}
