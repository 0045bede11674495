/*
 * Callback with a single onClose notification and no arguments.
 */
package com.amazon.comppai.settings.schedule.listener;

public interface CloseListener {
    void onClose();
}
