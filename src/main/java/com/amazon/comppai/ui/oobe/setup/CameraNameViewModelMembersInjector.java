package com.amazon.comppai.ui.oobe.setup;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

public final class CameraNameViewModelMembersInjector implements a.b_2<CameraNameViewModel> {
  private final javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider;
  
  public CameraNameViewModelMembersInjector(javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider) {  
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  }

  public static a.b_2<CameraNameViewModel> create(javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider) {  
      return new CameraNameViewModelMembersInjector(pieDeviceStorageProvider);
  }

  @Override
  public void a(CameraNameViewModel instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pieDeviceStorage = pieDeviceStorageProvider.c();
  }
}
