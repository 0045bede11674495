/*
 * Backs the Alexa notification settings for one camera, keeping its motion and person detection
 * choices and notification frequency in an AlexaSettings object built from the device identifier.
 * The checked-change listeners write each toggle through setMotionDetected or setPersonDetected,
 * which store the value, notify data binding and raise hasChanged. Person detection is gated on
 * entitlement: isOptionChecked(2) from the base class decides both what isPersonDetected reports
 * and whether the touch listener lets a touch through or posts a subscription-required dialog
 * event instead. Dependencies are injected in the constructor so the listeners can use analytics,
 * eventBus, subscriptionManager and subscriptionGate.
 */
package com.amazon.comppai.ui.settings.camera;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.ShowSubscriptionRequiredDialogEvent;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.NotificationSetting;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.settings.prefs.AlexaSettings;
import com.amazon.comppai.utils.ResourceUtils;

public class AlexaNotificationsViewModel extends ToggleSettingViewModel {
    /**
     * Injected by AlexaNotificationsMembersInjector; supplies the upsell metrics and feature name
     * for option 2 in the dialog event.
     */
    DetectionConfig subscriptionGate;
    public CompoundButton.OnCheckedChangeListener geofenceToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Drives the person-detection setting. Comparing with the current value skips
            // analytics and writes when the callback reports a state already held, for example
            // when binding sets the switch to its stored value.
            if (isPersonDetected() != isChecked) {
                analytics.recordAndLogInfo(getScreenName(), getPersonDetectedLabel(isChecked));
                setPersonDetected(isChecked);
            }
        }
    };
    public CompoundButton.OnCheckedChangeListener motionToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Same guard for motion: only a real change is recorded and stored.
            if (isMotionDetected() != isChecked) {
                analytics.recordAndLogInfo(getScreenName(), getMotionDetectedLabel(isChecked));
                setMotionDetected(isChecked);
            }
        }
    };
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Verify entitlements
            boolean consumed;
            // When option 2 is allowed, the touch is not consumed, so the switch handles it
            // normally.
            if (isOptionChecked(2)){
                consumed = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // not subscribed: show the subscription dialog instead of toggling
                NotificationSetting notificationSetting = subscriptionGate.getConfig(2);
                String message = ResourceUtils.getFormattedString(subscriptionManager.isEligibleForFreeTrial() ?
                    R.string.subscription_required_dialog_formattable_free_trial :
                    R.string.subscription_required_dialog_formattable,
                    new Object[]{ResourceUtils.getString(R.string.events_and_notifications_format_person)});
                eventBus.post(new ShowSubscriptionRequiredDialogEvent(message,
                    getScreenName(),
                    notificationSetting.upsellLearnMoreMetric, notificationSetting.upsellNotNowMetric, notificationSetting.upsellTimeOnScreenMetric,
                    notificationSetting.upsellFeatureName));

                // Returning true for the down event keeps the view's own touch handling from
                // seeing it. Later actions of the same gesture fall to the else branch and return
                // false.
                consumed = true;
            } else {
                consumed = false;
            }
            return consumed;
        }
    };

    private AlexaSettings alexaSettings;

    public AlexaNotificationsViewModel(PieDevice device) {
        super();
        // Fills analytics, eventBus, subscriptionManager, settingsRepository and subscriptionGate,
        // which the listeners and isOptionChecked read.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
        // device must be non-null, since its identifier selects the stored settings.
        alexaSettings = new AlexaSettings(device.getIdentifier());
    }

    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_alexa_notifications_event_types_description);
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getDefaultNotificationFrequency() {
        return alexaSettings.getNotificationFrequency();
    }

    @Override
    public boolean isOptionAvailable(int option) {
        boolean isEnabled = false;

        switch (option) {
            case 1:
            case 2:
                isEnabled = true;
                break;
        }

        return isEnabled;
    }

    private boolean hasChanged;

    public void setNotificationFrequency(long time) {
        // Writes the stored setting rather than the base-class override, so
        // getNotificationFrequency shows it only while no override is set.
        alexaSettings.setNotificationFrequency(time);
        notifyPropertyChanged(27);
        hasChanged = true;
    }

    @Override
    public String getScreenName() {
        return "AlexaNotificationsSettingsScreen";
    }

    public String getMotionDetectedLabel(boolean isChecked) {
        return isChecked ? "AlexaNotificationsMotionDetectedChecked" :
            "AlexaNotificationsMotionDetectedUnchecked";
    }

    public String getPersonDetectedLabel(boolean isChecked) {
        return isChecked ? "AlexaNotificationsPersonDetectedChecked" :
            "AlexaNotificationsPersonDetectedUnchecked";
    }

    @Override
    public String getButtonName() {
        return "AlexaNotificationFrequencyButton";
    }

    public AlexaSettings getAlexaSettings() {
        return alexaSettings;
    }

    public void setAlexaSettings(AlexaSettings alexaSettings) {
        // notifyChange makes bindings re-read the detection and frequency getters, which read from
        // the replaced object.
        this.alexaSettings = alexaSettings;
        notifyChange();
    }

    // true once any setting has been changed
    public boolean hasChangedFlag() {
        return hasChanged;
    }

    public void setPersonDetected(boolean personDetected) {
        alexaSettings.setPersonNotificationsEnabled(personDetected);
        notifyPropertyChanged(61);
        hasChanged = true;
    }

    public void setMotionDetected(boolean motionDetected) {
        alexaSettings.setMotionNotificationsEnabled(motionDetected);
        notifyPropertyChanged(43);
        hasChanged = true;
    }

    public boolean isMotionDetected() {
        // A non-null override takes precedence over the stored value.
        if (motionDetectedOverride != null) {
            return motionDetectedOverride;
        }
        return alexaSettings.isMotionNotificationsEnabled();
    }

    public boolean isPersonDetected() {
        // Without person-detection entitlement, this reports false whatever is stored or
        // overridden.
        if (isOptionChecked(2)) {
            if (personDetectedOverride != null) {
                return personDetectedOverride;
            }
            return alexaSettings.isPersonNotificationsEnabled();
        }
        return false;
    }
}
