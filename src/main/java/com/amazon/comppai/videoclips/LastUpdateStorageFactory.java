package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

/**
 * Gives out the module's last update timestamp storage, and rejects null.
 */
public final class LastUpdateStorageFactory implements c<PreferenceStoreWrapper> {
    private final VideoClipsModule module;
    private final javax.a.a_2<StorageFactory> storageProvider;

    /**
     * The asserts are checked only when assertions are enabled.
     */
    public LastUpdateStorageFactory(VideoClipsModule module, javax.a.a_2<StorageFactory> storageProvider) {
        assert module != null;
        this.module = module;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public PreferenceStoreWrapper c() {
        return provideLastUpdateStorage();
    }

    public PreferenceStoreWrapper provideLastUpdateStorage() {
        // Asks the storage provider for its value on every call and passes it to the module.
        return g.a(module.provideLastUpdateStorage(storageProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<PreferenceStoreWrapper> create(VideoClipsModule module, javax.a.a_2<StorageFactory> storageProvider) {
        return new LastUpdateStorageFactory(module, storageProvider);
    }
}
