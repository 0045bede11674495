package com.amazon.comppai.networking.pandaservice;

import a.a.c;

/**
 * Stateless provider that builds a new client on every call rather than reusing one.
 */
public final class PandaServiceClientFactory implements c<PandaServiceClient> {
    /**
     * One shared instance is enough because create keeps no state between calls.
     */
    private static final PandaServiceClientFactory INSTANCE = new PandaServiceClientFactory();

    @Override
    public PandaServiceClient c() {
        return create();
    }

    public PandaServiceClient create() {
        return new PandaServiceClient();
    }

    public static c<PandaServiceClient> provider() {
        return INSTANCE;
    }
}
