package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

/**
 * Interaction listener for setting a first time zone or changing it
 */
public interface TimezoneListener {

    /**
     * Add and change callbacks each carry the single entry involved.
     */
    void onTimezoneAdded(TimeZoneEntry timezone);

    void onTimezoneChanged(TimeZoneEntry timezone);

    void onConfirm();
}
