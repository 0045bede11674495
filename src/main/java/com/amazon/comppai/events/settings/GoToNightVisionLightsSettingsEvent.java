package com.amazon.comppai.events.settings;

/**
 * Opens the night vision settings of the current camera.
 */
public class GoToNightVisionLightsSettingsEvent {
}
