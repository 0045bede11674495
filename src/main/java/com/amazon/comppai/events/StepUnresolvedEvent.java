package com.amazon.comppai.events;

/**
 * Asks the setup flow to go back one step.
 */
public class StepUnresolvedEvent {
}
