package com.amazon.comppai.ui.settings.camera;

import android.databinding.ObservableBoolean;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.UpdateCameraWifiEvent;
import com.amazon.comppai.events.DeviceHolder;
import com.amazon.comppai.events.ShowSubscriptionRequiredDialogEvent;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.DeviceRef;
import com.amazon.comppai.events.settings.GoToAlexaNotificationsSettingsEvent;
import com.amazon.comppai.events.settings.GoToZonesSettingsEvent;
import com.amazon.comppai.events.settings.GoToTechnicalInfoSettingsEvent;
import com.amazon.comppai.events.settings.GoToNightVisionLightsSettingsEvent;
import com.amazon.comppai.events.settings.GoToNotificationsSettingsEvent;
import com.amazon.comppai.events.settings.GoToCameraScheduleSettingsEvent;
import com.amazon.comppai.events.settings.GoToCameraSensitivitySettingsEvent;
import com.amazon.comppai.events.settings.GoToGeofenceSettingsEvent;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.MotionSensitivity;
import com.amazon.comppai.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * View model behind the camera settings screen. Dependencies are filled in by field injection in
 * the constructor, so they are null until inject returns.
 */
public class CameraSettingsViewModel extends DeviceSettingsViewModel {

    // Dependencies
    SubscriptionManager subscriptionManager;
    PieFsClient pieFrontService;
    EventBus eventBus2;
    DebugSettings settingsManager;

    private boolean scheduleEnabled;
    private Integer wifiSignalLevel;

    /**
     * Null means no toggle is in flight; non-null holds the value the user just picked until the
     * update call finishes or is cancelled.
     */
    private Boolean pendingRotateVideo;

    public CameraSettingsViewModel(PieDevice device) {
        // Injection must run before setDevice so that analytics and the clients are set when any
        // listener or getter runs.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
    }

    public String getCameraName() {
        return getDevice().getFriendlyName();
    }

    public boolean isPrivacyModeEnabled() {
        return getDevice().isPrivacyModeEnabled();
    }

    public String getCameraLocation() {
        return getDevice().getWifiName() != null ? getDevice().getWifiName() : "";
    }

    public boolean isRecordAudioEnabled() {
        return getDevice().isRecordAudioEnabled();
    }

    /**
     * Get the rotate video state. If there's a pending value (i.e., the user has just toggled the switch)
     * then that value will be returned, otherwise the state of the camera is returned.
     * @return whether video should be rotated or not.
     */
    public boolean isRotateVideoOn() {
        // A pending value wins so the switch keeps showing the user's choice while the
        // confirmation dialog or update call is open.
        return pendingRotateVideo != null ? pendingRotateVideo : getDevice().isVideoRotated();
    }

    /**
     * Sets the rotate video toggle without notifying its listener, clears the pending value and
     * re-enables the toggle. Used when the user cancels the operation (i.e., they keep their zones)
     * and when the update call completes.
     * @param view the toggle button
     * @param checked whether the updated state should be checked or not.
     */
    private void revertRotateVideoToggle(final CompoundButton view, final boolean checked) {
        // Clearing first makes isRotateVideoOn fall back to the device state when the bound
        // property is refreshed below.
        pendingRotateVideo = null;

        // The listener is detached so that setChecked does not re-enter onCheckedChanged and start
        // another dialog or update.
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        // Must be reattached to this same field, or later user toggles would be ignored.
        view.setOnCheckedChangeListener(rotateVideoListener);
        view.setEnabled(true);

        notifyPropertyChanged(102);
    }

    /**
     * When the camera has zones, the user is asked for confirmation first. In the case they confirm
     * we will trigger the API call to actually update the value. If they cancel, the value will
     * be reverted and no API call will be made.
     */
    public CompoundButton.OnCheckedChangeListener rotateVideoListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton view, boolean isChecked) {
            // Stored before any dialog so the bound state follows the switch while the user
            // decides.
            pendingRotateVideo = isChecked;
            if (hasZones()) {
                new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.settings_video_rotate_confirm_delete_zones_title)
                    .setMessage(R.string.settings_video_rotate_confirm_delete_zones_message)
                    .setOnCancelListener(dialog -> revertRotateVideoToggle(view, !isChecked))
                    .setNegativeButton(R.string.settings_video_rotate_confirm_delete_zones_negative_button, (dialog, which)
                        -> revertRotateVideoToggle(view, !isChecked))
                    .setPositiveButton(R.string.settings_video_rotate_confirm_delete_zones_positive_button, (dialog, which)
                        -> applyRotateVideo(view))
                    .create()
                    .show();
            } else {
                applyRotateVideo(view);
            }
        }

        /**
         * If the user confirms, or confirmation isn't necessary, update the value of the camera's
         * config setting.
         * @param view used to keeping the UI elements disabled until the API calls complete
         */
        private void applyRotateVideo(final CompoundButton view) {
            // Read from the view rather than the listener argument, because the confirm path runs
            // later from a dialog callback.
            final boolean checked = view.isChecked();

            analytics.recordEvent("CameraSettingsScreen", checked ? "RotateVideoToggledOn" : "RotateVideoToggledOff");

            // Kept disabled until the callback runs revertRotateVideoToggle, which is the only
            // place it is enabled again.
            view.setEnabled(false);

            PieDeviceConfig newConfig = new PieDeviceConfig(getDevice());
            newConfig.setVideoRotated(checked);
            // Motion zones are only cleared when the camera has zones and the device has a
            // subscription; otherwise the copied config keeps them.
            if (hasZones() && subscriptionManager.isAreasToIgnoreAllowed(getDevice().getIdentifier())) {
                newConfig.setMotionZones(new ArrayList<>()); // Unset the previous motion zones if they had any.
            }
            pieFrontService.updateDeviceSettings(newConfig, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // On success the switch is kept at the applied value; on failure below it is
                    // set back to the opposite. Either way on the main thread, as the answer
                    // comes on a background one.
                    view.post(() -> revertRotateVideoToggle(view, checked));
                }

                @Override
                public void onFailure(Exception error) {
                    view.post(() -> revertRotateVideoToggle(view, !checked));
                }
            });

        }
    };

    private boolean hasZones() {
        // Null and an empty list both count as no zones.
        return getDevice().getMotionZones() != null && !getDevice().getMotionZones().isEmpty();
    }

    public View.OnClickListener renameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "RenameCameraButton");
            eventBus2.post(new DeviceHolder(getDevice()));
        }
    };

    public View.OnClickListener notificationsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraNotificationsSettingsButton");
            eventBus2.post(new GoToNotificationsSettingsEvent());
        }
    };

    public View.OnClickListener wifiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "ChangeWiFiNetworkButton");
            eventBus2.post(new UpdateCameraWifiEvent());
        }
    };

    public View.OnClickListener scheduleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraScheduleSettingsButton");
            eventBus2.post(new GoToCameraScheduleSettingsEvent());
        }
    };

    public View.OnClickListener whenAtHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraWhenAtHomeSettingsButton");
            eventBus2.post(new GoToGeofenceSettingsEvent());
        }
    };

    public View.OnClickListener sensitivityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraSensitivitySettingsButton");
            eventBus2.post(new GoToCameraSensitivitySettingsEvent());
        }
    };

    public View.OnClickListener alexaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "AlexaNotificationsSettingsButton");
            eventBus2.post(new GoToAlexaNotificationsSettingsEvent());
        }
    };

    public View.OnClickListener nightVisionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "ChangeNightVisionButton");
            eventBus2.post(new GoToNightVisionLightsSettingsEvent());
        }
    };

    public View.OnClickListener areasToIgnoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraAreasToIgnoreSettingsButton");
            // Without a subscription the areas screen is not opened and a subscription dialog
            // event is posted instead. Its text depends on whether a free trial is available.
            if (subscriptionManager.isAreasToIgnoreAllowed(getDevice().getIdentifier())) {
                eventBus2.post(new GoToZonesSettingsEvent());
            } else {
                eventBus2.post(new ShowSubscriptionRequiredDialogEvent(ResourceUtils.getString(subscriptionManager
                    .isEligibleForFreeTrial() ? R.string.subscription_required_dialog_zones_free_trial : R.string.subscription_required_dialog_zones),
                    "CameraSettingsScreen",
                    "SubscriptionAreasToIgnoreDialogLearnMoreButton",
                    "SubscriptionAreasToIgnoreDialogNotNowButton",
                    "SubscriptionAreasToIgnoreDialogTimeOnScreen",
                "pieapp_zone_swa_1"));
            }
        }
    };

    public View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraDetailsButton");
            eventBus2.post(new GoToTechnicalInfoSettingsEvent());
        }
    };

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.recordEvent("CameraSettingsScreen", "CameraSettingsRemoveCameraButton");
            eventBus2.post(new DeviceRef(getDevice().getIdentifier()));
        }
    };

    public String getNightVisionLabel() {
        return ResourceUtils.getString(getDevice().isNightVisionLightsEnabled()
                ? R.string.settings_item_night_vision_lights_default
                : R.string.settings_item_night_vision_lights_off);
    }

    public String getHomeAwayLabel() {
        // This is empty unless the device has a location and the setting is enabled for it, so the
        // row shows no label otherwise.
        return getDevice().hasLocation() && getDevice().isPrivacyModeInGeofenceEnabled()
                ? ResourceUtils.getString(R.string.settings_item_home_away_on)
                : "";
    }

    public String getScheduleLabel() {
        return scheduleEnabled ? ResourceUtils.getString(R.string.settings_item_schedule_enabled)
                : ResourceUtils.getString(R.string.settings_item_schedule_disabled);
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
        notifyPropertyChanged(75);
    }

    public String getSensitivityLabel() {
        return MotionSensitivity.getSensitivityName(getDevice().getMotionSensitivity());
    }

    public String getZonesLabel() {
        if (!subscriptionManager.isAreasToIgnoreAllowed(getDevice().getIdentifier())) {
            return ResourceUtils.getString(R.string.subscription_required_upsell);
        } else {
            // Assumes the motion zone list is non-null when a subscription exists; hasZones allows
            // null, this does not.
            final int numZones = getDevice().getMotionZones().size();
            // If there is at least one zone, the count is shown with a plural string, for example
            // 3 gives the "3" form. Zero uses the "none set" string.
            return numZones > 0 ? ResourceUtils.getQuantityString(R.plurals.settings_zones_count_string,
                                                                  numZones, numZones)
                                 : ResourceUtils.getString(R.string.settings_zones_none_set);
        }
    }


    public CompoundButton.OnCheckedChangeListener powerToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton view, boolean isChecked) {

            PieDevice device = getDevice();

            // The new value is taken from the device state, not from isChecked, so each call
            // requests the opposite of the current privacy mode.
            final boolean updatedPrivacySet = !device.isPrivacyModeEnabled();
            final boolean requestedPowerOff = !updatedPrivacySet;

            // disable toggle button on start of call
            view.setEnabled(false);

            pieFrontService.setPrivacyMode(device, updatedPrivacySet, "MANUAL", new ResponseCallback<Void>() {
                // The answer comes on a background thread; the switch is touched on the main one.
                @Override
                public void onSuccess(Void result) {
                    view.post(() -> view.setEnabled(true));
                }

                @Override
                public void onFailure(Exception error) {
                    // On failure the switch is set back; the listener stays attached, so this
                    // setChecked fires onCheckedChanged again.
                    view.post(() -> {
                        view.setChecked(requestedPowerOff);
                        view.setEnabled(true);
                    });
                }
            });
        }
    };

    public CompoundButton.OnCheckedChangeListener recordAudioListener = (CompoundButton view, boolean isChecked) -> {
        analytics.recordEvent("CameraSettingsScreen", isChecked ? "RecordAudioToggledOn" : "RecordAudioToggledOff");
        // Turning audio off asks for confirmation first. Turning it on applies at once.
        if (!isChecked) {
            new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.settings_record_audio_off_dialog_title)
                .setMessage(DetectionConfig.isAnyAudioDetectionEnabled() ? R.string.settings_record_audio_off_dialog_message_with_audio_alerts
                                                                : R.string.settings_record_audio_off_dialog_message)
                .setOnCancelListener(dialog -> view.setChecked(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> updateRecordAudio(false))
                .create()
                .show();
        } else {
            updateRecordAudio(true);
        }
    };

    private void updateRecordAudio(final boolean enabled) {
        // The new value is applied locally before the call, and recordAudioSwitchEnabled is set
        // false while the request runs.
        applyRecordAudio(enabled, false);
        PieDeviceConfig newConfig = new PieDeviceConfig(getDevice());
        newConfig.setAudioEnabled(enabled);
        pieFrontService.updateDeviceSettings(newConfig, new ResponseCallback<Void>() {
            @Override
            public void onStart() {
                applyRecordAudio(enabled, false);
            }

            @Override
            public void onSuccess(Void response) {
                getDevice().setAudioMuted(!enabled);
                // When the request finishes, either way, the UI is set to the device's stored
                // value and recordAudioSwitchEnabled is set true again.
                applyRecordAudio(getDevice().isRecordAudioEnabled(), true);
            }

            @Override
            public void onFailure(Exception error) {
                applyRecordAudio(getDevice().isRecordAudioEnabled(), true);
            }
        });
    }

    /**
     * Sets the device's audio flag and the recordAudioSwitchEnabled observable together, so
     * bindings see both changes at once.
     */
    private void applyRecordAudio(final boolean enabled, final boolean updateApplied) {
        getDevice().setRecordAudioEnabled(enabled);
        recordAudioSwitchEnabled.set(updateApplied);
    }

    public int getWifiIconRes() {
        // A null level means the signal is unknown, and -1 is returned instead of a drawable id.
        if (wifiSignalLevel == null) {
            return -1;
        } else if (wifiSignalLevel == 0) {
            return R.drawable.ic_wifi_error_0;
        }

        // Levels 1 to 5 map to the ic_wifi_0 to ic_wifi_4 icons; for example, level 3 gives
        // ic_wifi_2.
        switch(wifiSignalLevel - 1) {
            case 0:
                return R.drawable.ic_wifi_0;
            case 1:
                return R.drawable.ic_wifi_1;
            case 2:
                return R.drawable.ic_wifi_2;
            case 3:
                return R.drawable.ic_wifi_3;
            case 4:
                return R.drawable.ic_wifi_4;
        }

        // Levels outside the known range fall back to the lowest signal icon.
        return R.drawable.ic_wifi_0;
    }


    public void setWifiSignal(Integer signal) {
        wifiSignalLevel = signal;
        notifyPropertyChanged(107);
    }

    public boolean isNotificationTypeEnabled(final int itemId) {
        return getDevice().isFeatureSupported(itemId);
    }

    public String getNotificationsLabel() {
        return ResourceUtils.getString(R.string.settings_item_notifications);
    }

    /**
     * Starts true. It is only set false while a record audio update is in progress.
     */
    public final ObservableBoolean recordAudioSwitchEnabled = new ObservableBoolean(true);

}
