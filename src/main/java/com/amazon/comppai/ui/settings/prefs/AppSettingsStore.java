/*
 * Reads and writes per-device app preferences in a key-value store, scoping most entries to one
 * camera by suffixing the preference name with the device's DSN and device type. Notification
 * interval, detection-type toggles, geofence flags and audio mute each go through buildKey, while
 * the selected live camera and the pet detection dialog flag use fixed keys shared by all devices.
 * Detection-type keys and defaults come from the DetectionConfig lookup, and the audio mute
 * default comes from DeviceUtils, which is resolved only the first time a mute value is needed.
 */
package com.amazon.comppai.ui.settings.prefs;

import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.NotificationSetting;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.comppai.utils.LogUtils;

import java.util.Locale;

import dagger.Lazy;

/**
 * Class to store/retrieve app settings.
 */
public class AppSettingsStore {
    private static final String NOTIFICATIONS_INTERVAL =
            "NOTIFICATIONS_INTERVAL";
    private static final String KEY_HAS_SHOWN_PET_DETECTION_BETA_DIALOG = "KEY_HAS_SHOWN_PET_DETECTION_BETA_DIALOG";
    private static final String AUDIO_MUTED = "AUDIO_MUTED";
    private static final String INSIDE_GEOFENCE_ZONE = "INSIDE_GEOFENCE_ZONE";

    private static final String PRIVACY_MODE_IN_GEOFENCE_ENABLED = "PRIVACY_MODE_IN_GEOFENCE_ENABLED";
    private static final String SELECTED_LIVE_CAMERA_ID = "SELECTED_LIVE_CAMERA_ID";

    // Request codes
    public static int REQUEST_CODE_ONE = 23366;
    public static int REQUEST_CODE_TWO = 23367;
    public static int REQUEST_CODE_THREE = 23368;
    /**
     * Resolved on first get(), so building the store does not create DeviceUtils; only the audio
     * mute methods use it.
     */
    private final Lazy<DeviceUtils> userProvider;
    private final PreferenceStoreWrapper settingsStorage;
    private final DetectionConfig detectionTypeRegistry;

    public AppSettingsStore(PreferenceStoreWrapper settingsStorage,
                     Lazy<DeviceUtils> userProvider,
                     DetectionConfig detectionTypeRegistry) {
        this.settingsStorage = settingsStorage;
        this.userProvider = userProvider;
        this.detectionTypeRegistry = detectionTypeRegistry;
    }

    /**
     * Example: key AUDIO_MUTED with DSN X1 and type T gives "AUDIO_MUTED_X1_T"; two devices
     * sharing a DSN but differing in type get separate entries.
     */
    private String buildKey(String key, DeviceIdentifier devicesIdentifier) {
        return key + "_" + devicesIdentifier.getDsn() + "_" + devicesIdentifier.getDeviceType();
    }

    public boolean isNotificationsEnabled(DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(NOTIFICATIONS_INTERVAL, pieDeviceIdentifier);
        // A missing entry reads as 0, so devices never configured count as enabled; only an
        // explicit -1 turns them off.
        long interval = settingsStorage.getLong(key, 0L);
        return interval != -1L;
    }

    public boolean isDetectionTypeNotificationsEnabled(
            DeviceIdentifier pieDeviceIdentifier, int detectionTypeId) {
        final NotificationSetting setting = detectionTypeRegistry.getConfig(detectionTypeId);
        // An unrecognized id is logged and treated as disabled rather than throwing; when nothing
        // is stored, the result is the setting's own settingDefault.
        if (setting == null) {
            LogUtils.logError("AppSettingsStore",
                              "isDetectionTypeNotificationsEnabled: detectionType not recognized: " +
                                      detectionTypeId);
            return false;
        }

        String key = buildKey(setting.settingKey, pieDeviceIdentifier);
        return settingsStorage.getBoolean(key, setting.settingDefault);
    }

    public void setDetectionTypeNotificationsEnabled(
            DeviceIdentifier pieDeviceIdentifier, int detectionTypeId, boolean isEnabled) {
        final NotificationSetting setting = detectionTypeRegistry.getConfig(detectionTypeId);
        // Unknown ids are logged and nothing is written.
        if (setting == null) {
            LogUtils.logError("AppSettingsStore",
                              "setDetectionTypeNotificationsEnabled: detectionType not recognized: " +
                                      detectionTypeId);
            return;
        }

        String key = buildKey(setting.settingKey, pieDeviceIdentifier);
        settingsStorage.putBoolean(key, isEnabled);
    }

    public long getNotificationInterval(final DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(NOTIFICATIONS_INTERVAL, pieDeviceIdentifier);
        // Returns 0 when unset; -1 is the off value that isNotificationsEnabled checks.
        return settingsStorage.getLong(key, 0L);
    }

    public void setNotificationInterval(final DeviceIdentifier pieDeviceIdentifier,
                                        final long interval) {

        String key = buildKey(NOTIFICATIONS_INTERVAL, pieDeviceIdentifier);
        settingsStorage.putLong(key, interval);
    }

    public void setPrivacyModeInGeofenceEnabled(final boolean enabled,
                                                final DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(PRIVACY_MODE_IN_GEOFENCE_ENABLED, pieDeviceIdentifier);
        settingsStorage.putBoolean(key, enabled);
    }

    public boolean isPrivacyModeInGeofenceEnabled(final DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(PRIVACY_MODE_IN_GEOFENCE_ENABLED, pieDeviceIdentifier);
        // Defaults to false, so privacy mode in the geofence is off for devices never configured.
        return settingsStorage.getBoolean(key, false);
    }

    public void setSelectedLiveCameraId(final String cameraId) {
        settingsStorage.putString(SELECTED_LIVE_CAMERA_ID, cameraId);
    }

    public String getSelectedLiveCameraId() {
        // Stored under one fixed key, so only one selected camera is remembered across all
        // devices; null when never set.
        return settingsStorage.getString(SELECTED_LIVE_CAMERA_ID, null);
    }

    public boolean isInsideGeofenceZone(final DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(INSIDE_GEOFENCE_ZONE, pieDeviceIdentifier);
        return settingsStorage.getBoolean(key, false);
    }

    public void setInsideGeofenceZone(final DeviceIdentifier pieDeviceIdentifier,
                                      final boolean isInsideGeofence) {
        String key = buildKey(INSIDE_GEOFENCE_ZONE, pieDeviceIdentifier);
        settingsStorage.putBoolean(key, isInsideGeofence);
    }

    /**
     * Stores the audio playback mute preference for a device.
     *
     * @param isAudioMuted true to mute audio
     * @param pieDeviceIdentifier    the unique identifier of the corresponding PieDevice.
     */
    public void setAudioMuted(final boolean isAudioMuted, final DeviceIdentifier pieDeviceIdentifier) {

        // A request to unmute is turned into mute when DeviceUtils reports mute as forced; a
        // request to mute always stands.
        boolean muted = isAudioMuted;

        // Audio stays muted whenever the user check asks for it
        if (!isAudioMuted && userProvider.get().isMuteForced()) {
            muted = true;
        }
        // Only update when the stored value differs
        if (isAudioMuted(pieDeviceIdentifier) != muted) {
            // Reaching here means the stored value differs; the comparison calls isAudioMuted,
            // which on first use also writes the forced-mute default, so even an unchanged request
            // leaves a stored entry.
            LogUtils.logDebug("AppSettingsStore", String
                    .format("Updating mute audio playback for %s to %b",
                            pieDeviceIdentifier.toDisplayString(true), muted));
            String key = buildKey(AUDIO_MUTED, pieDeviceIdentifier);
            settingsStorage.putBoolean(key, muted);
        }
    }

    /**
     * Returns the last known state for whether the camera surface should play audio for a device.
     *
     * @param pieDeviceIdentifier the unique identifier for the device.
     * @return true if audio is muted
     */
    public boolean isAudioMuted(final DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(AUDIO_MUTED, pieDeviceIdentifier);
        boolean isAudioMuted;
        // Without a stored value, take the default from the user check and store it
        if (settingsStorage.contains(key)) {
            isAudioMuted = settingsStorage.getBoolean(key, false);
        } else {
            // The first read persists this default, so later changes to isMuteForced do not alter
            // a device that already has a stored value until clearLocalSettings removes it.
            isAudioMuted = userProvider.get().isMuteForced();
            settingsStorage.putBoolean(key, isAudioMuted);
        }

        return isAudioMuted;
    }

    private void clearAudioMuted(final DeviceIdentifier pieDeviceIdentifier) {
        String key = buildKey(AUDIO_MUTED, pieDeviceIdentifier);
        settingsStorage.remove(key);
    }

    public void clearLocalSettings(final DeviceIdentifier pieDeviceIdentifier) {
        // Only the audio mute entry is removed; interval, detection, geofence and privacy entries
        // stay, and the next isAudioMuted call re-derives the mute default.
        clearAudioMuted(pieDeviceIdentifier);
        LogUtils.logDebug("AppSettingsStore", String
                .format(Locale.US, "Cleared local settings for %s", LogUtils.scrub(pieDeviceIdentifier.toString())));
    }

    public void setHasShownPetDetectionBetaDialog(final boolean hasShownPetDetectionBetaDialog) {
        settingsStorage.putBoolean(
                KEY_HAS_SHOWN_PET_DETECTION_BETA_DIALOG, hasShownPetDetectionBetaDialog);
    }

    public boolean hasShownPetDetectionBetaDialog() {
        // A shared flag, not per device; false until set.
        return settingsStorage.getBoolean(KEY_HAS_SHOWN_PET_DETECTION_BETA_DIALOG, false);
    }

}
