/*
 * Checks BluetoothHelper.isBluetoothEnabled against the Robolectric Bluetooth adapter in three
 * cases: adapter off, adapter on, and Bluetooth reported as unsupported. In the last case the call
 * throws DeviceDoesNotHaveBluetoothException instead of returning false.
 */
package com.amazon.comppai.networking.whisperjoin.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** Camera setup asks for Bluetooth first: off and on are told apart from a phone without it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperTest {

    @Test
    public void reportsTheAdapterStateAndThrowsWithoutAnAdapter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter state is flipped through its shadow, and the helper must follow each flip.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(BluetoothHelper.isBluetoothEnabled(context));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(BluetoothHelper.isBluetoothEnabled(context));

        // Once Bluetooth is reported as unsupported, no adapter state is read; the helper throws
        // instead.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertThrows(DeviceDoesNotHaveBluetoothException.class,
                () -> BluetoothHelper.isBluetoothEnabled(context));
    }
}
