/*
 * Defines the callbacks that MainViewModel calls when the user picks a camera or one of the
 * main-screen or drawer actions.
 */
package com.amazon.comppai.ui.main.listener;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

/**
 * Main screen view model's listener for business logic.
 */
public interface MainScreenListener {
    void onDeviceSelected(DeviceIdentifier deviceIdentifier);

    void onFeedbackClicked();

    void onDebugClicked();

    void onSignOutClicked();

    void onCameraSettingsClicked();

    void onAddCameraClicked();

    void onSubscriptionsClicked();

    void onHelpClicked();
}
