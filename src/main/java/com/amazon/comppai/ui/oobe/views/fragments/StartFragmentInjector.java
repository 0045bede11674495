/*
 * Dagger members injector that fills StartFragment's event bus, auth manager, metrics and
 * provisioning manager fields from providers. create is a static factory over the constructor, and
 * the fragment triggers injection during view creation.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import dagger.MembersInjector;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.ui.oobe.OobeMetrics;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class StartFragmentInjector implements MembersInjector<StartFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<OobeMetrics> metricsProvider;

  private final Provider<PieProvisioningManager> whisperJoinProvider;

  /**
   * Stores the providers without calling them; the null asserts take effect only when assertions
   * are enabled.
   */
  public StartFragmentInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<OobeMetrics> metricsProvider,
      Provider<PieProvisioningManager> whisperJoinProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert whisperJoinProvider != null;
    this.whisperJoinProvider = whisperJoinProvider;
  }

  public static MembersInjector<StartFragment> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<OobeMetrics> metricsProvider,
      Provider<PieProvisioningManager> whisperJoinProvider) {
    return new StartFragmentInjector(
        eventBusProvider, authManagerProvider, metricsProvider, whisperJoinProvider);
  }

  /**
   * Calls each provider's get once per injection and writes straight into the fragment's fields. A
   * null fragment throws NullPointerException before any write.
   */
  @Override
  public void injectMembers(StartFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.metrics = metricsProvider.get();
    instance.whisperJoinClient = whisperJoinProvider.get();
  }
}
