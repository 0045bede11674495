package com.amazon.comppai.networking.whisperjoin;

import a.a.c;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.ui.settings.DebugSettings;

import javax.a.a_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds a PieProvisioningManager from five providers. Each call to c() pulls fresh values and
 * creates a new manager.
 */
public final class PieProvisioningManager_Factory implements c<PieProvisioningManager> {
  private final a_2<Context> contextProvider;

  private final a_2<ProvisioningEndpointConnectionHelper> connectionHelperProvider;

  private final a_2<EventBus> eventBusProvider;

  private final a_2<AuthManager> authManagerProvider;

  private final a_2<DebugSettings> debugSettingsProvider;

  public PieProvisioningManager_Factory(
      a_2<Context> contextProvider,
      a_2<ProvisioningEndpointConnectionHelper> connectionHelperProvider,
      a_2<EventBus> eventBusProvider,
      a_2<AuthManager> authManagerProvider,
      a_2<DebugSettings> debugSettingsProvider) {
    // These asserts only run when the JVM enables assertions. Otherwise a null provider is
    // accepted here and fails later in c().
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
  public PieProvisioningManager c() {
    // The arguments are passed in the same order as the manager's constructor parameters.
    return new PieProvisioningManager(
        contextProvider.c(),
        connectionHelperProvider.c(),
        eventBusProvider.c(),
        authManagerProvider.c(),
        debugSettingsProvider.c());
  }

  public static c<PieProvisioningManager> create(
      a_2<Context> contextProvider,
      a_2<ProvisioningEndpointConnectionHelper> connectionHelperProvider,
      a_2<EventBus> eventBusProvider,
      a_2<AuthManager> authManagerProvider,
      a_2<DebugSettings> debugSettingsProvider) {
    return new PieProvisioningManager_Factory(
        contextProvider,
        connectionHelperProvider,
        eventBusProvider,
        authManagerProvider,
        debugSettingsProvider);
  }
}
