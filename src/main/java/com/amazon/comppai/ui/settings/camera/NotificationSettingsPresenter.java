/*
 * Backs a notification settings screen for one device: it reports whether person, motion and pet
 * notifications are on, lets callers override the displayed values, and turns user actions into
 * analytics events and event-bus posts. The checkbox listeners compare the new state with the
 * device's stored flag and, on a real change, log a metric name taken from the detection config
 * and post a flag event. Touch listeners on the person and pet rows intercept presses when the
 * subscription does not allow the feature and post a dialog event instead. Override fields, when
 * non-null, take precedence over device values in getTimeOnScreen and the isEffective getters.
 */
package com.amazon.comppai.ui.settings.camera;

import android.databinding.ObservableBoolean;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.ShowSubscriptionRequiredDialogEvent;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.DetectionFlag;
import com.amazon.comppai.model.detection.NotificationSetting;
import com.amazon.comppai.model.detection.AudioFlag;
import com.amazon.comppai.model.detection.SecondaryFlag;
import com.amazon.comppai.model.detection.ViewHolder;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * ViewModel for screen that allows choosing types of events to be notified about.
 */
public class NotificationSettingsPresenter extends DeviceSettingsViewModel {

    // Overrides for the displayed values
    private Long timeOverride;
    /**
     * Each override is null while unset, and the matching getter then falls back to the device's
     * stored value.
     */
    private Boolean personEnabledOverride;
    private Boolean motionEnabledOverride;
    private Boolean petEnabledOverride;

    // Dynamic state
    public final ObservableBoolean motionObservable = new ObservableBoolean();
    public final ObservableBoolean personObservable = new ObservableBoolean();
    public final ObservableBoolean petObservable = new ObservableBoolean();
    public final ObservableBoolean frequencyObservable = new ObservableBoolean();

    SubscriptionManager subscription;
    /**
     * Looked up by detection type number to get the metric names and upsell texts used by the
     * listeners.
     */
    DetectionConfig eventCatalog;

    // Callbacks
    public CompoundButton.OnCheckedChangeListener motionCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Compares with the device's stored flag, not the switch's previous state, so a
            // binding that sets the switch to the stored value logs and posts nothing.
            if (isMotionEnabled() != isChecked) {
                analytics.recordEvent(getScreenName(), buildEventSetting(2, isChecked));
                notifyMotionChanged(isChecked);
            }
        }
    };
    public CompoundButton.OnCheckedChangeListener personCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isPersonEnabled() != isChecked) {
                analytics.recordEvent(getScreenName(), buildEventSetting(1, isChecked));
                notifyPersonChanged(isChecked);
            }
        }
    };
    public CompoundButton.OnCheckedChangeListener petCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isPetEnabled() != isChecked) {
                analytics.recordEvent(getScreenName(), buildEventSetting(3, isChecked));
                notifyPetChanged(isChecked);
            }
        }
    };
    public View.OnClickListener frequencyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            analytics.recordEvent(getScreenName(), getFrequencyButtonName());
            // Wraps the clicked view in a ViewHolder event for whichever bus subscriber handles
            // the frequency choice.
            eventBus.post(new ViewHolder(view));
        }
    };

    // Metrics hooks

    public String getFrequencyButtonName() {
        return "NotificationFrequencyButton";
    }

    public NotificationSettingsPresenter(PieDevice device) {
        // Injection comes first so analytics, eventBus, subscription and eventCatalog are set
        // before setDevice or any listener runs.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
    }

    public String getEventTypesDescription() {
        return ResourceUtils.getString(R.string.settings_notifications_event_types_description_old);
    }

    public long getDefaultTimeOnScreen() {
        return getDevice().getNotificationInterval();
    }

    public boolean isPersonEnabled() {
        // Detection types are numbered 1 for person, 2 for motion and 3 for pet, the same numbers
        // the listeners pass to buildEventSetting.
        return getDevice().isDetectionTypeNotificationsEnabled(1);
    }

    public boolean isMotionEnabled() {
        return getDevice().isDetectionTypeNotificationsEnabled(2);
    }

    public boolean isNotificationsEnabled() {
        return getDevice().isPetDetectionWhitelisted();
    }

    protected boolean isPetEnabled() {
        return getDevice().isDetectionTypeNotificationsEnabled(3);
    }

    public void notifyMotionChanged(boolean enabled) {
        eventBus.post(new DetectionFlag(enabled));
    }

    public void notifyPersonChanged(boolean enabled) {
        eventBus.post(new AudioFlag(enabled));
    }

    public void notifyPetChanged(boolean enabled) {
        eventBus.post(new SecondaryFlag(enabled));
    }

    public String getScreenName() {
        return "NotificationsSettingsScreen";
    }

    public long getTimeOnScreen() {
        // Null means unset; any set override, even 0, wins over the device's notification
        // interval.
        return timeOverride != null ? timeOverride : getDefaultTimeOnScreen();
    }

    public boolean isEffectivePersonEnabled() {
        return personEnabledOverride != null ? personEnabledOverride : isPersonEnabled();
    }

    public boolean isPersonSubscribed() {
        return subscription.isPersonDetectionAllowed(getDevice().getIdentifier());
    }

    public boolean isPetSubscribed() {
        return subscription.isPetDetectionAllowed(getDevice().getIdentifier());
    }

    public boolean isPersonNotificationOn() {
        // Requires the person subscription first, then uses the motion override when set, else the
        // stored motion flag.
        return isPersonSubscribed() && (motionEnabledOverride != null ? motionEnabledOverride : isMotionEnabled());
    }

    public boolean isEffectivePetEnabled() {
        return petEnabledOverride != null ? petEnabledOverride : isPetEnabled();
    }

    // Overrides

    public void setTimeOverride(Long override) {
        timeOverride = override;
    }

    public void setPersonEnabledOverride(Boolean override) {
        personEnabledOverride = override;
    }

    public void setMotionEnabledOverride(Boolean override) {
        motionEnabledOverride = override;
    }

    public void setPetEnabledOverride(Boolean override) {
        petEnabledOverride = override;
    }

    /**
     * Formats the effective interval, so a time override changes this text without touching the
     * device.
     */
    public String getTimeOnScreenText() {
        return NotificationFrequency.getFrequencyDescription(getTimeOnScreen());
    }

    private String buildEventSetting(int type, boolean isChecked) {
        // Picks the checked or unchecked metric name from the config entry for the type; for
        // example type 3 with isChecked false yields the pet entry's unchecked metric.
        NotificationSetting setting = eventCatalog.getConfig(type);
        return isChecked ? setting.notificationsCheckedMetric : setting.notificationsUncheckedMetric;
    }

    public View.OnTouchListener personTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false when subscribed lets the touch reach the switch as usual.
            if (isPersonSubscribed()) {
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Reached only on ACTION_DOWN while unsubscribed, so each press posts a single
                // dialog event.
                NotificationSetting setting = eventCatalog.getConfig(2);
                String message = ResourceUtils.getFormattedString(
                        subscription.isEligibleForFreeTrial() ? R.string.subscription_required_dialog_formattable_free_trial :
                                R.string.subscription_required_dialog_formattable,
                        ResourceUtils
                                .getString(R.string.events_and_notifications_format_person));
                eventBus.post(new ShowSubscriptionRequiredDialogEvent(message, getScreenName(), setting.upsellLearnMoreMetric, setting.upsellNotNowMetric,
                        "SubscriptionPersonDetectionDialogTimeOnScreen", setting.upsellFeatureName));
                // Consuming the down event keeps the switch from receiving the press, so it does
                // not toggle.
                return true;
            }

            return false;
        }
    };
    public View.OnTouchListener petTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (isPetSubscribed()) {
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                NotificationSetting setting = eventCatalog.getConfig(3);
                String message;

                // Users allowed pet detection get the same subscribe-or-trial message as the
                // person row; others get a separate upgrade message.
                if (subscription.isPetDetectionAllowedForUser()) {
                    message = ResourceUtils.getFormattedString(
                            subscription.isEligibleForFreeTrial()
                                    ? R.string.subscription_required_dialog_formattable_free_trial
                                    : R.string.subscription_required_dialog_formattable,
                            ResourceUtils.getString(R.string.events_and_notifications_format_pet));
                } else {
                    message = ResourceUtils.getString(R.string.subscription_upgrade_required_dialog_pet_detected);
                }

                eventBus.post(new ShowSubscriptionRequiredDialogEvent(message, getScreenName(), setting.upsellLearnMoreMetric, setting.upsellNotNowMetric,
                        "SubscriptionPetDetectionDialogTimeOnScreen", setting.upsellFeatureName));
                return true;
            }

            return false;
        }
    };

}
