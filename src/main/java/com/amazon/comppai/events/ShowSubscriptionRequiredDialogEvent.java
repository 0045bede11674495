/*
 * A value object whose constructor stores six strings in public final fields; receivers read the
 * fields directly, and nothing can change them once the object is built.
 */
package com.amazon.comppai.events;

/**
 * Asks the settings screen to show the subscription required dialog for a feature the account's
 * plan lacks; the metric names time the dialog and count its two buttons.
 */
public class ShowSubscriptionRequiredDialogEvent {

    public final String message;
    public final String screenName;
    public final String learnMoreMetric;
    public final String notNowMetric;
    public final String timeOnScreenMetric;
    public final String featureName;

    /**
     * Every argument is a String, so a swapped pair such as notNowMetric and learnMoreMetric still
     * compiles; keep the order.
     */
    public ShowSubscriptionRequiredDialogEvent(String message, String screenName,
            String learnMoreMetric, String notNowMetric, String timeOnScreenMetric,
            String featureName) {
        this.message = message;
        this.screenName = screenName;
        this.learnMoreMetric = learnMoreMetric;
        this.notNowMetric = notNowMetric;
        this.timeOnScreenMetric = timeOnScreenMetric;
        this.featureName = featureName;
    }
}
