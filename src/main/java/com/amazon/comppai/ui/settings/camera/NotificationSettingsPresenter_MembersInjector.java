/*
 * Fills a NotificationSettingsPresenter's dependency fields from four providers. The constructor,
 * or create, stores the providers, and injectMembers takes one instance from each for analytics,
 * eventBus, subscription and eventCatalog. The presenter's listeners read all four fields, so
 * injection must run before any of them fires.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.model.detection.DetectionConfig;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class NotificationSettingsPresenter_MembersInjector implements MembersInjector<NotificationSettingsPresenter> {
  private final Provider<MetricsRecorder> metricsRecorderProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SubscriptionManager> subscriptionProvider;
  private final Provider<DetectionConfig> eventCatalogProvider;

  public NotificationSettingsPresenter_MembersInjector(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<DetectionConfig> eventCatalogProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // only fails when injectMembers calls it.
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert eventCatalogProvider != null;
    this.eventCatalogProvider = eventCatalogProvider;
  }

  public static MembersInjector<NotificationSettingsPresenter> create(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<DetectionConfig> eventCatalogProvider) {  
      return new NotificationSettingsPresenter_MembersInjector(metricsRecorderProvider, eventBusProvider, subscriptionProvider, eventCatalogProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsPresenter instance) {  
    // Rejects null up front with a clear message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = metricsRecorderProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.subscription = subscriptionProvider.get();
    instance.eventCatalog = eventCatalogProvider.get();
  }

}
