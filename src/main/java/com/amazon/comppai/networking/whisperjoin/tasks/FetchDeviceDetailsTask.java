/*
 * Background task that asks the endpoint's identity service for its device details and reports the
 * outcome on the event bus. The constructor injects the event bus before storing the session.
 * doInBackground then looks up the operation, waits up to five seconds for its future and posts
 * one ProvisioningResult whether it succeeded, failed or was unsupported.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.ProvisioningResult;
import com.amazon.whisperjoin.provisioning.identity.DeviceDetails;
import com.amazon.whisperjoin.provisioning.identity.operations.GetDeviceDetailsOperation;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FetchDeviceDetailsTask extends AsyncTask<Void, Void, Void> {
    @Inject
    EventBus eventBus;

    private final EndpointSession endpointSession;

    public FetchDeviceDetailsTask(final EndpointSession endpointSession) {
        super();
        // Fills eventBus, which doInBackground needs for its final post.
        ComppaiApplication.getInstance().getAppComponent().inject(FetchDeviceDetailsTask.this);
        this.endpointSession = endpointSession;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        final ProvisioningResult result = new ProvisioningResult();

        try {
            final GetDeviceDetailsOperation getDeviceDetailsOperation = endpointSession.getIdentityServiceClient().getOperation(GetDeviceDetailsOperation.class);

            // When the identity service offers no such operation, the result is posted with
            // neither details nor an error set.
            if (getDeviceDetailsOperation != null) {
                final Future<DeviceDetails> future = getDeviceDetailsOperation.execute(null);
                // A timeout, interruption or failed operation throws here and lands in the catch,
                // which records the exception as the result's error.
                final DeviceDetails deviceDetails = future.get(5, TimeUnit.SECONDS);
                LogUtils.logInfo("DeviceDetailsFetcherAsyncTask", String.format("Device details result: %s", LogUtils.scrub(AndroidDeviceName.describe(deviceDetails))));
                result.setDeviceDetails(deviceDetails);
            }

        } catch (final Exception e) {
            LogUtils.logException("DeviceDetailsFetcherAsyncTask", "Error obtaining GetDeviceDetailsOperation.", e);
            result.setError(e);
        }

        // Posted from the background thread, exactly once per run, on every path.
        eventBus.post(result);
        return null;
    }
}
