/*
 * Turns a card key into analytics event names under the "WelcomeCards" category: for "HomeAway", a
 * display records "WelcomeCardHomeAwayDisplayed" and a skip records
 * "WelcomeCardsSkippedAtHomeAway".
 */
package com.amazon.comppai.ui.intro;

import com.amazon.comppai.analytics.MetricsRecorder;

import java.util.Locale;

public class WelcomeCardTracker {

    private final MetricsRecorder analytics;

    public WelcomeCardTracker(MetricsRecorder analytics) {
        this.analytics = analytics;
    }

    public void trackCardDisplayed(String cardName) {
        String event = String.format(Locale.US, "WelcomeCard%sDisplayed", cardName);
        analytics.recordEvent("WelcomeCards", event);
    }

    public void trackCardSkipped(String cardName) {
        String event = "WelcomeCardsSkippedAt" + cardName;
        analytics.recordEvent("WelcomeCards", event);
    }
}
