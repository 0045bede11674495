/*
 * Builds the value of type k for Dagger by asking AppModule.provideMapAccountManager with a
 * Context taken from the injected provider. The constructor and create only store the module and
 * provider. The work happens on each get(), which calls the module again without caching.
 */
package com.amazon.comppai.di;

import android.content.Context;
import com.amazon.identity.auth.device.api.k;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AmazonAuthFactory implements Factory {
  private final AppModule module;
  
  private final Provider<Context> contextProvider;
  
  @Override
  public Object get() {
    return provideAmazonAuthClient();
  }
  
  /**
   * Java asserts run only when assertions are enabled, so a null argument can be stored here and
   * fail later in get().
   */
  public AmazonAuthFactory(AppModule paramAppModule, Provider<Context> paramProvider) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.contextProvider = paramProvider;
  }
  
  public k provideAmazonAuthClient() {
    return Preconditions.checkNotNull(this.module.provideMapAccountManager(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<k> create(AppModule paramAppModule, Provider<Context> paramProvider) {
    return new AmazonAuthFactory(paramAppModule, paramProvider);
  }
}
