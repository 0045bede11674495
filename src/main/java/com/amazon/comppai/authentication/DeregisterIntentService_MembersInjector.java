/*
 * Dagger members injector for DeregisterIntentService. It holds one provider per injected field
 * and, in injectMembers, assigns each field from its provider's current value. The service runs it
 * from its constructor through the app component, so the fields are ready before any work is
 * handled.
 */
package com.amazon.comppai.authentication;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.storage.PreferenceStoreWrapper;

import dagger.MembersInjector;
import java.util.Set;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DeregisterIntentService_MembersInjector implements MembersInjector<DeregisterIntentService> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<PieFsClient> frontServiceClientProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Set<PreferenceStoreWrapper>> storagesProvider;

  /**
   * Parameters come in the same order as the fields are later assigned. The asserts only take
   * effect when assertions are enabled.
   */
  public DeregisterIntentService_MembersInjector(
      Provider<AuthManager> authManagerProvider,
      Provider<PieFsClient> frontServiceClientProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Set<PreferenceStoreWrapper>> storagesProvider) {
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert frontServiceClientProvider != null;
    this.frontServiceClientProvider = frontServiceClientProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert storagesProvider != null;
    this.storagesProvider = storagesProvider;
  }

  /**
   * Static creator equivalent to the constructor, returned as the MembersInjector interface type.
   */
  public static MembersInjector<DeregisterIntentService> create(
      Provider<AuthManager> authManagerProvider,
      Provider<PieFsClient> frontServiceClientProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Set<PreferenceStoreWrapper>> storagesProvider) {
    return new DeregisterIntentService_MembersInjector(
        authManagerProvider,
        frontServiceClientProvider,
        pieDeviceStorageProvider,
        eventBusProvider,
        storagesProvider);
  }

  @Override
  public void injectMembers(DeregisterIntentService instance) {
    // A null target is rejected with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authManager = authManagerProvider.get();
    instance.frontServiceClient = frontServiceClientProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    // The storages provider yields the whole Set, and onHandleWork clears each store in it.
    instance.storages = storagesProvider.get();
  }
}
