package com.amazon.comppai.events;

/**
 * Posted when the firmware update check fails.
 */
public class OtaErrorEvent {
}
