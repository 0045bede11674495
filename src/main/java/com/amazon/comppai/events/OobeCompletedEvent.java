package com.amazon.comppai.events;

/**
 * Posted when camera setup finishes; device polling starts again.
 */
public class OobeCompletedEvent {
}
