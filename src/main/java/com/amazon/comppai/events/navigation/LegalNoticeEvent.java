package com.amazon.comppai.events.navigation;

/**
 * Opens the legal notices screen.
 */
public class LegalNoticeEvent {
}
