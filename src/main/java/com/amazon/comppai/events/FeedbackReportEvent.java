package com.amazon.comppai.events;

/**
 * Asks the camera setup screen to open the feedback report.
 */
public class FeedbackReportEvent {
}
