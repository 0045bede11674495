/*
 * Dagger members injector that writes the values of four providers into DebugPieDeviceFragment's
 * package-private fields. Each provider is checked by assert when the injector is built.
 * injectMembers rejects a null fragment, then calls get() on every provider in declaration order
 * each time it injects.
 */
package com.amazon.comppai.ui.debug;

import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.DebugSettings;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DebugPieDeviceFragment_MembersInjector implements MembersInjector<DebugPieDeviceFragment> {
  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<PieDeviceSyncManager> pieDeviceManagerProvider;

  private final Provider<DebugSettings> settingsProvider;

  private final Provider<EventBus> eventBusProvider;

  public DebugPieDeviceFragment_MembersInjector(Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<PieDeviceSyncManager> pieDeviceManagerProvider,
      Provider<DebugSettings> settingsProvider,
      Provider<EventBus> eventBusProvider) {
    // These asserts are skipped unless the JVM runs with assertions enabled, so a null provider is
    // otherwise detected only when injectMembers calls get() on it.
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert pieDeviceManagerProvider != null;
    this.pieDeviceManagerProvider = pieDeviceManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<DebugPieDeviceFragment> create(Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<PieDeviceSyncManager> pieDeviceManagerProvider,
      Provider<DebugSettings> settingsProvider,
      Provider<EventBus> eventBusProvider) {
    // Argument order must match the constructor; all four are Provider types differing only in
    // generic type.
    return new DebugPieDeviceFragment_MembersInjector(pieDeviceStorageProvider,
        pieDeviceManagerProvider, settingsProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(DebugPieDeviceFragment instance) {
    // A null instance fails with NullPointerException before any provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every call, so whether the fragment gets a shared or a fresh object depends on
    // each provider's scope.
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.pieDeviceManager = pieDeviceManagerProvider.get();
    instance.settings = settingsProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
