package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

/**
 * Interaction listener for adding/removing timezones
 */
public interface TimezoneListener {

    /**
     * Add and remove callbacks each carry the single entry involved.
     */
    void onTimezoneAdded(TimeZoneEntry timezone);

    void onTimezoneRemoved(TimeZoneEntry timezone);

    void onConfirm();
}
