package com.amazon.comppai.events.navigation;

/**
 * Opens the legal terms screen of the camera service.
 */
public class CloudCamInfoEvent {
}
