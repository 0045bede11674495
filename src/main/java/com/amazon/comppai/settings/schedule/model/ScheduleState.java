/*
 * Immutable pair of an enabled flag and a timezone entry, read back through getters; the timezone
 * is kept as passed, with no null check.
 */
package com.amazon.comppai.settings.schedule.model;

public class ScheduleState {

    private final boolean enabled;
    private final TimeZoneEntry timezone;

    public ScheduleState(boolean enabled, TimeZoneEntry timezone) {
        this.enabled = enabled;
        this.timezone = timezone;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TimeZoneEntry getTimezone() {
        return timezone;
    }
}
