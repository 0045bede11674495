package com.amazon.comppai.events.settings;

/**
 * Opens the zones to ignore of the current camera.
 */
public class GoToZonesSettingsEvent {
}
