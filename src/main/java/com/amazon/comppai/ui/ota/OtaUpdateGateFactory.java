/*
 * Dagger factory that builds an OtaUpdateGate around the DebugSettings its provider returns.
 */
package com.amazon.comppai.ui.ota;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.amazon.comppai.ui.settings.DebugSettings;

public final class OtaUpdateGateFactory implements Factory<OtaUpdateGate> {
    private final Provider<DebugSettings> settingsProvider;

    public OtaUpdateGateFactory(Provider<DebugSettings> settingsProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public OtaUpdateGate get() {
        return newGate();
    }

    /**
     * Constructs a new gate on every call, so the request and install flags set on one gate never
     * carry over to another gate from this factory.
     */
    public OtaUpdateGate newGate() {
        return new OtaUpdateGate(settingsProvider.get());
    }

    public static Factory<OtaUpdateGate> create(Provider<DebugSettings> settingsProvider) {
        return new OtaUpdateGateFactory(settingsProvider);
    }
}
