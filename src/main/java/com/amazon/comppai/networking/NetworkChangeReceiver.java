/*
 * Watches connectivity broadcasts while registered and publishes whether a network is available in
 * two ways: as a NetworkStateChangeEvent on the EventBus and as a DedupeGate value in LiveData.
 * Every broadcast logs the current network description. Only broadcasts after the first one per
 * registration publish anything. register and unregister are guarded by a flag, so repeated calls
 * to either do nothing, and each new registration skips its first broadcast again.
 */
package com.amazon.comppai.networking;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.utils.arch.DedupeGate;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Context context;
    private final EventBus eventBus;
    private final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Updated with postValue, so observers receive values asynchronously on the main thread, and
     * several quick posts may reach them as only the last value.
     */
    private final MutableLiveData<DedupeGate<Boolean>> connectivityStatus = new MutableLiveData<>();

    // The broadcast delivered right after registering is skipped.
    private boolean ignoreInitialBroadcast = true;
    private boolean registered = false;

    public NetworkChangeReceiver(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logInfo("NetworkChangeReceiver", "Network connectivity status:" + NetworkUtils.getNetworkDescription(context));

        if(ignoreInitialBroadcast) {
            ignoreInitialBroadcast = false;
        } else {
            // Availability is read from NetworkUtils at that moment rather than from the intent's
            // extras.
            boolean isConnected = NetworkUtils.isNetworkAvailable();
            eventBus.post(NetworkStateChangeEvent.of(isConnected));
            connectivityStatus.postValue(new DedupeGate(isConnected));
        }
    }

    public void register() {
        if (!registered) {
            // Reset before registering so the broadcast that arrives with this registration is the
            // one skipped.
            ignoreInitialBroadcast = true;
            registered = true;
            context.registerReceiver(this, intentFilter);
        }
    }

    /**
     * The flag check avoids calling unregisterReceiver on a receiver that is not registered, which
     * Android rejects with an IllegalArgumentException.
     */
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public LiveData<DedupeGate<Boolean>> getConnectivityStatus() {
        return connectivityStatus;
    }
}
