package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * `SchedulingOverview` represents the data returned by the PIE Front Service (FS) API
 * for the schedules and scheduling preferences assigned to a given device.
 *
 * A [Schedule] represents a set of rules, indicating if a Pie will be
 * toggled ON or OFF at a given set of times each day.
 *
 * See [SchedulingPreferences] for the time zone used by all of the configured schedules
 * and the global toggle to enable/disable all schedules.
 */
class SchedulingOverview {

    /**
     * Null when the response omits the field. Callers must handle null as well as an empty list.
     */
    val schedules: List<Schedule>? = null

    /**
     * Holds whether the schedules are globally enabled/disabled. See
     * the `schedulingEnabled` property.
     */
    val schedulingPreferences: SchedulingPreferences? = null
}
