/*
 * Writes cameras with chosen creation dates and primary flags through one PieDeviceStorage. It
 * reads them back through a fresh PieDeviceStorage over the same "cache-test" store. Every check
 * therefore sees what reached storage, not what the writing cache holds in memory.
 */
package com.amazon.comppai.utils;

import static org.junit.Assert.assertEquals;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.storage.StorageFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The stored cameras (PieDeviceStorage, an EntityCache): written through to their store, read
 * back by a later cache in order (primary first, then oldest), and replaced as a whole.
 */
public class EntityCacheTest extends AppTest {

    /**
     * The serial number also serves as the friendly name, so the names read back identify each
     * camera.
     */
    private static PieDevice camera(String dsn, long created, boolean primary) {
        PieDevice device = new PieDevice(new DeviceIdentifier(dsn, "A1CAM"));
        device.setFriendlyName(dsn);
        device.setCreationDate(created);
        device.setPrimary(primary);
        return device;
    }

    /**
     * Builds a new StorageFactory and cache on every call, so the result reflects only the store's
     * contents and the reading cache's ordering.
     */
    private List<String> namesInStore() {
        List<String> names = new ArrayList<>();
        StorageFactory storages = new StorageFactory(app, app.getAppComponent().getGson());
        for (PieDevice device : new PieDeviceStorage(storages.createStorage("cache-test")).getAllDevices()) {
            names.add(device.getFriendlyName());
        }
        return names;
    }

    @Test
    public void camerasAreWrittenThroughReadBackInOrderAndReplacedAsAWhole() {
        StorageFactory storages = new StorageFactory(app, app.getAppComponent().getGson());
        PieDeviceStorage cameras = new PieDeviceStorage(storages.createStorage("cache-test"));
        PieDevice newer = camera("NEWER", 2000, false);
        // NEWER is written before OLDER. The read-back must still put OLDER (1000) ahead of NEWER
        // (2000), which shows the order comes from creation date, not from write order.
        cameras.replaceItems(Arrays.asList(newer, camera("OLDER", 1000, false)));
        // PRIMARY is the newest, at 3000, yet it is expected first, because primary outranks age.
        cameras.saveItem(camera("PRIMARY", 3000, true));
        // Updating a camera the cache does not hold adds nothing.
        cameras.updateItem(camera("UNKNOWN", 500, false));

        // The expected order is PRIMARY, then OLDER at 1000, then NEWER at 2000. UNKNOWN is absent
        // because updating it added nothing.
        assertEquals(Arrays.asList("PRIMARY", "OLDER", "NEWER"), namesInStore());

        // Replacing the items with NEWER alone must remove PRIMARY and OLDER from the store as
        // well, rather than merge with them.
        cameras.replaceItems(Collections.singletonList(newer));
        assertEquals(Collections.singletonList("NEWER"), namesInStore());
        // The writing cache's own count agrees with the store: one camera.
        assertEquals(1, cameras.count());
    }
}
