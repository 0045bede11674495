/*
 * Builds a new AppSettingsStore on each get() from three injected providers. The settings storage
 * and detection config are fetched immediately, while the DeviceUtils provider is wrapped in
 * DoubleCheck.lazy so it is resolved only when the store first asks for it and the same instance
 * is reused afterwards. create is a static shortcut to the constructor.
 */
package com.amazon.comppai.ui.settings.prefs;

import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.DeviceUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppSettingsStoreProvider implements Factory<AppSettingsStore> {
  private final Provider<PreferenceStoreWrapper> settingsStorageProvider;

  private final Provider<DeviceUtils> userProvider;

  private final Provider<DetectionConfig> detectionTypeRegistryProvider;

  public AppSettingsStoreProvider(
      Provider<PreferenceStoreWrapper> settingsStorageProvider,
      Provider<DeviceUtils> userProvider,
      Provider<DetectionConfig> detectionTypeRegistryProvider) {  
    // The asserts check each provider for null only when JVM assertions are enabled.
    assert settingsStorageProvider != null;
    this.settingsStorageProvider = settingsStorageProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert detectionTypeRegistryProvider != null;
    this.detectionTypeRegistryProvider = detectionTypeRegistryProvider;
  }

  @Override
  public AppSettingsStore get() {    return new AppSettingsStore(
        settingsStorageProvider.get(),
        DoubleCheck.lazy(userProvider),
        detectionTypeRegistryProvider.get());  }

  public static Factory<AppSettingsStore> create(
      Provider<PreferenceStoreWrapper> settingsStorageProvider,
      Provider<DeviceUtils> userProvider,
      Provider<DetectionConfig> detectionTypeRegistryProvider) {    return new AppSettingsStoreProvider(settingsStorageProvider, userProvider, detectionTypeRegistryProvider);
  }
}
