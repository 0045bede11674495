package com.amazon.comppai.events;

/**
 * Asks the clip list to leave multi-select mode.
 */
public class CancelSelectionModeEvent {
}
