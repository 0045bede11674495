package com.amazon.comppai.ui.common.views.lifecycle;

/**
 * Receives progress updates.
 */
public interface ProgressCallback {

    /**
     * Show progress.
     */
    void onProgress(int progress);
}
