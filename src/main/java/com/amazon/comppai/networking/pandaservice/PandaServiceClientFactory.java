/*
 * Dagger factory that builds a new PandaServiceClient on every get() or create() call; provider()
 * always returns the same stateless factory instance.
 */
package com.amazon.comppai.networking.pandaservice;

import dagger.internal.Factory;

public final class PandaServiceClientFactory implements Factory<PandaServiceClient> {
    private static final PandaServiceClientFactory INSTANCE = new PandaServiceClientFactory();

    @Override
    public PandaServiceClient get() {
        return create();
    }

    public PandaServiceClient create() {
        return new PandaServiceClient();
    }

    public static Factory<PandaServiceClient> provider() {
        return INSTANCE;
    }
}
