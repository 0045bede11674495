package com.amazon.comppai.videoclips;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

/**
 * Fills the fields of a VideoClipPreFetcherService that already exists, instead of constructing
 * one.
 */
public final class PreFetcherServiceInjector implements a.b_2<VideoClipPreFetcherService> {
    private final javax.a.a_2<PieCloudDriveClient> cloudDriveClientProvider;
    private final javax.a.a_2<DatabaseClipCache> clipCacheProvider;
    private final javax.a.a_2<PieDeviceStorage> deviceStorageProvider;
    private final javax.a.a_2<AppSettingsStore> settingsProvider;
    private final javax.a.a_2<com.google.android.exoplayer2.upstream.cache.b_2> dataSourceCache;
    private final javax.a.a_2<AuthManager> authManagerProvider;

    /**
     * The asserts only check for null when assertions are enabled; with them off, a null provider
     * is stored and fails on first use.
     */
    public PreFetcherServiceInjector(javax.a.a_2<PieCloudDriveClient> cloudDriveClientProvider, javax.a.a_2<DatabaseClipCache> clipCacheProvider, javax.a.a_2<PieDeviceStorage> deviceStorageProvider, javax.a.a_2<AppSettingsStore> settingsProvider, javax.a.a_2<com.google.android.exoplayer2.upstream.cache.b_2> dataSourceCache, javax.a.a_2<AuthManager> authManagerProvider) {
        assert cloudDriveClientProvider != null;
        this.cloudDriveClientProvider = cloudDriveClientProvider;
        assert clipCacheProvider != null;
        this.clipCacheProvider = clipCacheProvider;
        assert deviceStorageProvider != null;
        this.deviceStorageProvider = deviceStorageProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert dataSourceCache != null;
        this.dataSourceCache = dataSourceCache;
        assert authManagerProvider != null;
        this.authManagerProvider = authManagerProvider;
    }

    public static a.b_2<VideoClipPreFetcherService> create(javax.a.a_2<PieCloudDriveClient> cloudDriveClientProvider, javax.a.a_2<DatabaseClipCache> clipCacheProvider, javax.a.a_2<PieDeviceStorage> deviceStorageProvider, javax.a.a_2<AppSettingsStore> settingsProvider, javax.a.a_2<com.google.android.exoplayer2.upstream.cache.b_2> dataSourceCache, javax.a.a_2<AuthManager> authManagerProvider) {
        return new PreFetcherServiceInjector(cloudDriveClientProvider, clipCacheProvider, deviceStorageProvider, settingsProvider, dataSourceCache, authManagerProvider);
    }

    @Override
    public void a(VideoClipPreFetcherService instance) {
        // A null instance is rejected before any provider is asked for a value, so no provider
        // work is done for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every field except the data source cache gets the provider's current value at injection
        // time; calling a() again assigns the values again.
        instance.cloudDriveClient = this.cloudDriveClientProvider.c();
        instance.clipCache = this.clipCacheProvider.c();
        instance.pieDeviceStorage = this.deviceStorageProvider.c();
        instance.settingsStore = this.settingsProvider.c();
        // the provider itself is injected, not its value
        instance.cacheDataSourceFactoryProvider = this.dataSourceCache;
        instance.authManager = this.authManagerProvider.c();
    }
}
