/*
 * Reacts to Bluetooth adapter state broadcasts. For the on and off states it shows a short toast
 * and posts a BooleanHolder on the application's EventBus, true for on and false for off. Any
 * other state value is ignored, and a broadcast without extras is only logged.
 */
package com.amazon.comppai.networking;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.events.BooleanHolder;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class BluetoothStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The bus is looked up from the application component on every broadcast, so the
        // application must be created before this receiver runs.
        EventBus eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // If the extra is absent, getInt returns 0, which matches neither case, so nothing is
            // shown or posted.
            int btState = extras.getInt(BluetoothAdapter.EXTRA_STATE);
            switch (btState) {
                case BluetoothAdapter.STATE_ON:
                    Toast.makeText(context, "Bluetooth Turned On", Toast.LENGTH_SHORT).show();
                    eventBus.post(new BooleanHolder(true));
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Toast.makeText(context, "Bluetooth Turned Off", Toast.LENGTH_SHORT).show();
                    eventBus.post(new BooleanHolder(false));
                    break;
            }
        } else {
            LogUtils.logInfo("BluetoothChangeReceiver", "no extras");
        }
    }
}
