/*
 * Checks how PieDeviceState reads a service DeviceState parsed from JSON by Gson. A state name
 * maps to a local state constant, progress is kept and bounded, and only update, failed-update and
 * reboot states count as transitioning.
 */
package com.amazon.comppai.piedevices.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.comppai.networking.piefrontservice.model2.DeviceState;
import com.google.gson.Gson;

import org.junit.Test;

/** A camera's state as the service reports it, and which states count as an update in progress. */
public class PieDeviceStateTest {

    /**
     * Goes through the same Gson parsing as a service response, so the field names tested are the
     * JSON names.
     */
    private static PieDeviceState fromService(String json) {
        return new PieDeviceState(new Gson().fromJson(json, DeviceState.class));
    }

    @Test
    public void serviceStatesMapToLocalOnesAndOnlyUpdateStatesAreTransitioning() {
        PieDeviceState updating = fromService("{\"currentStateName\":\"UPDATING\",\"updateProgress\":150}");
        assertEquals(PieDeviceState.DEVICE_STATE_UPDATING, updating.getCurrentState());
        // A reported progress of 150 reads as 100, so progress never exceeds 100.
        assertEquals(100, updating.getUpdateProgress());
        assertTrue(updating.isTransitioning());

        PieDeviceState failed = fromService("{\"currentStateName\":\"UPDATE_FAILED\",\"failureReason\":\"LOW_BATTERY\"}");
        assertEquals(PieDeviceState.DEVICE_STATE_UPDATE_FAILED, failed.getCurrentState());
        // The failure reason is passed through as sent.
        assertEquals("LOW_BATTERY", failed.getFailureReason());
        assertTrue(failed.isTransitioning());
        assertTrue(fromService("{\"currentStateName\":\"REBOOTING\"}").isTransitioning());

        PieDeviceState registered = fromService("{\"currentStateName\":\"REGISTERED\"}");
        assertEquals(PieDeviceState.DEVICE_STATE_REGISTERED, registered.getCurrentState());
        assertFalse(registered.isTransitioning());

        // An unrecognized state name, "SLEEPING", falls back to ONLINE. Its progress reads 0 even
        // though 40 was sent, and it is not transitioning.
        PieDeviceState unknown = fromService("{\"currentStateName\":\"SLEEPING\",\"updateProgress\":40}");
        assertEquals(PieDeviceState.DEVICE_STATE_ONLINE, unknown.getCurrentState());
        assertEquals(0, unknown.getUpdateProgress());
        assertFalse(unknown.isTransitioning());
    }
}
