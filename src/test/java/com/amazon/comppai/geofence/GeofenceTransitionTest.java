package com.amazon.comppai.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** A geofence crossing, as the location service delivers it, reported to the camera service. */
public class GeofenceTransitionTest extends AppTest {
    /**
     * The camera's serial and type are embedded in the fence's request id, which is the only place
     * a crossing names its camera.
     */
    private static final DeviceIdentifier GATE = new DeviceIdentifier("DSNGEOFN01", "A1GEOCAM");

    private Activity main;

    /** The camera page's live view streams on its own threads until its screen stops. */

    /** What the location service broadcasts for a crossing of the camera's fence. */
    private static Intent crossing(int transition) {
        // The request id joins a fixed prefix, the coordinates, the serial and the device type
        // with underscores. build() rejects a fence that has no region, expiration or transition
        // types, so all of them are set.
        Geofence fence = new Geofence.Builder()
                .setRequestId("GEOFENCE_ID__47.6_-122.3_" + GATE.getDsn() + "_" + GATE.getDeviceType())
                .setCircularRegion(47.6, -122.3, 200f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        ArrayList<byte[]> fences = new ArrayList<>();
        // The fences travel as a list of serialized SafeParcelable bytes under the location
        // library's extra, alongside the transition code. The cast relies on the built Geofence
        // being a SafeParcelable.
        fences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence));
        return new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    /** Delivers the crossing to the app's receiver, runs the service it starts, and waits for the camera's stored flag. */
    private PieDevice deliver(int transition, boolean inside) throws InterruptedException {
        // The receiver is called directly. The only effect checked is that it starts the job
        // service, which Robolectric records instead of running.
        new GeofenceBroadcastReceiver().onReceive(app, crossing(transition));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GeofenceTransitionJobIntentService.class.getName(), started.getComponent().getClassName());
        // The started intent is handed to a real service instance. Its effect on storage shows up
        // later, so the loop polls every 50 ms for up to 5 s and stops as soon as the stored flag
        // matches inside.
        Robolectric.buildService(GeofenceTransitionJobIntentService.class, started).create().startCommand(0, 1);
        PieDeviceStorage devices = app.getAppComponent().getPieDeviceStorage();
        for (int i = 0; i < 100 && devices.getDeviceById(GATE).isInsideGeofenceZone() != inside; i++) {
            Thread.sleep(50);
            idle();
        }
        // When the flag never matches, the device returned still carries the wrong flag, and the
        // caller's assertion fails on it.
        return devices.getDeviceById(GATE);
    }

    @Test
    public void enteringAndLeavingTheCamerasFenceReachesTheServiceAndIsStoredPerCamera() throws Exception {
        StandInsApplication.PIE_FS.addDevice(GATE.getDsn(), GATE.getDeviceType(), "Gate");
        main = signIn();
        PieDeviceStorage devices = app.getAppComponent().getPieDeviceStorage();
        // The device list is synced after sign-in on other threads, so the test waits up to 5 s
        // for the camera to appear in storage.
        for (int i = 0; i < 100 && devices.getDeviceById(GATE) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(devices.getDeviceById(GATE));
        // Crossings are reported for the app's instance at the service, which the sign-in registers.
        assertNotNull(awaitAppInstance());

        PieDevice entered = deliver(Geofence.GEOFENCE_TRANSITION_ENTER, true);
        assertTrue(entered.isInsideGeofenceZone());
        // After entering, privacy mode is on as the service reported it back, and the service
        // counts one app inside the fence; leaving turns both back off and to zero.
        assertTrue("privacy mode as the service set it", entered.isPrivacyModeEnabled());
        assertEquals(1, atService().getAsJsonArray("appsInGeofence").size());

        PieDevice left = deliver(Geofence.GEOFENCE_TRANSITION_EXIT, false);
        assertFalse(left.isInsideGeofenceZone());
        assertFalse(left.isPrivacyModeEnabled());
        assertEquals(0, atService().getAsJsonArray("appsInGeofence").size());
    }

    private static JsonObject atService() {
        return StandInsApplication.PIE_FS.device(GATE.getDsn(), GATE.getDeviceType());
    }
}
