package com.amazon.comppai.ui.feedback.events;

/**
 * Event triggered when the feedback app is installed on the device.
 */
public class FeedbackAppInstalledEvent {
}
