/*
 * Passes a Context and the AuthManager to WhisperJoinModule.provideWhisperJoinMetrics and returns
 * the built metrics object after a null check. When getAccountId() returns null, that method
 * substitutes an empty string for the directed id and logs an error rather than failing, so get()
 * still succeeds but the object carries no account. Its metrics factory comes from
 * AndroidMetricsFactoryImpl.getInstance for the same context.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

/**
 * Supplies setup-attempt metrics from WhisperJoinModule; each get() builds a new object using the
 * account id current at that time.
 */
public final class WhisperJoinMetricsFactory implements Factory<WhisperJoinSetupAttemptMetrics> {
  private final WhisperJoinModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthManager> authenticationProvider;

  public WhisperJoinMetricsFactory(
      WhisperJoinModule module,
      Provider<Context> contextProvider,
      Provider<AuthManager> authenticationProvider) {
    // These asserts have no effect unless assertions are enabled; a null then fails at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public WhisperJoinSetupAttemptMetrics get() {
    return Preconditions.checkNotNull(
        module.provideWhisperJoinMetrics(contextProvider.get(), authenticationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WhisperJoinSetupAttemptMetrics> create(
      WhisperJoinModule module,
      Provider<Context> contextProvider,
      Provider<AuthManager> authenticationProvider) {
    return new WhisperJoinMetricsFactory(module, contextProvider, authenticationProvider);
  }
}
