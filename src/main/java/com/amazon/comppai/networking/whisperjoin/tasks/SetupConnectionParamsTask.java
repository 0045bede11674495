/*
 * Configures the connection to an endpoint by running two operations in sequence, an MTU update
 * and then a connection-priority update, and posts a ResultFlag on the main thread when done.
 * Success means both futures completed. Any exception, whether from a missing operation or a
 * failed future, yields a false flag and is logged.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.ResultFlag;
import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.UpdateConnectionPriorityOperation;
import com.amazon.whisperjoin.provisioning.UpdateMtuOperation;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class SetupConnectionParamsTask extends AsyncTask<Void, Void, ResultFlag> {
    @Inject
    EventBus eventBus;

    private final EndpointSession endpointSession;

    /***
     * SetupConnectionParamsTask to set the MTU size and connection priority with the remote endpoint
     * @param endpointSession Endpoint connection session
     */
    public SetupConnectionParamsTask(final EndpointSession endpointSession) {
        super();
        ComppaiApplication.getInstance().getAppComponent().inject(SetupConnectionParamsTask.this);
        this.endpointSession = endpointSession;
    }

    @Override
    protected ResultFlag doInBackground(final Void... params) {
        try {
            // Uses the session's general service client rather than a Wi-Fi or identity client.
            final ServiceClient client = endpointSession.getServiceClient();

            // Initialize operations
            final UpdateMtuOperation mtuOp = client.getOperation(UpdateMtuOperation.class);
            final UpdateConnectionPriorityOperation connectPriorityOp = client.getOperation(UpdateConnectionPriorityOperation.class);

            // Set MTU size and connection priority
            mtuOp.execute(155).get();
            // Priority is requested only after the MTU future completes; if the MTU update fails,
            // priority is never sent.
            connectPriorityOp.execute(1).get();

        } catch (final Exception e) {
            LogUtils.logException("SetupConnectionParamsAsyncTask", "Exception occurred when setting MTU and connection priority", e);
            return new ResultFlag(false);
        }

        return new ResultFlag(true);
    }

    /**
     * A cancelled task skips this method, so no flag is posted.
     */
    @Override
    protected void onPostExecute(final ResultFlag result) {
        super.onPostExecute(result);
        eventBus.post(result);
    }
}
