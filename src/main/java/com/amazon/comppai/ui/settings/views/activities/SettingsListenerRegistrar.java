/*
 * Accepts a SettingsCompletionListener through a single method.
 */
package com.amazon.comppai.ui.settings.views.activities;

public interface SettingsListenerRegistrar {

  void registerListener(SettingsCompletionListener listener);
}
