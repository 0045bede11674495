package com.amazon.comppai.events;

/**
 * Posted when the signed-in customer's email has been reloaded and differs from before.
 */
public class CustomerEmailUpdatedEvent {
}
