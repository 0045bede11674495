/*
 * Dagger members injector for the scheduling activity: injectMembers fills its front service
 * client and device storage fields from the two providers passed to the constructor or to create.
 */
package com.amazon.comppai.settings.schedule.views.activities;

import dagger.MembersInjector;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import javax.inject.Provider;

public final class CameraSettingsSchedulingActivityMembersInjector implements MembersInjector<CameraSettingsSchedulingActivity> {
    private final Provider<PieFsClient> frontServiceProvider;

    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

    public CameraSettingsSchedulingActivityMembersInjector(
            Provider<PieFsClient> frontServiceProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider) {
        // The asserts only check when Java assertions are enabled.
        assert frontServiceProvider != null;
        this.frontServiceProvider = frontServiceProvider;
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    }

    public static MembersInjector<CameraSettingsSchedulingActivity> create(
            Provider<PieFsClient> frontServiceProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider) {
        return new CameraSettingsSchedulingActivityMembersInjector(
                frontServiceProvider, pieDeviceStorageProvider);
    }

    @Override
    public void injectMembers(CameraSettingsSchedulingActivity instance) {
        // A null activity is rejected before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both providers are asked on every call, so their scoping decides whether the instances
        // are shared.
        instance.pieFrontService = frontServiceProvider.get();
        instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    }
}
