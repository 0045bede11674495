// Stand-in for the identity SDK's CoreRegistry (not served by any registry): marks the SDK's core
// as set up, once per process.
package com.amazon.identity.auth.device;

public final class CoreRegistry {
    private static final CoreRegistry INSTANCE = new CoreRegistry();
    private boolean initialized;

    private CoreRegistry() {
    }

    public static CoreRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        initialized = true;
    }
}
