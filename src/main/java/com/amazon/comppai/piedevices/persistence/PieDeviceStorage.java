/*
 * Stores PieDevice entries in the inherited EntityCache, keyed by each device's identifier string.
 * The comparator orders primary devices first and the rest by ascending creation date. The by-id
 * methods convert a DeviceIdentifier to its string form and delegate to the cache.
 */
package com.amazon.comppai.piedevices.persistence;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.EntityCache;

import java.util.Comparator;
import java.util.List;

public class PieDeviceStorage extends EntityCache<PieDevice> {
    /**
     * For two non-primary devices created at 100 and 200, dateDiff is -100, so the older device
     * sorts first.
     */
    private static final Comparator<PieDevice> RECENCY_COMPARATOR = (pie1, pie2) -> {
        final long dateDiff = pie1.getCreationDate() - pie2.getCreationDate();
        if (pie1.isPrimary()) {
            // Primary devices always sort before others
            return -1;
        } else if (pie2.isPrimary() || dateDiff > 0) {
            // The other device is primary, or this one was created later
            return 1;
        } else if (dateDiff < 0) {
            return -1;
        } else {
            return 0;
        }
    };

    public PieDeviceStorage(final PreferenceStoreWrapper storage) {
        super(storage, PieDevice.class);
    }

    @Override
    protected String keyOf(final PieDevice item) {
        return item.getIdentifierString();
    }

    /**
     * Returns the one shared SENTINEL instance as the change event, so every change yields the
     * same object.
     */
    @Override
    protected Object getChangeEvent() {
        return SENTINEL;
    }

    @Override
    protected Comparator<PieDevice> getComparator() {
        return RECENCY_COMPARATOR;
    }

    /**
     * Looks up by deviceId.toString(), which finds a device only when that string equals what
     * keyOf returned for it.
     */
    public PieDevice getDeviceById(final DeviceIdentifier deviceId) {
        return getItem(deviceId.toString());
    }

    public List<PieDevice> getAllDevices() {
        return getAllItems();
    }

    public void removeDeviceById(final DeviceIdentifier deviceId) {
        removeItem(deviceId.toString());
    }


    public static class Sentinel {}
    public static final Sentinel SENTINEL = new Sentinel();

    public static class PieDeviceNotFoundException extends Exception {
        public PieDeviceNotFoundException(final String message) {
            super(message);
        }
    }
}
