// Stand-in for the identity SDK's CoreRegistry (not served by any registry): one of the parts that
// DeviceServicesInitializer readies; this app's account store needs nothing more from it.
package com.amazon.identity.auth.device;

public final class CoreRegistry {
    private static final CoreRegistry INSTANCE = new CoreRegistry();

    private CoreRegistry() {
    }

    public static CoreRegistry getInstance() {
        return INSTANCE;
    }

    public void initialize() {
    }
}
