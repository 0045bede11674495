package com.amazon.comppai.networking.piefrontservice.model2

/**
 * Coordinates default to zero when not set. Two locations with the same coordinates are equal.
 */
data class GeoLocation(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
