package com.amazon.comppai.ui.oobe.setup;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.ui.oobe.views.adapters.WifiNetworkItem;

/**
 * Builds the view model from its providers, then runs the members injector on it before returning.
 */
public final class WifiDetailsViewModelFactory implements a.a.c {
  private final a.b_2<WifiDetailsViewModel> membersInjector;
  private final javax.a.a_2<MetricsRecorder> analyticsProvider;
  private final javax.a.a_2<WifiNetworkItem> messagesProvider;
  
  public WifiDetailsViewModelFactory(a.b_2<WifiDetailsViewModel> membersInjector,
      javax.a.a_2<MetricsRecorder> analyticsProvider,
      javax.a.a_2<WifiNetworkItem> messagesProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert messagesProvider != null;
    this.messagesProvider = messagesProvider;
  }

  public WifiDetailsViewModel a() {  
    // Construction uses one value from each provider; injection then runs on the new instance.
    return a.a.f.a(membersInjector, new WifiDetailsViewModel(analyticsProvider.c(), messagesProvider.c()));
  }

  public static a.a.c<WifiDetailsViewModel> create(a.b_2<WifiDetailsViewModel> membersInjector,
      javax.a.a_2<MetricsRecorder> analyticsProvider,
      javax.a.a_2<WifiNetworkItem> messagesProvider) {  
      return new WifiDetailsViewModelFactory(membersInjector, analyticsProvider, messagesProvider);
  }

  @Override
  public Object c() {
    return a();
  }
}
