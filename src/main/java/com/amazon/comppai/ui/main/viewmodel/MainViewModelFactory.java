/*
 * Creates MainViewModel instances. It takes each constructor dependency from its provider, builds
 * the model, and passes it with the members injector to MembersInjectors.injectMembers. get
 * delegates to createViewModel, so each call builds a new view model and asks every provider
 * again. The static create only wraps the constructor.
 */
package com.amazon.comppai.ui.main.viewmodel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter;

/**
 * Factory for {@link MainViewModel}
 */
public final class MainViewModelFactory implements Factory<MainViewModel> {
    private final MembersInjector<MainViewModel> mainViewModelProvider;

    private final Provider<AuthManager> authManagerProvider;
    private final Provider<PieDeviceStorage> deviceStorageProvider;
    private final Provider<MetricsRecorder> metricsProvider;
    private final Provider<NavigationAdapter> drawerViewProvider;

    @Override
    public MainViewModel get() {
        return createViewModel();
    }

    public MainViewModelFactory(MembersInjector<MainViewModel> mainViewModelProvider, Provider<AuthManager> authManagerProvider, Provider<PieDeviceStorage> deviceStorageProvider, Provider<MetricsRecorder> metricsProvider, Provider<NavigationAdapter> drawerViewProvider) {
        // These asserts run only when JVM assertions are enabled. Otherwise a null provider shows
        // up as a NullPointerException on the first get.
        assert mainViewModelProvider != null;
        this.mainViewModelProvider = mainViewModelProvider;
        assert authManagerProvider != null;
        this.authManagerProvider = authManagerProvider;
        assert deviceStorageProvider != null;
        this.deviceStorageProvider = deviceStorageProvider;
        assert metricsProvider != null;
        this.metricsProvider = metricsProvider;
        assert drawerViewProvider != null;
        this.drawerViewProvider = drawerViewProvider;
    }

    public MainViewModel createViewModel() {
        // Each dependency is fetched from its provider per call. The constructed model is then
        // passed, with the members injector, to MembersInjectors.injectMembers, and its result is returned.
        return MembersInjectors.injectMembers(this.mainViewModelProvider, new MainViewModel(authManagerProvider.get(), deviceStorageProvider.get(), metricsProvider.get(), drawerViewProvider.get()));
    }

    public static Factory<MainViewModel> create(MembersInjector<MainViewModel> mainViewModelProvider, Provider<AuthManager> authManagerProvider, Provider<PieDeviceStorage> deviceStorageProvider, Provider<MetricsRecorder> metricsProvider, Provider<NavigationAdapter> drawerViewProvider) {
        return new MainViewModelFactory(mainViewModelProvider, authManagerProvider, deviceStorageProvider, metricsProvider, drawerViewProvider);
    }

}
