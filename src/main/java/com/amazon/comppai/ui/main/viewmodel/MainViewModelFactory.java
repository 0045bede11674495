package com.amazon.comppai.ui.main.viewmodel;

import a.a.c;
import a.a.f;
import a.b_2;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter;

/**
 * Factory for {@link MainViewModel}
 */
public final class MainViewModelFactory implements c {
    /**
     * Injects members into each MainViewModel after it is constructed.
     */
    private final b_2<MainViewModel> mainViewModelProvider;

    private final javax.a.a_2<AuthManager> authManagerProvider;
    private final javax.a.a_2<PieDeviceStorage> deviceStorageProvider;
    private final javax.a.a_2<MetricsRecorder> metricsProvider;
    private final javax.a.a_2<NavigationAdapter> drawerViewProvider;

    /**
     * Generic provider entry point. Every call builds a new view model.
     */
    @Override
    public Object c() {
        return createViewModel();
    }

    public MainViewModelFactory(b_2<MainViewModel> mainViewModelProvider, javax.a.a_2<AuthManager> authManagerProvider, javax.a.a_2<PieDeviceStorage> deviceStorageProvider, javax.a.a_2<MetricsRecorder> metricsProvider, javax.a.a_2<NavigationAdapter> drawerViewProvider) {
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
        // passed, with the members injector, to f.a, and its result is returned.
        return f.a(this.mainViewModelProvider, new MainViewModel(authManagerProvider.c(), deviceStorageProvider.c(), metricsProvider.c(), drawerViewProvider.c()));
    }

    public static c<MainViewModel> create(b_2<MainViewModel> mainViewModelProvider, javax.a.a_2<AuthManager> authManagerProvider, javax.a.a_2<PieDeviceStorage> deviceStorageProvider, javax.a.a_2<MetricsRecorder> metricsProvider, javax.a.a_2<NavigationAdapter> drawerViewProvider) {
        return new MainViewModelFactory(mainViewModelProvider, authManagerProvider, deviceStorageProvider, metricsProvider, drawerViewProvider);
    }

}
