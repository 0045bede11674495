/*
 * Carries a list of Wi-Fi configurations. The getter returns the same list reference the
 * constructor received, so any change to that list is seen by every holder of the event.
 */
package com.amazon.comppai.whisperjoin.events;

import com.amazon.whisperjoin.wifi.WifiConfiguration;

import java.util.List;

public class WifiConfigurationsEvent {
  private List<WifiConfiguration> configurations;

  public WifiConfigurationsEvent(final List<WifiConfiguration> configurations) {
    this.configurations = configurations;
  }

  public List<WifiConfiguration> getConfigurations() {
    return configurations;
  }
}
