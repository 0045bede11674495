package com.amazon.comppai.events;

/**
 * Posted when the navigation drawer opens; the live view releases its microphone.
 */
public class HamburgerOpenedEvent {
}
