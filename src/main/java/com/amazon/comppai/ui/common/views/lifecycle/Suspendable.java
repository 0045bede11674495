package com.amazon.comppai.ui.common.views.lifecycle;

/**
 * Something whose work can be paused and resumed along with the view lifecycle.
 */
public interface Suspendable {

    /**
     * Resume processing.
     */
    void resume();

    /**
     * Pause processing.
     */
    void suspend();
}
