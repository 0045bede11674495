/*
 * GetTimeZones request body; the region filter defaults to null when not given.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

@Suppress("UnusedPrivateMember", "UnusedPrivateProperty")
class TimeZonesRequest(private val filterByRegion: String? = null)
