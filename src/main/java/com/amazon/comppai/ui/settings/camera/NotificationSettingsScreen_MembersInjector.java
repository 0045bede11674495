/*
 * Fills a NotificationsSettingsViewModel's six dependency fields, one from each provider. The
 * constructor, or create, stores the providers, and injectMembers calls get on each and assigns
 * the result. Most fields take a provider of the matching role, but settingsFormatter receives the
 * AppSettingsStore instance, so a field's name does not always tell which type it holds. Each
 * injectMembers call asks the providers again, so whether instances are shared depends on how
 * those providers are scoped.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class NotificationSettingsScreen_MembersInjector implements MembersInjector<NotificationsSettingsViewModel> {
  private final Provider<MetricsRecorder> metricsRecorderProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SubscriptionManager> subscriptionProvider;
  private final Provider<DebugSettings> debugSettingsProvider;
  private final Provider<AppSettingsStore> settingsFormatterProvider;
  private final Provider<DetectionConfig> eventCatalogProvider;

  /**
   * These asserts run only when assertions are enabled; otherwise a null provider is stored and
   * fails later inside injectMembers.
   */
  public NotificationSettingsScreen_MembersInjector(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<DebugSettings> debugSettingsProvider, Provider<AppSettingsStore> settingsFormatterProvider, Provider<DetectionConfig> eventCatalogProvider) {  
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert debugSettingsProvider != null;
    this.debugSettingsProvider = debugSettingsProvider;
    assert settingsFormatterProvider != null;
    this.settingsFormatterProvider = settingsFormatterProvider;
    assert eventCatalogProvider != null;
    this.eventCatalogProvider = eventCatalogProvider;
  }

  public static MembersInjector<NotificationsSettingsViewModel> create(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<DebugSettings> debugSettingsProvider, Provider<AppSettingsStore> settingsFormatterProvider, Provider<DetectionConfig> eventCatalogProvider) {  
      return new NotificationSettingsScreen_MembersInjector(metricsRecorderProvider, eventBusProvider, subscriptionProvider, debugSettingsProvider, settingsFormatterProvider, eventCatalogProvider);
  }

  @Override
  public void injectMembers(NotificationsSettingsViewModel instance) {  
    // Rejects null up front with a clear message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = metricsRecorderProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.subscriptionManager = subscriptionProvider.get();
    // settingsManager comes from debugSettingsProvider, while detectionTypes takes the
    // DetectionConfig provider.
    instance.settingsManager = debugSettingsProvider.get();
    // The AppSettingsStore provider supplies the settingsFormatter field.
    instance.settingsFormatter = settingsFormatterProvider.get();
    instance.detectionTypes = eventCatalogProvider.get();
  }

}
