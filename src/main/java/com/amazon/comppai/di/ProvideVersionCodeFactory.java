/*
 * Supplies the Integer from AppModule.nextId and calls it once per get, so repeated get calls
 * return whatever nextId yields each time.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVersionCodeFactory implements Factory<Integer> {
  private final AppModule module;

  public ProvideVersionCodeFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Integer get() {
    // A null Integer from nextId throws NullPointerException.
    return Preconditions.checkNotNull(
        module.nextId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(AppModule module) {
    return new ProvideVersionCodeFactory(module);
  }
}
