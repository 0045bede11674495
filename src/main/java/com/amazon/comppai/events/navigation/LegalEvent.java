package com.amazon.comppai.events.navigation;

/**
 * Opens the legal screen of help.
 */
public class LegalEvent {
}
