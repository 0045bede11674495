package com.amazon.comppai.videoclips;

import android.content.Context;
import android.net.Uri;

import com.amazon.comppai.networking.PieHttpURLConnectionFactory;
import com.amazon.comppai.networking.piefrontservice.config.RetryInterceptor;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.videoclips.networking.ResponseStatusInterceptor;
import com.amazon.comppai.videoclips.networking.RetryPolicyKt;
import com.amazon.comppai.videoclips.networking.TranscodeService;
import com.google.android.exoplayer2.g;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.c;
import com.google.android.exoplayer2.z;

import java.util.ArrayList;
import java.util.List;

import okhttp3.w;

/**
 * Provider methods that build the video clip networking, storage and playback objects; each call
 * returns a new object.
 */
public class VideoClipsModule {
    public com.amazon.clouddrive.c.a_2 provideCloudDriveClient(final PieHttpURLConnectionFactory networkClient) {
        // This user agent string is also sent by the cache data source factory and by every media
        // source built in provideMediaSourceFactory.
        com.amazon.clouddrive.b.b_2 factory = new com.amazon.clouddrive.b.b_2("PIEAndroidApp/1.0");
        factory.b("YOUR_CLOUD_DRIVE_APP_ID");
        com.amazon.clouddrive.a.a_2 connector = ComppaiHttpConnector.create(networkClient);
        com.amazon.clouddrive.b.a_2 tokenStore = new com.amazon.clouddrive.b.a_2(connector);
        return new com.amazon.clouddrive.c.a_2(tokenStore, factory);
    }

    /**
     * The name passed here keys the storage, so changing it points the app at a different store.
     */
    public PreferenceStoreWrapper provideLastUpdateStorage(final StorageFactory storageFactory) {
        return storageFactory.createStorage("video_clips_last_update_timestamp");
    }

    /**
     * Also keyed by name; it must stay distinct from the last update storage name or the two
     * stores would overlap.
     */
    public PreferenceStoreWrapper providePendingDownloadsStorage(final StorageFactory storageFactory) {
        return storageFactory.createStorage("pending_video_clip_downloads");
    }

    public Cache provideCache(final Context context) {
        // a fifth of the usable space, at most 300 MB
        final long cacheSize = Math.min(context.getCacheDir().getAbsoluteFile().getUsableSpace() / 5L, 300000000L);
        final com.google.android.exoplayer2.upstream.cache.m cacheEvictor = new com.google.android.exoplayer2.upstream.cache.m(cacheSize);
        // The cache lives in the app cache directory, the same directory whose usable space set
        // its size limit.
        final Cache cache = new com.google.android.exoplayer2.upstream.cache.n(context.getCacheDir(), cacheEvictor);
        return cache;
    }

    public com.google.android.exoplayer2.upstream.cache.b_2 provideCacheDataSourceFactory(final w httpClient, final Cache cache) {

        com.google.android.exoplayer2.c.a.a_2 upstreamFactory = new com.google.android.exoplayer2.c.a.a_2(httpClient, "PIEAndroidApp/1.0", null);

        // Passes 3 as a flag argument alongside the cache and the upstream factory.
        return new com.google.android.exoplayer2.upstream.cache.b_2(cache, upstreamFactory, 3);
    }

    public VideoPlayer.PlayerEngine provideMediaSourceFactory(final Context context, final w httpClient, final Cache cache) {
        // Keeps released players in a list and hands them out again, so a new player is built only
        // when the list is empty.
        return new VideoPlayer.PlayerEngine() {

            private final List<z> sources = new ArrayList<>();

            @Override
            public z createPlayer() {
                // Players are reused in the order they were released. The list is not
                // synchronized, so all callers must stay on one thread.
                return sources.isEmpty() ? g.a(context, new com.google.android.exoplayer2.d.b_2()) : sources.remove(0);
            }

            @Override
            public void releasePlayer(z player) {
                // A released player is stored without any check, so releasing the same player
                // twice puts it in the list twice.
                sources.add(player);
            }

            @Override
            public void releaseAll() {
                // Frees only the pooled players; any player still handed out is left alone.
                for (com.google.android.exoplayer2.s source : sources) {
                    source.c();
                }
                sources.clear();
            }

            @Override
            public com.google.android.exoplayer2.source.k createMediaSource(Uri uri, String videoUrl, com.google.android.exoplayer2.upstream.l<com.google.android.exoplayer2.upstream.e> eventListener) {
                // A new upstream factory is built for each source so that this load's listener
                // hears about its transfers.
                com.google.android.exoplayer2.c.a.b_2 upstreamFactory = new com.google.android.exoplayer2.c.a.b_2(httpClient, "PIEAndroidApp/1.0", eventListener);

                c cacheFactory = new c(cache, upstreamFactory);

                com.google.android.exoplayer2.upstream.i dataFactory = new com.google.android.exoplayer2.upstream.i(context, null,
                        cacheFactory);

                h.a_2 sourceFactory = new h.a_2(dataFactory);
                // Gives the video URL to the source factory before the source is built.
                sourceFactory.a(videoUrl);

                return sourceFactory.a(uri);
            }
        };
    }

    public TranscodeService provideVideoClipsService(w httpClient, retrofit2.a.a.a_2 retrofitFactory, com.google.gson.f gson, DebugSettings debugSettings) {
        // Adds the retry interceptor first and the status interceptor second to a copy of the
        // shared client, so the shared client itself is unchanged.
        w client = httpClient.x().a(new RetryInterceptor(gson, RetryPolicyKt.retryPolicy())).a(new ResponseStatusInterceptor()).a();

        // The base URL is read from the debug settings each time a service is built.
        return new retrofit2.m.a_2().a(debugSettings.getPiefsEndpointUrl()).a(retrofitFactory).a(client).a().a(TranscodeService.class);
    }
}
