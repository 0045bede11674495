/*
 * Fills the injectable fields of an existing VideoClipPreFetcherService. injectMembers rejects a
 * null instance, then reads the providers one at a time in the order of the assignments and writes
 * each result into a field of the service. The one exception is the data source field, which gets
 * a lambda instead of a value. As a result, the CacheDataSourceFactory provider is consulted only
 * when the service asks for a data source, and again on each later request.
 */
package com.amazon.comppai.videoclips;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class PreFetcherServiceInjector implements MembersInjector<VideoClipPreFetcherService> {
    private final Provider<PieCloudDriveClient> cloudDriveClientProvider;
    private final Provider<DatabaseClipCache> clipCacheProvider;
    private final Provider<PieDeviceStorage> deviceStorageProvider;
    private final Provider<AppSettingsStore> settingsProvider;
    /**
     * Kept as a provider rather than a resolved factory, so the lambda set in injectMembers can
     * look the factory up at use time.
     */
    private final Provider<com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory> dataSourceCache;
    private final Provider<AuthManager> authManagerProvider;

    public PreFetcherServiceInjector(Provider<PieCloudDriveClient> cloudDriveClientProvider, Provider<DatabaseClipCache> clipCacheProvider, Provider<PieDeviceStorage> deviceStorageProvider, Provider<AppSettingsStore> settingsProvider, Provider<com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory> dataSourceCache, Provider<AuthManager> authManagerProvider) {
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

    public static MembersInjector<VideoClipPreFetcherService> create(Provider<PieCloudDriveClient> cloudDriveClientProvider, Provider<DatabaseClipCache> clipCacheProvider, Provider<PieDeviceStorage> deviceStorageProvider, Provider<AppSettingsStore> settingsProvider, Provider<com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory> dataSourceCache, Provider<AuthManager> authManagerProvider) {
        return new PreFetcherServiceInjector(cloudDriveClientProvider, clipCacheProvider, deviceStorageProvider, settingsProvider, dataSourceCache, authManagerProvider);
    }

    @Override
    public void injectMembers(VideoClipPreFetcherService instance) {
        if (instance == null) {
            // Thrown before any provider is read, so a null instance triggers no provider work.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If a provider throws, the fields assigned above it stay set and the fields below it keep
        // whatever values they already had.
        instance.cloudDriveClient = this.cloudDriveClientProvider.get();
        instance.clipStore = this.clipCacheProvider.get();
        instance.deviceStorage = this.deviceStorageProvider.get();
        instance.settings = this.settingsProvider.get();
        // each get() opens a new cache data source from the current factory
        instance.cacheProvider = () -> this.dataSourceCache.get().createDataSource();
        // The field named connectivity is filled from the AuthManager provider, not from a
        // separate connectivity source.
        instance.connectivity = this.authManagerProvider.get();
    }
}
