// Stand-in for the identity SDK's RequestQueue (not served by any registry): one of the parts that
// DeviceServicesInitializer readies; this app's account store needs nothing more from it.
package com.amazon.identity.auth.device;

public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public void initialize() {
    }
}
