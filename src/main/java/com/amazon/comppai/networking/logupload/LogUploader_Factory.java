/*
 * A Dagger factory that builds a new LogUploader on each get call, from the provided
 * LogUploadService and EventBus.
 */
package com.amazon.comppai.networking.logupload;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LogUploader_Factory implements Factory<LogUploader> {
  private final Provider<LogUploadService> serviceProvider;

  private final Provider<EventBus> eventBusProvider;

  public LogUploader_Factory(
      Provider<LogUploadService> serviceProvider,
      Provider<EventBus> eventBusProvider) {
    // These null checks are asserts, so they only run when assertions are enabled.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public LogUploader get() {
    // No instance is cached here, so whether the uploader is shared depends on the component's
    // scope.
    return new LogUploader(serviceProvider.get(), eventBusProvider.get());
  }

  public static Factory<LogUploader> create(
      Provider<LogUploadService> serviceProvider,
      Provider<EventBus> eventBusProvider) {
    return new LogUploader_Factory(serviceProvider, eventBusProvider);
  }
}
