/*
 * Single-method callback with no arguments and no result.
 */
package com.amazon.comppai.ui.settings.views.activities;

public interface SettingsCompletionListener {

  void onComplete();
}
