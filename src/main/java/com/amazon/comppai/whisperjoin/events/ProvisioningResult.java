/*
 * Mutable holder for a provisioning outcome. Both the exception and the device details stay null
 * until their setters run, and nothing requires one to be set without the other.
 */
package com.amazon.comppai.whisperjoin.events;

import com.amazon.whisperjoin.provisioning.identity.DeviceDetails;

public class ProvisioningResult {
  private Exception error;
  private DeviceDetails deviceDetails;

  public Exception getError() {
    return error;
  }

  public DeviceDetails getDeviceDetails() {
    return deviceDetails;
  }

  public void setError(Exception error) {
    this.error = error;
  }

  public void setDeviceDetails(DeviceDetails deviceDetails) {
    this.deviceDetails = deviceDetails;
  }
}
