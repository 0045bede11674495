package com.amazon.comppai.events.settings;

/**
 * Opens the when-at-home (geofence) settings of the current camera.
 */
public class GoToGeofenceSettingsEvent {
}
