/*
 * Extends WifiNetwork with a priority, a frequency and a last-connected time, and folds all three
 * into equality and hashing on top of the base class's own comparison.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.util.ObjectHelper;

public class WifiNetworkExtended extends WifiNetwork {

    /**
     * Mixed into hashCode so that an extended network hashes differently from a plain WifiNetwork
     * with the same base fields.
     */
    private static final int classNameHashCode = ObjectHelper.hashString("com.amazon.credentiallocker.WifiNetworkExtended");
    private int priority;
    private int frequency;
    private long lastConnectedDateUtcMillis;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hashAll(super.hashCode(), classNameHashCode, priority, frequency, lastConnectedDateUtcMillis);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // The instanceof check also admits subclasses. super.equals must agree before the three
        // extra fields are compared.
        if (obj instanceof WifiNetworkExtended) {
            WifiNetworkExtended other = (WifiNetworkExtended) obj;
            isEqual = super.equals(obj)
                    && ObjectHelper.isEqual(priority, other.priority)
                    && ObjectHelper.isEqual(frequency, other.frequency)
                    && ObjectHelper.isEqual(lastConnectedDateUtcMillis, other.lastConnectedDateUtcMillis);
        }
        return isEqual;
    }
}
