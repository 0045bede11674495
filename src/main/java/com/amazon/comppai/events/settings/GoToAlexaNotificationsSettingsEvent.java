package com.amazon.comppai.events.settings;

/**
 * Opens the Alexa notifications settings of the current camera.
 */
public class GoToAlexaNotificationsSettingsEvent {
}
