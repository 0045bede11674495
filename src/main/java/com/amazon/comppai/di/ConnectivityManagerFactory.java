/*
 * Supplies an Android ConnectivityManager by handing the provider's Context to
 * AppModule.provideConnectivityManager. Nothing is cached here: every get() resolves the Context
 * and calls the module again.
 */
package com.amazon.comppai.di;

import android.content.Context;
import android.net.ConnectivityManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory {
  private final AppModule module;
  
  private final Provider<Context> contextProvider;
  
  @Override
  public Object get() {
    return provideConnectivityManager();
  }
  
  /**
   * The two asserts run only when Java assertions are enabled; without them a null argument is
   * stored and surfaces later as a NullPointerException inside get().
   */
  public ConnectivityManagerFactory(AppModule paramAppModule, Provider<Context> paramProvider) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.contextProvider = paramProvider;
  }
  
  public ConnectivityManager provideConnectivityManager() {
    return Preconditions.checkNotNull(this.module.provideConnectivityManager(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<ConnectivityManager> create(AppModule paramAppModule, Provider<Context> paramProvider) {
    return new ConnectivityManagerFactory(paramAppModule, paramProvider);
  }
}
