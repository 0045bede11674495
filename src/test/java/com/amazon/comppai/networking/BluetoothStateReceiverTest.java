/*
 * Sends Bluetooth state broadcasts through the app, so that the receiver declared in the manifest
 * handles them, and records the BooleanHolder events that appear on the app's event bus. Switching
 * off goes through TURNING_OFF to OFF, and only one event must come of it, with enabled false,
 * along with the toast.
 */
package com.amazon.comppai.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.events.BooleanHolder;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The manifest's Bluetooth receiver tells the app when Bluetooth is switched on or off, not in between. */
public class BluetoothStateReceiverTest extends AppTest {

    public static class Seen {
        public final List<BooleanHolder> events = new ArrayList<>();

        @Subscribe
        public void on(BooleanHolder event) {
            events.add(event);
        }
    }

    private void bluetooth(int state) {
        // Idles after each broadcast so the receiver has run before the next state is sent.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void switchingBluetoothOffIsPostedOnce() {
        Seen seen = new Seen();
        app.getAppComponent().getEventBus().register(seen);

        // TURNING_OFF must post nothing: one event in total after both broadcasts proves the
        // intermediate state is ignored.
        bluetooth(BluetoothAdapter.STATE_TURNING_OFF);
        bluetooth(BluetoothAdapter.STATE_OFF);

        assertEquals(1, seen.events.size());
        assertFalse(seen.events.get(0).getEnabled());
        assertEquals("Bluetooth Turned Off", ShadowToast.getTextOfLatestToast());
    }
}
