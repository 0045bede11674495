package com.amazon.comppai.notification.handlers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * Represents an action to take when a type of Comppai notification arrives. Subclasses will need to specify what
 * action to take when a given notification type is received.
 */
public abstract class NotificationHandler {
    /**
     * Resolved once at class load, so it needs resources available before the first handler is
     * built.
     */
    private final static String productNameShort = ResourceUtils.getString(R.string.pie_product_name_short);

    private final Context context;
    /**
     * The device type of the notification message.
     */
    private final String deviceType;

    /**
     * The identifier of the source (i.e. device) that originated this notification.
     */
    private final String source;

    /**
     * Notification title. Determined by subclasses via the buildTitle.  Is not necessarily vetted or sanitized.
     */
    private final String title;

    /**
     * Notification text. Determined by subclasses via the buildText. Is not necessarily vetted or sanitized.
     */
    private final String text;

    /**
     * The friendly device name to display in the notification, defaulting to the short product name. Not
     * necessarily vetted or sanitized.
     */
    protected final String friendlyName;

    protected final String channelId;

    // region Constructor

    public NotificationHandler(final Context context, final Bundle payload, final String channelId) {
        // Null when absent; the deep links and extras then carry no value for it.
        this.source = payload.getString("source");
        this.deviceType = payload.getString("deviceType");
        this.friendlyName = payload.getString("friendlyName", productNameShort);
        // buildTitle and buildText run before context and channelId are assigned, so overrides
        // must use the passed context, not getContext().
        this.title = buildTitle(context, payload);
        this.text = buildText(context, payload);

        this.context = context;
        this.channelId = channelId;
    }
    // endregion

    // region Utility methods

    protected void showNotification(final PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id replaces any existing tray entry with that id.
        notificationManager.notify(getNotificationId(), buildNotification(pendingIntent).build());
    }

    private NotificationCompat.Builder buildNotification(final PendingIntent pendingIntent) {
        Bundle extras = new Bundle();
        extras.putString("source", getSource());
        extras.putString("deviceType", getDeviceType());

        // Built with the caller's channelId; silent handlers pass null and never post.
        return new NotificationCompat.Builder(this.context, this.channelId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setContentTitle(title)
                .setContentText(text)
                .setExtras(extras)
                .setDefaults(-1)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    protected Context getContext() {
        return this.context;
    }

    protected String getSource() {
        return this.source;
    }

    protected String getDeviceType() {
        return this.deviceType;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A handler is either silent (i.e. requires some action to be taken only) or results in a notification.
     *
     * @return true if this is a silent handler
     */
    public boolean isSilent() {
        return false;
    }

    // endregion;

    protected int getNotificationId() {
        return computeNotificationId(getType());
    }
    /**
     * Type and key are concatenated, so type 2 with key "abc" hashes "2abc". A null key gives the
     * text "null", and distinct pairs can share a hash.
     */
    protected int computeNotificationId(final int type) {
        String uniqueKey = type + getKey();
        return uniqueKey.hashCode();
    }

    protected Uri buildDeepLink(final String path) {
        // A null path leaves the URI with no authority.
        return new Uri.Builder()
                .scheme("comppai")
                .authority(path)
                .appendQueryParameter("source", source)
                .appendQueryParameter("deviceType", deviceType)
                .build();
    }

    // region Methods to override in subclasses

    /**
     * @param context Used for getting string resources
     * @param payload Used for extracting information from the message bundle that can be used to populate the title.
     *
     * @return The title text to use on the notification.
     */
    protected abstract String buildTitle(Context context, Bundle payload);

    /**
     * @param context Used for getting string resources
     * @param payload Used for extracting information from the message bundle that can be used to populate the text.
     *
     * @return The text to use on the notification.
     */
    protected abstract String buildText(Context context, Bundle payload);

    /**
     * Must be overridden. Performs the action when the notification is delivered.
     */
    public abstract void performAction();

    /**
     * @return The type of notification.
     */
    public abstract int getType();

    /**
     * The key used to identify notifications that are only able to exist once in the device's tray.
     * 
     * This value is also used together with the type to build the notification id.
     *
     * @return The key string value.
     */
    public abstract String getKey();

    // endregion
}
