package com.amazon.comppai.events.settings;

/**
 * Opens the schedules of the current camera.
 */
public class GoToCameraScheduleSettingsEvent {
}
