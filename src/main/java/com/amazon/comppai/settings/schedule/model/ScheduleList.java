/*
 * Pairs a list of schedules with a ScheduleState built from the enabled flag and the timezone,
 * exposing both through pass-through getters; the list is stored as given, not copied.
 */
package com.amazon.comppai.settings.schedule.model;

import java.util.List;

public class ScheduleList {

    private final ScheduleState state;
    private final List<Schedule> schedules;

    public ScheduleList(boolean enabled, List<Schedule> schedules, TimeZoneEntry timezone) {
        this.state = new ScheduleState(enabled, timezone);
        this.schedules = schedules;
    }

    public boolean isEnabled() {
        return state.isEnabled();
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public TimeZoneEntry getTimezone() {
        return state.getTimezone();
    }
}
