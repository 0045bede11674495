/*
 * Supplies LogUtils from AppModule.provideLogger, which takes no inputs. Each get calls the module
 * again and rejects a null logger with NullPointerException.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.utils.LogUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUtilsFactory implements Factory<LogUtils> {
  private final AppModule module;

  public ProvideUtilsFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LogUtils get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor.
   */
  public static Factory<LogUtils> create(AppModule module) {
    return new ProvideUtilsFactory(module);
  }
}
