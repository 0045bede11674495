/*
 * Hands Dagger the Application held by AppModule, which getApplication returns on every get(). It
 * needs no other dependency, so the constructor takes only the module.
 */
package com.amazon.comppai.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory {
  private final AppModule module;
  
  @Override
  public Object get() {
    return provideApplication();
  }
  
  public ApplicationFactory(AppModule paramAppModule) {
    assert paramAppModule != null;
    this.module = paramAppModule;
  }
  
  public Application provideApplication() {
    return Preconditions.checkNotNull(this.module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Application> create(AppModule paramAppModule) {
    return new ApplicationFactory(paramAppModule);
  }
}
