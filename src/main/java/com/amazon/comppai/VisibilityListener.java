/*
 * Callbacks that ActivityLifecycleTracker invokes when the app enters the foreground or the
 * background.
 */
package com.amazon.comppai;

public interface VisibilityListener {
    void onForeground();
    void onBackground();
}
