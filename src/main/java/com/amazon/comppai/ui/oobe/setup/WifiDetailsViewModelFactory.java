/*
 * A Dagger factory that builds a Wi-Fi details view model from analytics and message providers,
 * then runs its members injector on it. get delegates to a, so every call yields a new instance
 * built from freshly read provider values.
 */
package com.amazon.comppai.ui.oobe.setup;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.ui.oobe.views.adapters.WifiNetworkItem;

public final class WifiDetailsViewModelFactory implements dagger.internal.Factory<WifiDetailsViewModel> {
  private final dagger.MembersInjector<WifiDetailsViewModel> membersInjector;
  private final javax.inject.Provider<MetricsRecorder> analyticsProvider;
  private final javax.inject.Provider<WifiNetworkItem> messagesProvider;
  
  public WifiDetailsViewModelFactory(dagger.MembersInjector<WifiDetailsViewModel> membersInjector,
      javax.inject.Provider<MetricsRecorder> analyticsProvider,
      javax.inject.Provider<WifiNetworkItem> messagesProvider) {  
    // These asserts check the arguments only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert messagesProvider != null;
    this.messagesProvider = messagesProvider;
  }

  public WifiDetailsViewModel a() {  
    // The constructor receives the provider values first; injectMembers then runs on the built
    // object, which is returned.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new WifiDetailsViewModel(analyticsProvider.get(), messagesProvider.get()));
  }

  public static dagger.internal.Factory<WifiDetailsViewModel> create(dagger.MembersInjector<WifiDetailsViewModel> membersInjector,
      javax.inject.Provider<MetricsRecorder> analyticsProvider,
      javax.inject.Provider<WifiNetworkItem> messagesProvider) {  
      return new WifiDetailsViewModelFactory(membersInjector, analyticsProvider, messagesProvider);
  }

  @Override
  public WifiDetailsViewModel get() {
    return a();
  }
}
