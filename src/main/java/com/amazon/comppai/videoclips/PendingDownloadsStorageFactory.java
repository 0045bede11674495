package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

/**
 * Gives out the module's pending downloads storage, and rejects null.
 */
public final class PendingDownloadsStorageFactory implements c<PreferenceStoreWrapper> {
    private final VideoClipsModule module;
    private final javax.a.a_2<StorageFactory> storageProvider;

    /**
     * The asserts are checked only when assertions are enabled.
     */
    public PendingDownloadsStorageFactory(VideoClipsModule module, javax.a.a_2<StorageFactory> storageProvider) {
        assert module != null;
        this.module = module;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public PreferenceStoreWrapper c() {
        return providePendingDownloadsStorage();
    }

    public PreferenceStoreWrapper providePendingDownloadsStorage() {
        // Asks the provider for its value on each call, so each call may create a new wrapper.
        return g.a(module.providePendingDownloadsStorage(storageProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<PreferenceStoreWrapper> create(VideoClipsModule module, javax.a.a_2<StorageFactory> storageProvider) {
        return new PendingDownloadsStorageFactory(module, storageProvider);
    }
}
