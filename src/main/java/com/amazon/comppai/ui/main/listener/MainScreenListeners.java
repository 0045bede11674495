/*
 * Holds static helpers, one per MainScreenListener callback, each with an empty body.
 * MainViewModel's fallback listener forwards every callback to them, so a click made while no real
 * listener is set does nothing.
 */
package com.amazon.comppai.ui.main.listener;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

/**
 * No-op implementations for {@link MainScreenListener}'s methods.
 */
public abstract class MainScreenListeners {

    public static void selectDevice(MainScreenListener listener, DeviceIdentifier deviceIdentifier) {
    }

    public static void addCamera(MainScreenListener listener) {
    }

    public static void openSubscriptions(MainScreenListener listener) {
    }

    public static void openHelp(MainScreenListener listener) {
    }

    public static void openFeedback(MainScreenListener listener) {
    }

    public static void openDebugScreen(MainScreenListener listener) {
    }

    public static void openCameraSettings(MainScreenListener listener) {
    }

    public static void signOut(MainScreenListener listener) {
    }

}
