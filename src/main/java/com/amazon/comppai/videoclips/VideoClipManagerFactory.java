package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.f;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

/**
 * Builds a new VideoClipManager2 on every call; nothing here caches the instance, so any sharing
 * has to come from whoever holds this factory.
 */
public final class VideoClipManagerFactory implements c<VideoClipManager2> {
    private final a.b_2<VideoClipManager2> injector;
    private final javax.a.a_2<Context> context;
    private final javax.a.a_2<PieCloudDriveClient> cloudDriveClient;
    private final javax.a.a_2<DatabaseClipCache> clipCache;
    private final javax.a.a_2<PreferenceStoreWrapper> storage;
    private final javax.a.a_2<org.greenrobot.eventbus.c> eventBus;
    private final javax.a.a_2<AuthManager> authManager;
    private final javax.a.a_2<AppExecutors> utilities;

    public VideoClipManagerFactory(a.b_2<VideoClipManager2> injector, javax.a.a_2<Context> context, javax.a.a_2<PieCloudDriveClient> cloudDriveClient, javax.a.a_2<DatabaseClipCache> clipCache, javax.a.a_2<PreferenceStoreWrapper> storage, javax.a.a_2<org.greenrobot.eventbus.c> eventBus, javax.a.a_2<AuthManager> authManager, javax.a.a_2<AppExecutors> utilities) {
        // The asserts only run when assertions are enabled, so a null provider can otherwise pass
        // through and fail later, at the first c() call.
        assert injector != null;
        this.injector = injector;
        assert context != null;
        this.context = context;
        assert cloudDriveClient != null;
        this.cloudDriveClient = cloudDriveClient;
        assert clipCache != null;
        this.clipCache = clipCache;
        assert storage != null;
        this.storage = storage;
        assert eventBus != null;
        this.eventBus = eventBus;
        assert authManager != null;
        this.authManager = authManager;
        assert utilities != null;
        this.utilities = utilities;
    }

    @Override
    public VideoClipManager2 c() {
        return createInstance();
    }

    /**
     * Every provider is asked for its value at creation time, in argument order, and the new
     * instance is passed through f.a together with the injector before it is returned.
     */
    public VideoClipManager2 createInstance() {
        return f.a(injector, new VideoClipManager2(context.c(), cloudDriveClient.c(), clipCache.c(), storage.c(), eventBus.c(), authManager.c(), utilities.c()));
    }

    /**
     * Static entry point; equivalent to calling the constructor with the same eight providers.
     */
    public static c<VideoClipManager2> create(a.b_2<VideoClipManager2> injector, javax.a.a_2<Context> context, javax.a.a_2<PieCloudDriveClient> cloudDriveClient, javax.a.a_2<DatabaseClipCache> clipCache, javax.a.a_2<PreferenceStoreWrapper> storage, javax.a.a_2<org.greenrobot.eventbus.c> eventBus, javax.a.a_2<AuthManager> authManager, javax.a.a_2<AppExecutors> utilities) {
        return new VideoClipManagerFactory(injector, context, cloudDriveClient, clipCache, storage, eventBus, authManager, utilities);
    }
}
