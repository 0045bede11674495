package com.amazon.comppai.events.detection;

/**
 * Posted when the settings screen resumes with a settings change still to report.
 */
public class PendingSettingsEvent {
}
