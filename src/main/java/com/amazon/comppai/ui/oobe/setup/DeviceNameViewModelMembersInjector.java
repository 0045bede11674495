package com.amazon.comppai.ui.oobe.setup;

import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;

/**
 * Fills both injected fields, drawing one value from each provider on every call.
 */
public final class DeviceNameViewModelMembersInjector implements a.b_2<DeviceNameViewModel> {
  private final javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider;
  private final javax.a.a_2<PieProvisioningManager> whisperJoinManagerProvider;

  public DeviceNameViewModelMembersInjector(
      javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider,
      javax.a.a_2<PieProvisioningManager> whisperJoinManagerProvider) {  
    // Both providers are checked only when assertions are on; otherwise a null fails later at
    // injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert whisperJoinManagerProvider != null;
    this.whisperJoinManagerProvider = whisperJoinManagerProvider;
  }

  public static a.b_2<DeviceNameViewModel> create(
      javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider,
      javax.a.a_2<PieProvisioningManager> whisperJoinManagerProvider) {  
      return new DeviceNameViewModelMembersInjector(eventBusProvider, whisperJoinManagerProvider);
  }

  @Override
  public void a(DeviceNameViewModel instance) {  
    // Rejects a null target before touching either field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.c();
    instance.whisperJoinManager = whisperJoinManagerProvider.c();
  }
}
