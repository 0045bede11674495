/*
 * Builds a new PieProvisioningManager on each get(), drawing each of its five dependencies from
 * its Provider at that moment. Each manager built this way registers itself on the EventBus in its
 * constructor, so two get() calls give two separate subscribers. The static create method only
 * wraps the providers and builds nothing yet.
 */
package com.amazon.comppai.networking.whisperjoin;

import dagger.internal.Factory;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.ui.settings.DebugSettings;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PieProvisioningManager_Factory implements Factory<PieProvisioningManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ProvisioningEndpointConnectionHelper> connectionHelperProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<DebugSettings> debugSettingsProvider;

  public PieProvisioningManager_Factory(
      Provider<Context> contextProvider,
      Provider<ProvisioningEndpointConnectionHelper> connectionHelperProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    // These asserts check for a null provider only when JVM assertions are enabled. Otherwise a
    // null provider fails at the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert connectionHelperProvider != null;
    this.connectionHelperProvider = connectionHelperProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert debugSettingsProvider != null;
    this.debugSettingsProvider = debugSettingsProvider;
  }

  @Override
  public PieProvisioningManager get() {
    // The argument order must match the manager's constructor: context, connection helper, event
    // bus, auth manager, debug settings.
    return new PieProvisioningManager(
        contextProvider.get(),
        connectionHelperProvider.get(),
        eventBusProvider.get(),
        authManagerProvider.get(),
        debugSettingsProvider.get());
  }

  /**
   * Same as calling the constructor with the same providers. Nothing is resolved until get().
   */
  public static Factory<PieProvisioningManager> create(
      Provider<Context> contextProvider,
      Provider<ProvisioningEndpointConnectionHelper> connectionHelperProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    return new PieProvisioningManager_Factory(
        contextProvider,
        connectionHelperProvider,
        eventBusProvider,
        authManagerProvider,
        debugSettingsProvider);
  }
}
