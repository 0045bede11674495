/*
 * Dagger members injector that assigns FeedbackWebViewClient's logger and device storage fields
 * from their providers. FeedbackWebViewClient runs it from its constructor, so both fields are set
 * before any page finishes loading.
 */
package com.amazon.comppai.authentication;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.LogUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackWebViewClient_MembersInjector implements MembersInjector<FeedbackWebViewClient> {
  private final Provider<LogUtils> loggerProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  public FeedbackWebViewClient_MembersInjector(
      Provider<LogUtils> loggerProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider) {
    // The asserts only take effect when assertions are enabled.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  }

  public static MembersInjector<FeedbackWebViewClient> create(Provider<LogUtils> loggerProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider) {
    return new FeedbackWebViewClient_MembersInjector(loggerProvider, pieDeviceStorageProvider);
  }

  @Override
  public void injectMembers(FeedbackWebViewClient instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
  }
}
