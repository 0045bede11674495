package com.amazon.comppai.events.settings;

/**
 * Opens the notification settings of the current camera.
 */
public class GoToNotificationsSettingsEvent {
}
