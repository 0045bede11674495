/*
 * Dagger factory that wraps the PreferenceStoreWrapper from its provider in a new DebugSettings.
 */
package com.amazon.comppai.ui.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.amazon.comppai.storage.PreferenceStoreWrapper;

public final class DebugSettingsFactory implements Factory<DebugSettings> {
    private final Provider<PreferenceStoreWrapper> storageProvider;

    public DebugSettingsFactory(Provider<PreferenceStoreWrapper> storageProvider) {
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public DebugSettings get() {
        return newSettings();
    }

    /**
     * Creates a new DebugSettings on every call; each instance only forwards to the store it was
     * given, so instances over the same store report the same values.
     */
    public DebugSettings newSettings() {
        return new DebugSettings(storageProvider.get());
    }

    public static Factory<DebugSettings> create(Provider<PreferenceStoreWrapper> storageProvider) {
        return new DebugSettingsFactory(storageProvider);
    }
}
