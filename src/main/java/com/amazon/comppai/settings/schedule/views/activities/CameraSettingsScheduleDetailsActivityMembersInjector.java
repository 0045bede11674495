/*
 * Dagger members injector that, on each injectMembers call, sets the schedule details activity's
 * view model field from the provider given to the constructor or to create.
 */
package com.amazon.comppai.settings.schedule.views.activities;

import dagger.MembersInjector;

import com.amazon.comppai.settings.schedule.viewmodel.ScheduleDetailsViewModel;

import javax.inject.Provider;

public final class CameraSettingsScheduleDetailsActivityMembersInjector implements MembersInjector<CameraSettingsScheduleDetailsActivity> {
    private final Provider<ScheduleDetailsViewModel> viewModelProvider;

    public CameraSettingsScheduleDetailsActivityMembersInjector(
            Provider<ScheduleDetailsViewModel> viewModelProvider) {
        // The assert only checks when Java assertions are enabled.
        assert viewModelProvider != null;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<CameraSettingsScheduleDetailsActivity> create(
            Provider<ScheduleDetailsViewModel> viewModelProvider) {
        return new CameraSettingsScheduleDetailsActivityMembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(CameraSettingsScheduleDetailsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every call, so its scoping decides whether activities share one
        // view model.
        instance.viewModel = viewModelProvider.get();
    }
}
