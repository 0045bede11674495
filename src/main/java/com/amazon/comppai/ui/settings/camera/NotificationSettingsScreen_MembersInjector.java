package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

/**
 * Injects NotificationsSettingsViewModel, not NotificationSettingsScreen, despite its name.
 */
public final class NotificationSettingsScreen_MembersInjector implements MembersInjector<NotificationsSettingsViewModel> {
  private final Provider<MetricsRecorder> settingsProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SubscriptionManager> subscriptionProvider;
  private final Provider<DebugSettings> settingsNavigatorProvider;
  private final Provider<AppSettingsStore> settingsFormatterProvider;
  private final Provider<DetectionConfig> eventCatalogProvider;

  /**
   * All six providers are required; the asserts only check this when assertions are enabled.
   */
  public NotificationSettingsScreen_MembersInjector(Provider<MetricsRecorder> settingsProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<DebugSettings> settingsNavigatorProvider, Provider<AppSettingsStore> settingsFormatterProvider, Provider<DetectionConfig> eventCatalogProvider) {  
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert settingsNavigatorProvider != null;
    this.settingsNavigatorProvider = settingsNavigatorProvider;
    assert settingsFormatterProvider != null;
    this.settingsFormatterProvider = settingsFormatterProvider;
    assert eventCatalogProvider != null;
    this.eventCatalogProvider = eventCatalogProvider;
  }

  public static MembersInjector<NotificationsSettingsViewModel> create(Provider<MetricsRecorder> settingsProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<DebugSettings> settingsNavigatorProvider, Provider<AppSettingsStore> settingsFormatterProvider, Provider<DetectionConfig> eventCatalogProvider) {  
      return new NotificationSettingsScreen_MembersInjector(settingsProvider, eventBusProvider, subscriptionProvider, settingsNavigatorProvider, settingsFormatterProvider, eventCatalogProvider);
  }

  @Override
  public void injectMembers(NotificationsSettingsViewModel instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = settingsProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.subscriptionManager = subscriptionProvider.get();
    // settingsManager comes from settingsNavigatorProvider, while detectionTypes takes the
    // DetectionConfig provider.
    instance.settingsManager = settingsNavigatorProvider.get();
    instance.settingsFormatter = settingsFormatterProvider.get();
    // Assignments go field by field, so the order matters only if a setter has side effects on
    // these fields.
    instance.detectionTypes = eventCatalogProvider.get();
  }

}
