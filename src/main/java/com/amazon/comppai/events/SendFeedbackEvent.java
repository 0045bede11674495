package com.amazon.comppai.events;

/**
 * Posted by the clip details' feedback action.
 */
public class SendFeedbackEvent {
}
