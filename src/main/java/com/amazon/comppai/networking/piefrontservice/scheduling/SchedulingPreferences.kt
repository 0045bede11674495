package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * A `SchedulingPreferences` instance represents whether or not scheduling is enabled for
 * the account and the time zone used for any active schedules. A Schedule represents a set
 * of rules, indicating if a Pie will be toggled ON or OFF at a given time.
 *
 * See [SchedulingOverview] for the data which holds the scheduling
 * preferences and all configured schedules for a given PIE.
 */
class SchedulingPreferences(
    /**
     * A toggle switch flag that determines if all Schedule objects are enabled or disabled.
     * If this flag is false then all Schedule objects are disabled. If the flag is true then
     * the `enabled` flag of each respective Schedule determines if that schedule will be
     * executed.
     */
    val schedulingEnabled: Boolean?,
    /**
     * Represents the time zone used for all Schedule objects for an account.
     */
    val timeZone: TimeZoneInfo
)
