package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.adapter.RadioItem;
import com.amazon.comppai.settings.schedule.adapter.SelectionItem;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

/**
 * Interaction listener for the list of timezones in the timezone picker.
 */
public interface ScheduleSelectionListener {

    /**
     * The holder is passed along so the receiver can act on the tapped row.
     */
    void onTimezoneSelected(RadioItem.RadioViewHolder holder, TimeZoneEntry timezone);

    void onSelectionClicked(SelectionItem.SelectionViewHolder holder);

    /**
     * Also read during binding to decide which radio button is checked. It may return null.
     */
    TimeZoneEntry getSelectedTimeZone();
}
