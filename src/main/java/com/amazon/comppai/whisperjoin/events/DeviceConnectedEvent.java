/*
 * Holds the connected device's EndpointSession in a public final field that is set once at
 * construction.
 */
package com.amazon.comppai.whisperjoin.events;

import com.amazon.comppai.networking.whisperjoin.EndpointSession;

public class DeviceConnectedEvent {
  public final EndpointSession device;

  public DeviceConnectedEvent(EndpointSession device) {
    this.device = device;
  }
}
