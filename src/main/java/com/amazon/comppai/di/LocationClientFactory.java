/*
 * Acts as the Dagger binding for the geofencing client. The untyped get() delegates to
 * provideLocationClient, and create wraps construction so the graph sees a
 * Factory<GeofencingClient>.
 */
package com.amazon.comppai.di;

import android.content.Context;
import com.google.android.gms.location.GeofencingClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a GeofencingClient from AppModule.provideFusedLocationClient using the injected Context. Each get()
 * calls the module again.
 */
public final class LocationClientFactory implements Factory {
  private final AppModule module;
  
  private final Provider<Context> contextProvider;
  
  @Override
  public Object get() {
    return provideLocationClient();
  }
  
  /**
   * Java skips asserts unless assertions are enabled, so a null module or Context provider can be
   * stored here and fail only at the first get().
   */
  public LocationClientFactory(AppModule paramAppModule, Provider<Context> paramProvider) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.contextProvider = paramProvider;
  }
  
  /**
   * checkNotNull rejects a null client from the module with a NullPointerException.
   */
  public GeofencingClient provideLocationClient() {
    return Preconditions.checkNotNull(this.module.provideFusedLocationClient(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<GeofencingClient> create(AppModule paramAppModule, Provider<Context> paramProvider) {
    return new LocationClientFactory(paramAppModule, paramProvider);
  }
}
