package com.amazon.comppai.events.settings;

/**
 * Opens the technical details of the current camera.
 */
public class GoToTechnicalInfoSettingsEvent {
}
