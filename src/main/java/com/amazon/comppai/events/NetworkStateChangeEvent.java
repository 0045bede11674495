/*
 * Reports whether the network is available, reusing two cached instances so no new object is
 * allocated per event.
 */
package com.amazon.comppai.events;

/**
 * Event to handle network state changes.
 */

public class NetworkStateChangeEvent {
    private static final NetworkStateChangeEvent AVAILABLE = new NetworkStateChangeEvent(true);
    private static final NetworkStateChangeEvent UNAVAILABLE = new NetworkStateChangeEvent(false);

    public final boolean networkAvailable;

    private NetworkStateChangeEvent(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    /**
     * Returns a shared instance, so two calls with the same argument give the same object; the
     * private constructor makes this the only way to obtain one.
     */
    public static NetworkStateChangeEvent of(boolean networkAvailable) {
        return networkAvailable ? AVAILABLE : UNAVAILABLE;
    }

    @Override
    public String toString() {
        // Prints the flag under the key isNetworkAvailable.
        return "NetworkStateChangeEvent{" +
                "isNetworkAvailable=" + networkAvailable +
                '}';
    }
}
