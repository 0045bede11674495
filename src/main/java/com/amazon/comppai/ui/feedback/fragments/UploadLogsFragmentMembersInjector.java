/*
 * Dagger members injector for UploadLogsFragment. It keeps one Provider per injected field and, on
 * injectMembers, takes a value from each and writes eventBus, logUploader and pieDeviceStorage
 * directly into the instance. Those fields are package-private, which is what lets this class in
 * the same package write them. create is a static factory that does the same as the constructor.
 */
package com.amazon.comppai.ui.feedback.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public final class UploadLogsFragmentMembersInjector implements MembersInjector<UploadLogsFragment> {
    private final Provider<EventBus> eventBusProvider;

    private final Provider<LogUtils> logUploaderProvider;

    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

    public UploadLogsFragmentMembersInjector(Provider<EventBus> eventBusProvider,
                                             Provider<LogUtils> logUploaderProvider,
                                             Provider<PieDeviceStorage> pieDeviceStorageProvider) {
        // These checks only run with assertions enabled; otherwise a null provider fails at its
        // get() during injection.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert logUploaderProvider != null;
        this.logUploaderProvider = logUploaderProvider;
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    }

    public static MembersInjector<UploadLogsFragment> create(
            Provider<EventBus> eventBusProvider,
            Provider<LogUtils> logUploaderProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider) {
        return new UploadLogsFragmentMembersInjector(
                eventBusProvider, logUploaderProvider, pieDeviceStorageProvider);
    }

    @Override
    public void injectMembers(UploadLogsFragment instance) {
        // A null target is rejected before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether instances are shared depends on each
        // provider's scope.
        instance.eventBus = eventBusProvider.get();
        instance.logUploader = logUploaderProvider.get();
        instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    }
}
