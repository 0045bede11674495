package com.amazon.comppai.events;

/**
 * Posted when a Wi-Fi network has been chosen for the camera being set up; the network is read from the active endpoint.
 */
public class WifiSelectedEvent {
}
