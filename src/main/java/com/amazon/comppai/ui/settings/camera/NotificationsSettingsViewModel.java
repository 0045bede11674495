/*
 * Drives a camera's notification settings screen: which detection types are offered, how types
 * relate, and the subtitle shown under each. Availability combines the per-type
 * NotificationSetting from the injected DetectionConfig with device checks such as support for
 * feature 15 and pet-detection whitelisting. isTypeOrRelatedEnabled builds on isOptionAvailable
 * through anyTypeEnabled. getSubtitle reads the device's clip and notification flags, but only
 * after the inherited isOptionChecked gate passes.
 */
package com.amazon.comppai.ui.settings.camera;

import android.databinding.ObservableBoolean;
import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.DetectionNames;
import com.amazon.comppai.model.detection.NotificationSetting;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationsSettingsViewModel extends ToggleSettingViewModel {

    public final ObservableBoolean isPendingRequest = new ObservableBoolean(false);

    DebugSettings settingsManager;

    AppSettingsStore settingsFormatter;

    DetectionConfig detectionTypes;

    public NotificationsSettingsViewModel(PieDevice device) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
    }

    public boolean supportsDetectionTypes() {
        return true;
    }

    @Override
    public long getDefaultNotificationFrequency() {
        return getDevice().getNotificationInterval();
    }

    @Override
    public boolean isOptionAvailable(int itemId) {
        boolean isPresent = false;
        // Feature 15 gates only the alert types 4 to 8 below.
        boolean alertSupported = getDevice().isFeatureSupported(15);

        // The setting is fetched for every id, including ids that no case in the switch handles.
        NotificationSetting setting = detectionTypes.getConfig(itemId);

        // Ids outside 1 to 8 match no case and yield false.
        switch (itemId) {
            case 1:
            case 2:
                isPresent = setting.available;
                break;
            case 3:
                isPresent = setting.available && getDevice().isPetDetectionWhitelisted();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                isPresent = alertSupported && setting.available;
                break;
        }
        return isPresent;
    }


    public boolean isAudioAlertsAvailable() {
        return getDevice().isFeatureSupported(15) && DetectionConfig.isAnyAudioDetectionEnabled();
    }

    /**
     * Returns at the first available id, so an empty list gives false.
     */
    private boolean anyTypeEnabled(List<Integer> ids) {
        for (Integer id : ids) {
            if (isOptionAvailable(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The item itself is never added, only the types after it in the chain. Example: itemId 4
     * collects 5, 6, 8 and 7 and returns true if any of them is available. itemId 1 or 7 checks an
     * empty list and so returns false.
     */
    public boolean isTypeOrRelatedEnabled(int itemId) {

        List<Integer> alerts = new ArrayList<>();

        // Cases fall through: each type also collects the related types listed after it.
        switch (itemId) {
            case 2:
                alerts.add(3);
            case 3:
                alerts.add(4);
            case 4:
                alerts.add(5);
            case 5:
                alerts.add(6);
            case 6:
                alerts.add(8);
            case 8:
                alerts.add(7);
            case 1:
            case 7:
                return anyTypeEnabled(alerts);
            default:
                return false;
        }
    }

    @Override
    public String getScreenName() {
        return "NotificationsSettingsScreen";
    }

    @Override
    public String getButtonName() {
        return "NotificationFrequencyButton";
    }

    public boolean hasEvents(int itemId) {
        return getDevice().isClipSettingEnabled(itemId);
    }
    public boolean hasNotifications(int itemId) {
       return getDevice().isDetectionTypeNotificationsEnabled(itemId);
    }

    public String getSubtitle(int itemId) {

        // An unchecked option returns here, before any device flag is read.
        if (!isOptionChecked(itemId)) {
            return ResourceUtils.getString(R.string.notification_settings_subscription_required);
        }


        boolean recordsAudio = getDevice().isRecordAudioEnabled();
        boolean hasEvents = hasEvents(itemId);
        boolean hasNotifications = hasNotifications(itemId);

        // Order matters: an audio type with audio recording off reports that first, even if it has
        // events and notifications. Notifications without events fall through to the disabled
        // subtitle.
        if (DetectionNames.isAudioType(itemId) && !recordsAudio) {
            return ResourceUtils.getString(R.string.detection_type_subtitle_record_audio_disabled);
        } else if (hasEvents && hasNotifications) {
            return ResourceUtils.getString(R.string.detection_type_subtitle_events_and_notifications);
        } else if (hasEvents) {
            return ResourceUtils.getString(R.string.detection_type_subtitle_events);
        }

        return ResourceUtils.getString(R.string.detection_type_subtitle_disabled);
    }
}
