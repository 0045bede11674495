/*
 * Asks the endpoint's Wi-Fi service, on a background thread, to stop provisioning. It reports
 * nothing back: no result is returned and no event is posted, whatever the outcome.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.wifi.operations.StopProvisioningOperation;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class StopProvisioningTask extends AsyncTask<Void, Void, Void> {
    private final EndpointSession endpointSession;

    @Inject
    EventBus eventBus;

    /**
     * Constructor
     * @param endpointSession endpoint session to stop provisioning on
     */
    public StopProvisioningTask(final EndpointSession endpointSession){
        super();
        this.endpointSession = endpointSession;
        ComppaiApplication.getInstance().getAppComponent().inject(StopProvisioningTask.this);
    }

    @Override
    protected Void doInBackground(final Void... params) {
        try {
            final ServiceClient serviceClient = endpointSession.getWifiServiceClient();
            final StopProvisioningOperation stopProvisioningOperation = serviceClient.getOperation(StopProvisioningOperation.class);
            // An endpoint that lacks the operation is skipped without any log entry.
            if (stopProvisioningOperation != null) {
                // The value execute returns is neither kept nor awaited.
                stopProvisioningOperation.execute(null);
            }
        }catch(final Exception e){
            // Only this fixed message is logged; the exception itself is not passed to the logger.
            LogUtils.logError("StopProvisioningAsyncTask", "failed to stop provisioning of endpoint");
        }
        return null;
    }
}
