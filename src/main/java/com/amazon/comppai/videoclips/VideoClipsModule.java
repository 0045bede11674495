/*
 * Holds the construction logic called by this package's Dagger factories; the module has no
 * fields, so each call builds new objects from its arguments. The ExoPlayer pieces meet at the
 * Cache argument: provideCache sizes and creates it, and both provideCacheDataSourceFactory and
 * the engine from provideMediaSourceFactory read and fill it over OkHttp. The CloudDrive client
 * and the TranscodeService take their endpoints from DebugSettings.
 */
package com.amazon.comppai.videoclips;

import android.content.Context;
import android.net.Uri;

import com.amazon.comppai.networking.PieHttpURLConnectionFactory;
import com.amazon.comppai.networking.piefrontservice.config.RetryInterceptor;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.videoclips.networking.ResponseStatusInterceptor;
import com.amazon.comppai.videoclips.networking.RetryPolicyKtKt;
import com.amazon.comppai.videoclips.networking.TranscodeService;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class VideoClipsModule {
    /**
     * The endpoint is read from DebugSettings each time a client is built. ComppaiHttpConnector
     * lets the AccountConfiguration open its connections through the given
     * PieHttpURLConnectionFactory.
     */
    public com.amazon.clouddrive.CloudDriveClient provideCloudDriveClient(final PieHttpURLConnectionFactory networkClient, final DebugSettings debugSettings) {
        com.amazon.clouddrive.ClientConfiguration factory = new com.amazon.clouddrive.ClientConfiguration("PIEAndroidApp/1.0");
        factory.setAppId("YOUR_CLOUD_DRIVE_APP_ID");
        factory.setEndpoint(debugSettings.getCloudDriveEndpointUrl());
        com.amazon.clouddrive.HttpConnector connector = ComppaiHttpConnector.create(networkClient);
        com.amazon.clouddrive.AccountConfiguration tokenStore = new com.amazon.clouddrive.AccountConfiguration(connector);
        return new com.amazon.clouddrive.CloudDriveClient(tokenStore, factory);
    }

    public PreferenceStoreWrapper provideLastUpdateStorage(final StorageFactory storageFactory) {
        return storageFactory.createStorage("video_clips_last_update_timestamp");
    }

    public PreferenceStoreWrapper providePendingDownloadsStorage(final StorageFactory storageFactory) {
        return storageFactory.createStorage("pending_video_clip_downloads");
    }

    /**
     * Creates a new SimpleCache over the app cache directory on every call, sized once from the
     * free space at that moment.
     */
    public Cache provideCache(final Context context) {
        // a fifth of the usable space, at most 300 MB
        final long cacheSize = Math.min(context.getCacheDir().getAbsoluteFile().getUsableSpace() / 5L, 300000000L);
        // With 1,000,000,000 usable bytes the limit is 200,000,000; with 2,000,000,000 it is
        // capped at 300,000,000. Least recently used entries are evicted beyond the limit.
        final com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor cacheEvictor = new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(cacheSize);
        final Cache cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(context.getCacheDir(), cacheEvictor);
        return cache;
    }

    /**
     * The upstream has no transfer listener, so data sources made from this factory, such as the
     * pre-fetcher's, report no transfers. Their reads go through the given Cache.
     */
    public CacheDataSourceFactory provideCacheDataSourceFactory(final OkHttpClient httpClient, final Cache cache) {

        com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory upstreamFactory = new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(httpClient, "PIEAndroidApp/1.0", null);

        return new CacheDataSourceFactory(cache, upstreamFactory, 3);
    }

    public VideoPlayer.PlayerEngine provideMediaSourceFactory(final Context context, final OkHttpClient httpClient, final Cache cache) {
        // The engine pools players. createPlayer takes the oldest returned player or builds a new
        // one, releasePlayer keeps a player without releasing it, and releaseAll frees only pooled
        // players, not those still handed out.
        return new VideoPlayer.PlayerEngine() {

            private final List<SimpleExoPlayer> sources = new ArrayList<>();

            @Override
            public SimpleExoPlayer createPlayer() {
                return sources.isEmpty() ? ExoPlayerFactory.newSimpleInstance(context, new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()) : sources.remove(0);
            }

            @Override
            public void releasePlayer(SimpleExoPlayer player) {
                sources.add(player);
            }

            @Override
            public void releaseAll() {
                for (com.google.android.exoplayer2.Player source : sources) {
                    source.release();
                }
                sources.clear();
            }

            // For each media source, OkHttp reports network transfers to eventListener, the cache
            // factory serves and stores bytes in the shared Cache, and DefaultDataSourceFactory
            // handles local schemes such as file itself. The custom key makes cached bytes follow
            // videoUrl, so two URIs with one videoUrl share them.
            @Override
            public com.google.android.exoplayer2.source.MediaSource createMediaSource(Uri uri, String videoUrl, com.google.android.exoplayer2.upstream.TransferListener<com.google.android.exoplayer2.upstream.DataSource> eventListener) {
                com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory upstreamFactory = new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(httpClient, "PIEAndroidApp/1.0", eventListener);

                CacheDataSourceFactory cacheFactory = new CacheDataSourceFactory(cache, upstreamFactory);

                com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, null,
                        cacheFactory);

                ExtractorMediaSource.Factory sourceFactory = new ExtractorMediaSource.Factory(dataFactory);
                sourceFactory.setCustomCacheKey(videoUrl);

                return sourceFactory.createMediaSource(uri);
            }
        };
    }

    public TranscodeService provideVideoClipsService(OkHttpClient httpClient, retrofit2.converter.gson.GsonConverterFactory retrofitFactory, com.google.gson.Gson gson, DebugSettings debugSettings) {
        // The derived client shares the injected client's connection pool. RetryInterceptor is
        // added first, so as the outer interceptor it sees whatever ResponseStatusInterceptor
        // returns or throws.
        OkHttpClient client = httpClient.newBuilder().addInterceptor(new RetryInterceptor(gson, RetryPolicyKtKt.retryPolicy())).addInterceptor(new ResponseStatusInterceptor()).build();

        return new retrofit2.Retrofit.Builder().baseUrl(debugSettings.getPiefsEndpointUrl()).addConverterFactory(retrofitFactory).client(client).build().create(TranscodeService.class);
    }
}
