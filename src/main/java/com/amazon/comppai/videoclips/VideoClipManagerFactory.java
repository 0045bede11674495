/*
 * Builds a VideoClipPollingManager for Dagger in two steps: constructor injection from seven
 * providers, then member injection through the supplied MembersInjector for any remaining
 * injectable members. createInstance reads every provider once per call, in parameter order. The
 * scope of each dependency is therefore decided by its provider, not here.
 */
package com.amazon.comppai.videoclips;


import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import org.greenrobot.eventbus.EventBus;

/**
 * Builds a new VideoClipPollingManager on every call; nothing here caches the instance, so any sharing
 * has to come from whoever holds this factory.
 */
public final class VideoClipManagerFactory implements Factory<VideoClipPollingManager> {
    /**
     * The injector runs after construction, so the members it sets are not yet available inside
     * the VideoClipPollingManager constructor.
     */
    private final MembersInjector<VideoClipPollingManager> injector;
    private final Provider<Context> context;
    private final Provider<PieCloudDriveClient> cloudDriveClient;
    private final Provider<DatabaseClipCache> clipCache;
    /**
     * Both LastUpdateStorageFactory and PendingDownloadsStorageFactory produce this type. Which
     * store arrives here is decided by whoever creates this factory.
     */
    private final Provider<PreferenceStoreWrapper> storage;
    private final Provider<EventBus> eventBus;
    private final Provider<AuthManager> authManager;
    private final Provider<AppExecutors> utilities;

    public VideoClipManagerFactory(MembersInjector<VideoClipPollingManager> injector, Provider<Context> context, Provider<PieCloudDriveClient> cloudDriveClient, Provider<DatabaseClipCache> clipCache, Provider<PreferenceStoreWrapper> storage, Provider<EventBus> eventBus, Provider<AuthManager> authManager, Provider<AppExecutors> utilities) {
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
    public VideoClipPollingManager get() {
        return createInstance();
    }

    public VideoClipPollingManager createInstance() {
        // MembersInjectors.injectMembers runs the injector on the new instance and returns that
        // same instance. The arguments must stay in the order of the VideoClipPollingManager
        // constructor's parameters.
        return MembersInjectors.injectMembers(injector, new VideoClipPollingManager(context.get(), cloudDriveClient.get(), clipCache.get(), storage.get(), eventBus.get(), authManager.get(), utilities.get()));
    }

    public static Factory<VideoClipPollingManager> create(MembersInjector<VideoClipPollingManager> injector, Provider<Context> context, Provider<PieCloudDriveClient> cloudDriveClient, Provider<DatabaseClipCache> clipCache, Provider<PreferenceStoreWrapper> storage, Provider<EventBus> eventBus, Provider<AuthManager> authManager, Provider<AppExecutors> utilities) {
        return new VideoClipManagerFactory(injector, context, cloudDriveClient, clipCache, storage, eventBus, authManager, utilities);
    }
}
