/*
 * Turns AppModule.provideLocalBroadcastManager into a Factory of NotificationManagerCompat. Each
 * get fetches a Context from its provider, hands it to the module and throws NullPointerException
 * if the module returns null.
 */
package com.amazon.comppai.di;

import android.support.v4.app.NotificationManagerCompat;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Typed as the support-library NotificationManagerCompat, but the object it returns comes from
 * provideLocalBroadcastManager.
 */
public final class ProvideFragmentManagerFactory implements Factory<NotificationManagerCompat> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The asserts on module and contextProvider act only when assertions are on.
   */
  public ProvideFragmentManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return Preconditions.checkNotNull(
        module.provideLocalBroadcastManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that wraps the constructor; each call returns a new factory.
   */
  public static Factory<NotificationManagerCompat> create(
      AppModule module, Provider<Context> contextProvider) {
    return new ProvideFragmentManagerFactory(module, contextProvider);
  }
}
