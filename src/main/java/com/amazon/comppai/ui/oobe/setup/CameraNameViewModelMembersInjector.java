/*
 * Fills the storage field of a camera-name view model from a Dagger provider. The view model reads
 * that field when it checks stored devices for duplicate names.
 */
package com.amazon.comppai.ui.oobe.setup;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

public final class CameraNameViewModelMembersInjector implements dagger.MembersInjector<CameraNameViewModel> {
  private final javax.inject.Provider<PieDeviceStorage> pieDeviceStorageProvider;
  
  public CameraNameViewModelMembersInjector(javax.inject.Provider<PieDeviceStorage> pieDeviceStorageProvider) {  
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  }

  public static dagger.MembersInjector<CameraNameViewModel> create(javax.inject.Provider<PieDeviceStorage> pieDeviceStorageProvider) {  
      return new CameraNameViewModelMembersInjector(pieDeviceStorageProvider);
  }

  @Override
  public void injectMembers(CameraNameViewModel instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on each injection, after a null target has already been rejected with
    // NullPointerException.
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
  }
}
