/*
 * Supplies the preference store that VideoClipsModule opens under its pending-downloads name. Each
 * get() takes a StorageFactory from its provider, asks the module for that store, and turns a null
 * result into a NullPointerException.
 */
package com.amazon.comppai.videoclips;


import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PendingDownloadsStorageFactory implements Factory<PreferenceStoreWrapper> {
    private final VideoClipsModule module;
    private final Provider<StorageFactory> storageProvider;

    public PendingDownloadsStorageFactory(VideoClipsModule module, Provider<StorageFactory> storageProvider) {
        assert module != null;
        this.module = module;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public PreferenceStoreWrapper get() {
        return providePendingDownloadsStorage();
    }

    public PreferenceStoreWrapper providePendingDownloadsStorage() {
        // The result has the same type as the store from LastUpdateStorageFactory. Only the name
        // the module passes to createStorage tells the two apart.
        return Preconditions.checkNotNull(module.providePendingDownloadsStorage(storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferenceStoreWrapper> create(VideoClipsModule module, Provider<StorageFactory> storageProvider) {
        return new PendingDownloadsStorageFactory(module, storageProvider);
    }
}
