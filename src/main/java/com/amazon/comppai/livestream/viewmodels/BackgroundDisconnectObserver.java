/*
 * Lifecycle observer that, on stop, logs a debug line and disconnects the view model held in
 * viewModel, which must be set before onStop runs.
 */
package com.amazon.comppai.livestream.viewmodels;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

class BackgroundDisconnectObserver implements DefaultLifecycleObserver {

    LiveStreamViewModel viewModel;

    @Override
    public void onStop(LifecycleOwner owner) {
        viewModel.logDebug("Application moved to background, disconnecting");
        viewModel.disconnect();
    }
}
