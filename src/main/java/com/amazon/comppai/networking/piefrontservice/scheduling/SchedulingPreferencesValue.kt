/*
 * Patch value whose fields are both nullable, so either may be left unset.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

@Suppress("UnusedPrivateMember")
class SchedulingPreferencesValue(
    private val schedulingEnabled: Boolean?,
    private val timeZone: TimeZoneInfo?
)
