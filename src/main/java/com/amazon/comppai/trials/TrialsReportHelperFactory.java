/*
 * Dagger factory that builds DeviceStateManager instances from an auth provider and an executors
 * provider.
 */
package com.amazon.comppai.trials;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.utils.AppExecutors;

/**
 * Each get() call builds a new DeviceStateManager, reading both providers at that moment rather than
 * at construction.
 */
public final class TrialsReportHelperFactory implements Factory {
  private final Provider<AuthManager> authProvider;

  private final Provider<AppExecutors> executorsProvider;

  public TrialsReportHelperFactory(
      Provider<AuthManager> authProvider,
      Provider<AppExecutors> executorsProvider) {
    // Assertions only run when enabled, so a null provider otherwise fails on the first
    // newInstance call.
    assert authProvider != null;
    this.authProvider = authProvider;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Object get() {
    // The raw Factory interface returns Object; newInstance gives callers the typed result.
    return newInstance();
  }

  public DeviceStateManager newInstance() {
    return new DeviceStateManager(authProvider.get(), executorsProvider.get());
  }

  /**
   * Returns the typed Factory interface so callers receive DeviceStateManager without a cast.
   */
  public static Factory<DeviceStateManager> create(
      Provider<AuthManager> authProvider,
      Provider<AppExecutors> executorsProvider) {
    return new TrialsReportHelperFactory(authProvider, executorsProvider);
  }
}
