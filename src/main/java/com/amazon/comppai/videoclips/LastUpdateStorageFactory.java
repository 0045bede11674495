/*
 * Supplies the preference store that VideoClipsModule opens under its last-update name. Each get()
 * takes a StorageFactory from its provider, asks the module to create that named store, and turns
 * a null result into a NullPointerException.
 */
package com.amazon.comppai.videoclips;


import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LastUpdateStorageFactory implements Factory<PreferenceStoreWrapper> {
    private final VideoClipsModule module;
    private final Provider<StorageFactory> storageProvider;

    public LastUpdateStorageFactory(VideoClipsModule module, Provider<StorageFactory> storageProvider) {
        assert module != null;
        this.module = module;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public PreferenceStoreWrapper get() {
        return provideLastUpdateStorage();
    }

    public PreferenceStoreWrapper provideLastUpdateStorage() {
        // The store name is fixed inside the module, so every call asks the StorageFactory for the
        // same store.
        return Preconditions.checkNotNull(module.provideLastUpdateStorage(storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferenceStoreWrapper> create(VideoClipsModule module, Provider<StorageFactory> storageProvider) {
        return new LastUpdateStorageFactory(module, storageProvider);
    }
}
