/*
 * Checks PieDevice built from a service Device that lists no motion zones.
 */
package com.amazon.comppai.piedevices.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.networking.piefrontservice.model2.Device;
import com.google.gson.Gson;

import org.junit.Test;

/** A camera as the service lists it. */
public class PieDeviceTest extends AppTest {

    @Test
    public void aCameraListedWithoutZonesHasNoneAndCopiesToAnEqualOne() {
        // The JSON carries no motion-zone field at all.
        PieDevice device = PieDevice.fromResponse(new Gson().fromJson(
                "{\"dsn\":\"DSNPORCH01\",\"deviceType\":\"A1CAM\",\"friendlyName\":\"Porch\"}", Device.class));

        // A missing zone list reads as empty, not null.
        assertTrue(device.getMotionZones().isEmpty());
        PieDevice copy = new PieDevice(device);
        // The copy constructor gives a device that is equal to the original and has the same hash
        // code.
        assertEquals(device, copy);
        assertEquals(device.hashCode(), copy.hashCode());
    }
}
