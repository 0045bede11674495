package com.amazon.comppai.storage;

import android.content.Context;

import com.google.gson.f;

/**
 * Builds a new StorageFactory on every request, drawing context and serializer from their
 * providers at that time.
 */
public final class StorageFactoryProvider implements a.a.c {
    private final javax.a.a_2<Context> contextProvider;

    private final javax.a.a_2<f> gsonProvider;

    @Override
    public Object c() {
        return newStorageFactory();
    }

    public StorageFactoryProvider(
            javax.a.a_2<Context> contextProvider, javax.a.a_2<f> gsonProvider) {
        // Asserts run only when enabled, so null providers are usually not caught here.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    public StorageFactory newStorageFactory() {
        return new StorageFactory(contextProvider.c(), gsonProvider.c());
    }

    public static a.a.c<StorageFactory> create(
            javax.a.a_2<Context> contextProvider, javax.a.a_2<f> gsonProvider) {
        return new StorageFactoryProvider(contextProvider, gsonProvider);
    }
}
