/*
 * Supplies PieDeviceFlags from AppModule.provideStorageConfig, which takes no inputs. Each get
 * calls the module again and throws NullPointerException if it returns null.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.storage.PieDeviceFlags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDeviceDaoFactory implements Factory<PieDeviceFlags> {
  private final AppModule module;

  public ProvideDeviceDaoFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PieDeviceFlags get() {
    return Preconditions.checkNotNull(
        module.provideStorageConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create does the same as the constructor.
   */
  public static Factory<PieDeviceFlags> create(AppModule module) {
    return new ProvideDeviceDaoFactory(module);
  }
}
