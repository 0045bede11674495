/*
 * Dagger members injector that sets the pieDeviceStorage field of a PieDeviceListProvider to
 * whatever the storage provider returns on each injectMembers call.
 */
package com.amazon.comppai.piedevices.model;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PieDeviceStorageMembersInjector implements MembersInjector<PieDeviceListProvider> {
  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  public PieDeviceStorageMembersInjector(Provider<PieDeviceStorage> pieDeviceStorageProvider) {
    // This assert is checked only when assertions are enabled; otherwise a null provider fails
    // later, at injection.
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  }

  @Override
  public void injectMembers(PieDeviceListProvider instance) {
    // Rejects null with a NullPointerException before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
  }

  public static MembersInjector<PieDeviceListProvider> create(
      Provider<PieDeviceStorage> pieDeviceStorageProvider) {
    return new PieDeviceStorageMembersInjector(pieDeviceStorageProvider);
  }
}
