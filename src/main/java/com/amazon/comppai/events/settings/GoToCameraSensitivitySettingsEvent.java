package com.amazon.comppai.events.settings;

/**
 * Opens the motion sensitivity settings of the current camera.
 */
public class GoToCameraSensitivitySettingsEvent {
}
