/*
 * Base for settings screens built from detection toggles and a notification-frequency button.
 * Subclasses declare which numbered options they offer, their stored default frequency and their
 * analytics names. isOptionChecked combines that availability with per-device entitlements from
 * subscriptionManager, and getNotificationFrequency lets a nullable override replace the default.
 * The button listener records an analytics event under the subclass's names and posts a ViewHolder
 * wrapping the clicked view on eventBus.
 */
package com.amazon.comppai.ui.settings.camera;

import android.databinding.ObservableBoolean;
import android.view.View;

import com.amazon.comppai.model.detection.ViewHolder;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;
import com.amazon.comppai.ui.settings.DebugSettings;

public abstract class ToggleSettingViewModel extends DeviceSettingsViewModel {
    public final ObservableBoolean checkedState = new ObservableBoolean();
    public final ObservableBoolean frequencyState = new ObservableBoolean();
    public final ObservableBoolean visibilityState = new ObservableBoolean();
    DebugSettings settingsRepository;
    SubscriptionManager subscriptionManager;
    /**
     * Null means no override. When one is set, a subclass getter can return it instead of the
     * stored value, as AlexaNotificationsViewModel does for motion and person.
     */
    protected Boolean motionDetectedOverride;
    protected Boolean personDetectedOverride;
    private Long notificationFrequencyOverride;
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            analytics.recordAndLogInfo(getScreenName(), getButtonName());
            eventBus.post(new ViewHolder(view));
        }
    };
    /**
     * Subclasses must have their dependencies injected and a device set before isOptionChecked or
     * the button listener runs.
     */
    protected ToggleSettingViewModel() {}

    public abstract boolean isOptionAvailable(int option);

    protected abstract long getDefaultNotificationFrequency();

    public boolean isOptionChecked(int option) {

        boolean isChecked = false;

        // each option is checked against the device's subscription entitlements
        if (isOptionAvailable(option)) {
            // Option 1 is always checked once available. Options 2 through 8 ask
            // subscriptionManager about this device's identifier, so they need a device and an
            // injected subscriptionManager; any other number stays false. For example, in
            // AlexaNotificationsViewModel option 2 returns the person-detection entitlement and
            // option 3 returns false.
            switch (option) {
                case 1:
                    isChecked = true;
                    break;
                case 2:
                    isChecked = subscriptionManager.isPersonDetectionAllowed(getDevice().getIdentifier());
                    break;
                case 3:
                    isChecked = subscriptionManager.isPetDetectionAllowed(getDevice().getIdentifier());
                    break;
                case 4:
                    isChecked = subscriptionManager.isAnomalousAudioDetectionAllowed(getDevice().getIdentifier());
                    break;
                case 5:
                    isChecked = subscriptionManager.isBabyCryingDetectionAllowed(getDevice().getIdentifier());
                    break;
                case 6:
                    isChecked = subscriptionManager.isDogBarkingDetectionAllowed(getDevice().getIdentifier());
                    break;
                case 7:
                    isChecked = subscriptionManager.isSmokeAlarmDetectionAllowed(getDevice().getIdentifier());
                    break;
                case 8:
                    isChecked = subscriptionManager.isGlassBreakingDetectionAllowed(getDevice().getIdentifier());
                    break;
            }
        }

        return isChecked;
    }

    /**
     * A non-null override wins over the subclass default; passing null to
     * setNotificationFrequencyOverride restores the default.
     */
    public long getNotificationFrequency() {
        if (notificationFrequencyOverride != null) {
            return notificationFrequencyOverride;
        }

        return getDefaultNotificationFrequency();
    }

    public void setNotificationFrequencyOverride(Long notificationFrequencyOverride) {
        // Stores the override without notifying bindings, so the bound getItemLabel text changes
        // only on a later notification.
        this.notificationFrequencyOverride = notificationFrequencyOverride;
    }

    /**
     * Label follows getNotificationFrequency, so it reflects any override.
     */
    public String getItemLabel() {
        return NotificationFrequency.getFrequencyDescription(getNotificationFrequency());
    }

    public abstract String getScreenName();
    public abstract String getButtonName();
}
