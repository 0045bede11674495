package com.amazon.comppai.trials;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.utils.AppExecutors;

/**
 * Each c() call builds a new DeviceStateManager, reading both providers at that moment rather than
 * at construction.
 */
public final class TrialsReportHelperFactory implements a.a.c {
  private final javax.a.a_2<AuthManager> authProvider;

  private final javax.a.a_2<AppExecutors> executorsProvider;

  public TrialsReportHelperFactory(
      javax.a.a_2<AuthManager> authProvider,
      javax.a.a_2<AppExecutors> executorsProvider) {
    // Assertions run only when enabled. Otherwise a null provider surfaces later, in newInstance.
    assert authProvider != null;
    this.authProvider = authProvider;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Object c() {
    return newInstance();
  }

  public DeviceStateManager newInstance() {
    return new DeviceStateManager(authProvider.c(), executorsProvider.c());
  }

  public static a.a.c<DeviceStateManager> create(
      javax.a.a_2<AuthManager> authProvider,
      javax.a.a_2<AppExecutors> executorsProvider) {
    return new TrialsReportHelperFactory(authProvider, executorsProvider);
  }
}
