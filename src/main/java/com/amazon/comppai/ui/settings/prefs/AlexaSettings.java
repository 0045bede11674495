/*
 * Holds the Alexa notification choices for one camera device: a frequency in seconds where -1
 * means notifications are off, plus separate motion and person toggles. fromResponse folds the
 * service's separate enabled flag into that -1 value, so isNotificationsEnabled only has to check
 * the frequency. equals and hashCode compare the same four fields, so two instances built from
 * identical responses for the same device are interchangeable in change checks or as map keys.
 */
package com.amazon.comppai.ui.settings.prefs;

import com.amazon.comppai.networking.piefrontservice.model.NotificationPreference;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;

import java.util.Objects;

/**
 * Class to represent various Alexa notification preferences for a PieDevice.
 */
public class AlexaSettings {

    private final DeviceIdentifier pieDeviceIdentifier;

    /**
     * Starts at 0, which NotificationFrequency lists as notify every time, so a fresh instance
     * reports notifications as enabled.
     */
    private long notificationFrequency = 0L;
    private boolean isMotionNotificationsEnabled = true;
    private boolean isPersonNotificationsEnabled = true;

    /**
     * Creates an empty AlexaSettings instance.
     */
    public AlexaSettings(DeviceIdentifier pieDeviceIdentifier) {
        this.pieDeviceIdentifier = pieDeviceIdentifier;
    }

    public DeviceIdentifier getPieDeviceIdentifier() {
        return pieDeviceIdentifier;
    }

    public boolean isMotionNotificationsEnabled() {
        return isMotionNotificationsEnabled;
    }

    public void setMotionNotificationsEnabled(boolean motionNotificationsEnabled) {
        isMotionNotificationsEnabled = motionNotificationsEnabled;
    }

    public boolean isPersonNotificationsEnabled() {
        return isPersonNotificationsEnabled;
    }

    public void setPersonNotificationsEnabled(boolean personNotificationsEnabled) {
        isPersonNotificationsEnabled = personNotificationsEnabled;
    }

    public long getNotificationFrequency() {
        return notificationFrequency;
    }

    public void setNotificationFrequency(long notificationFrequency) {
        this.notificationFrequency = notificationFrequency;
    }

    /**
     * Any value other than -1 counts as enabled, including 0 and values that match no listed
     * option.
     */
    public boolean isNotificationsEnabled() {
        return getNotificationFrequency() != -1L;
    }

    /**
     * Creates a AlexaSettings instance from PFS notification preference response.
     *
     * @param notificationPreference PFS PieDeviceNotifications instance
     * @return a new AlexaSettings instance
     */
    public static AlexaSettings fromResponse(DeviceIdentifier pieDeviceIdentifier, NotificationPreference notificationPreference) {

        // When the response reports notifications disabled, the stored frequency becomes -1 and
        // the service's own frequency value is dropped; e.g. enabled=false with frequency 600
        // yields -1, while enabled=true with 600 yields 600.
        AlexaSettings alexaSettings = new AlexaSettings(pieDeviceIdentifier);

        // Frequency
        alexaSettings.setNotificationFrequency(notificationPreference.getNotificationsEnabled()
                                                       ? notificationPreference.getNotificationFrequency()
                                                       : -1L);

        // Motion and person detection
        alexaSettings.setMotionNotificationsEnabled(
                notificationPreference.getMotionNotificationsEnabled());
        alexaSettings.setPersonNotificationsEnabled(
                notificationPreference.getHumanNotificationsEnabled());

        return alexaSettings;
    }

    @Override
    public String toString() {
        // Unknown frequencies show as "Description missing" followed by the raw number in
        // parentheses, so the log still carries the exact value.
        return "AlexaSettings{" +
                "pieDeviceIdentifier=" + pieDeviceIdentifier.toDisplayString(true) +
                ", notificationFrequency=" + NotificationFrequency.getFrequencyDescription(notificationFrequency) +
                "(" + notificationFrequency + ")" +
                ", isMotionNotificationsEnabled=" + isMotionNotificationsEnabled +
                ", isPersonNotificationsEnabled=" + isPersonNotificationsEnabled +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlexaSettings that = (AlexaSettings) o;
        // Primitive fields are compared first; the identifier goes through Objects.equals, so a
        // null identifier on both sides counts as equal.
        return notificationFrequency == that.notificationFrequency &&
                isMotionNotificationsEnabled == that.isMotionNotificationsEnabled &&
                isPersonNotificationsEnabled == that.isPersonNotificationsEnabled &&
                Objects.equals(pieDeviceIdentifier, that.pieDeviceIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pieDeviceIdentifier, notificationFrequency, isMotionNotificationsEnabled,
                            isPersonNotificationsEnabled);
    }
}
