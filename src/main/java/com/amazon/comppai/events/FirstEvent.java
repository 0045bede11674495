package com.amazon.comppai.events;

/**
 * Action of the camera error screens' first button.
 */
public class FirstEvent {
}
