package com.amazon.comppai.di;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

/**
 * Supplies setup-attempt metrics from WhisperJoinModule; each c() builds a new object using the
 * account id current at that time.
 */
public final class WhisperJoinMetricsFactory implements a.a.c<WhisperJoinSetupAttemptMetrics> {
  private final WhisperJoinModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<AuthManager> authenticationProvider;

  public WhisperJoinMetricsFactory(
      WhisperJoinModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AuthManager> authenticationProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public WhisperJoinSetupAttemptMetrics c() {
    // provideWhisperJoinMetrics never returns null in the shown code, so this check only guards
    // against later changes to it.
    return a.a.g.a(
        module.provideWhisperJoinMetrics(contextProvider.c(), authenticationProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<WhisperJoinSetupAttemptMetrics> create(
      WhisperJoinModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AuthManager> authenticationProvider) {
    return new WhisperJoinMetricsFactory(module, contextProvider, authenticationProvider);
  }
}
