package com.amazon.comppai.events;

/**
 * Asks the camera settings screen to start changing the camera's Wi-Fi network.
 */
public class UpdateCameraWifiEvent {
}
