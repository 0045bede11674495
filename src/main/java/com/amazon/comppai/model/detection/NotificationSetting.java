/*
 * Holds the fixed settings data for one detection type: its int type, whether it is offered, the
 * preference key and default of its toggle, and the metric names recorded when toggles change or
 * the upsell dialog is used. Every field is public and final and is set once by the constructor,
 * so an instance never changes after it is built. isSupported answers from settingDefault alone,
 * so one field drives both the toggle's default and that check.
 */
package com.amazon.comppai.model.detection;

/**
 * One detection type's notification setting: whether the app offers it, the preference key and
 * default of its toggle, and the metric names recorded for its toggles and its upsell dialog.
 * The upsell names are null for a type that needs no subscription.
 */
public class NotificationSetting {

    public final int type;
    public final boolean available;
    public final String settingKey;
    /**
     * Also the value isSupported returns, so changing a type's default toggle state changes its
     * isSupported answer too.
     */
    public final boolean settingDefault;
    public final String detectionCheckedMetric;
    public final String detectionUncheckedMetric;
    public final String notificationsCheckedMetric;
    public final String notificationsUncheckedMetric;
    public final String detectionUpdatedMetric;
    public final String notificationsUpdatedMetric;
    public final String upsellTimeOnScreenMetric;
    public final String upsellLearnMoreMetric;
    public final String upsellNotNowMetric;
    public final String upsellFeatureName;

    /**
     * Stores each argument unchanged, nulls included, with no checks. Ten of the parameters are
     * Strings in a row, so swapping two metric names at a call site still compiles and silently
     * records the wrong metric.
     */
    public NotificationSetting(int type, boolean available, String settingKey, boolean settingDefault,
            String detectionCheckedMetric, String detectionUncheckedMetric,
            String notificationsCheckedMetric, String notificationsUncheckedMetric,
            String detectionUpdatedMetric, String notificationsUpdatedMetric,
            String upsellTimeOnScreenMetric, String upsellLearnMoreMetric, String upsellNotNowMetric,
            String upsellFeatureName) {
        this.type = type;
        this.available = available;
        this.settingKey = settingKey;
        this.settingDefault = settingDefault;
        this.detectionCheckedMetric = detectionCheckedMetric;
        this.detectionUncheckedMetric = detectionUncheckedMetric;
        this.notificationsCheckedMetric = notificationsCheckedMetric;
        this.notificationsUncheckedMetric = notificationsUncheckedMetric;
        this.detectionUpdatedMetric = detectionUpdatedMetric;
        this.notificationsUpdatedMetric = notificationsUpdatedMetric;
        this.upsellTimeOnScreenMetric = upsellTimeOnScreenMetric;
        this.upsellLearnMoreMetric = upsellLearnMoreMetric;
        this.upsellNotNowMetric = upsellNotNowMetric;
        this.upsellFeatureName = upsellFeatureName;
    }

    /**
     * Whether an account without a subscription has this type: the type whose notifications are
     * on by default (motion); every other type asks for a subscription.
     */
    public boolean isSupported() {
        // No lookup is made: a setting built with settingDefault true is supported and one built
        // with false is not, whatever its type or availability.
        return settingDefault;
    }
}
