/*
 * Dagger members injector for DebugDeviceFlagsFragment. It keeps providers for the front-service
 * client and the device sync manager, and on each injectMembers call it writes one instance of
 * each into the fragment's package-visible fields. The fragment calls inject at the top of
 * onCreatePreferences, so the client is set before the background fetch uses it.
 */
package com.amazon.comppai.ui.debug;

import dagger.MembersInjector;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;

import javax.inject.Provider;

public final class DebugDeviceFlagsFragment_MembersInjector
    implements MembersInjector<DebugDeviceFlagsFragment> {
  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<PieDeviceSyncManager> pieDeviceManagerProvider;

  public DebugDeviceFlagsFragment_MembersInjector(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceSyncManager> pieDeviceManagerProvider) {
    // These asserts only run with assertions enabled.
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert pieDeviceManagerProvider != null;
    this.pieDeviceManagerProvider = pieDeviceManagerProvider;
  }

  public static MembersInjector<DebugDeviceFlagsFragment> create(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceSyncManager> pieDeviceManagerProvider) {
    return new DebugDeviceFlagsFragment_MembersInjector(
        pieFrontServiceProvider, pieDeviceManagerProvider);
  }

  @Override
  public void injectMembers(DebugDeviceFlagsFragment instance) {
    // A null target throws before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.pieDeviceManager = pieDeviceManagerProvider.get();
  }
}
