/*
 * Dagger factory that builds a StorageFactory from a Context provider and a Gson provider. It asks
 * both providers again on every get call, so each call returns a new StorageFactory.
 */
package com.amazon.comppai.storage;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.google.gson.Gson;

public final class StorageFactoryProvider implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    @Override
    public Object get() {
        return newStorageFactory();
    }

    public StorageFactoryProvider(
            Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        // These checks run only when Java assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    public StorageFactory newStorageFactory() {
        return new StorageFactory(contextProvider.get(), gsonProvider.get());
    }

    /**
     * Static entry point that returns this factory through the Factory interface.
     */
    public static Factory<StorageFactory> create(
            Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return new StorageFactoryProvider(contextProvider, gsonProvider);
    }
}
