/*
 * Fills the five dependency fields of a LogUtils instance (the log uploader, front service client,
 * event bus, device storage and diagnostics reporter) from Dagger providers. An injector is built
 * once through create with one provider per field, and injectMembers can then be called for any
 * number of LogUtils objects. Each call asks every provider for a value at that moment, so whether
 * instances are shared between LogUtils objects depends on how each provider is scoped.
 */
package com.amazon.comppai.utils;

import com.amazon.comppai.diagnostics.DiagnosticsReporter;
import com.amazon.comppai.networking.logupload.LogUploader;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LogUtilsMembersInjector implements MembersInjector<LogUtils> {
    private final Provider<LogUploader> logUploaderProvider;
    private final Provider<PieFsClient> frontServiceProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<PieDeviceStorage> deviceStorageProvider;
    private final Provider<DiagnosticsReporter> userSessionProvider;

    public LogUtilsMembersInjector(Provider<LogUploader> logUploaderProvider,
                                   Provider<PieFsClient> frontServiceProvider,
                                   Provider<EventBus> eventBusProvider,
                                   Provider<PieDeviceStorage> deviceStorageProvider,
                                   Provider<DiagnosticsReporter> userSessionProvider) {
        // These assert checks run only when the runtime has assertions enabled; otherwise a null
        // provider is stored here and only fails later, when injectMembers calls get on it.
        assert logUploaderProvider != null;
        this.logUploaderProvider = logUploaderProvider;
        assert frontServiceProvider != null;
        this.frontServiceProvider = frontServiceProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert deviceStorageProvider != null;
        this.deviceStorageProvider = deviceStorageProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
    }

    public static MembersInjector<LogUtils> create(Provider<LogUploader> logUploaderProvider,
                                                   Provider<PieFsClient> frontServiceProvider,
                                                   Provider<EventBus> eventBusProvider,
                                                   Provider<PieDeviceStorage> deviceStorageProvider,
                                                   Provider<DiagnosticsReporter> userSessionProvider) {
        return new LogUtilsMembersInjector(
                logUploaderProvider, frontServiceProvider, eventBusProvider, deviceStorageProvider, userSessionProvider);
    }

    @Override
    public void injectMembers(LogUtils instance) {
        // Rejects a null target with an explicit message before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every field must be set before the LogUtils methods that use it run: userSession before
        // log collection, logUploader and eventBus before an upload finishes, and frontService and
        // deviceStorage before device log uploads.
        instance.logUploader = logUploaderProvider.get();
        instance.frontService = frontServiceProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.deviceStorage = deviceStorageProvider.get();
        instance.userSession = userSessionProvider.get();
    }

}
