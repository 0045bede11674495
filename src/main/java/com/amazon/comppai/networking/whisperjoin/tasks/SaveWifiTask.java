/*
 * Sends one WiFi configuration to the endpoint's Wi-Fi service through its save-network operation.
 * It then posts a SaveWifiNetworkCompleteEvent carrying either success or the exception. The post
 * happens from the background thread, exactly once per run.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.whisperjoin.events.SaveWifiNetworkCompleteEvent;
import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.wifi.operations.SaveNetworkOperation;
import com.amazon.whisperjoin.wifi.WifiConfiguration;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Task for saving WiFi network credentials on the Pie.
 */
public class SaveWifiTask extends AsyncTask<WifiConfiguration, Void, Void> {
    private final EndpointSession endpointSession;
    @Inject
    EventBus eventBus;

    /**
     * Constructor
     * @param endpointSession Endpoint to save Wifi credentials on.
     */
    public SaveWifiTask(final EndpointSession endpointSession) {
        super();
        this.endpointSession = endpointSession;
        ComppaiApplication.getInstance().getAppComponent().inject(SaveWifiTask.this);
    }

    @Override
    protected Void doInBackground(final WifiConfiguration... networkCredentials){
        try {
            // Only the first configuration passed to execute is used; with none, the array access
            // throws and a failure event is posted.
            final WifiConfiguration credentials = networkCredentials[0];

            final ServiceClient serviceClient = endpointSession.getWifiServiceClient();

            // If the service lacks this operation, the null result makes the next call throw,
            // which is reported as a failure event.
            final SaveNetworkOperation saveNetworkOperation = serviceClient.getOperation(SaveNetworkOperation.class);
            final Future<Void> future = saveNetworkOperation.execute(credentials);
            // Waits at most one minute; a timeout or remote failure goes to the catch.
            future.get(1, TimeUnit.MINUTES);

        } catch (final Exception e) {
            eventBus.post(new SaveWifiNetworkCompleteEvent(false, e));
            return null;
        }

        eventBus.post(new SaveWifiNetworkCompleteEvent(true, null));

        return null;
    }
}
