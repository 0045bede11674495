/*
 * Assigns the event bus and provisioning manager of a device-name view model from two Dagger
 * providers. Each provider is read once per injectMembers call, after a null check on the target.
 */
package com.amazon.comppai.ui.oobe.setup;

import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;

public final class DeviceNameViewModelMembersInjector implements dagger.MembersInjector<DeviceNameViewModel> {
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
  private final javax.inject.Provider<PieProvisioningManager> whisperJoinManagerProvider;

  public DeviceNameViewModelMembersInjector(
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<PieProvisioningManager> whisperJoinManagerProvider) {  
    // These asserts check the providers only when JVM assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert whisperJoinManagerProvider != null;
    this.whisperJoinManagerProvider = whisperJoinManagerProvider;
  }

  public static dagger.MembersInjector<DeviceNameViewModel> create(
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<PieProvisioningManager> whisperJoinManagerProvider) {  
      return new DeviceNameViewModelMembersInjector(eventBusProvider, whisperJoinManagerProvider);
  }

  @Override
  public void injectMembers(DeviceNameViewModel instance) {  
    // A null target throws before either provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    // The two assignments do not depend on each other.
    instance.whisperJoinManager = whisperJoinManagerProvider.get();
  }
}
