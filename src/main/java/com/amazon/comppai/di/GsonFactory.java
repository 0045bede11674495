/*
 * Gives Dagger the Gson instance from AppModule.provideGson, calling the module on each get() with
 * no input besides the module itself.
 */
package com.amazon.comppai.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory {
  private final AppModule module;
  
  @Override
  public Object get() {
    return provideGson();
  }
  
  public GsonFactory(AppModule paramAppModule) {
    assert paramAppModule != null;
    this.module = paramAppModule;
  }
  
  /**
   * A null Gson from the module raises a NullPointerException through checkNotNull.
   */
  public Gson provideGson() {
    return Preconditions.checkNotNull(this.module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Gson> create(AppModule paramAppModule) {
    return new GsonFactory(paramAppModule);
  }
}
