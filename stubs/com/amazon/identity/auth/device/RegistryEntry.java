// Stand-in for the identity SDK's RegistryEntry (not served by any registry): an app in the
// account registry, and whether it makes the device data.
package com.amazon.identity.auth.device;

public final class RegistryEntry {
    private final String packageName;
    private final boolean generatesDeviceData;

    public RegistryEntry(String packageName, boolean generatesDeviceData) {
        this.packageName = packageName;
        this.generatesDeviceData = generatesDeviceData;
    }

    public boolean generatesDeviceData() {
        return generatesDeviceData;
    }
}
