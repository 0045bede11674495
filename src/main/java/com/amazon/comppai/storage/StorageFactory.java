/*
 * Creates named preference stores that all share one Context and one Gson instance.
 */
package com.amazon.comppai.storage;

import android.content.Context;

import com.google.gson.Gson;

public class StorageFactory {
    private final Context context;
    private final Gson gson;

    public StorageFactory(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }

    public PreferenceStoreWrapper createStorage(String name) {
        // Each call wraps a new PreferenceStore and nothing is cached, so asking twice for the
        // same name gives two separate objects.
        return new PreferenceStoreWrapper(new PreferenceStore(name, context, gson));
    }

}
