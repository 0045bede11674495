/*
 * Starts a visible-network scan on the endpoint's Wi-Fi service and relays its progress to the
 * event bus as WifiScanEvents tagged with a ScanStatus. doInBackground hands the task's callbacks
 * object to the scan operation. Each callback posts one event: results carry their WifiScanResult,
 * while start, complete and error events carry null. Nothing is posted once the task has been
 * cancelled.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.WifiScanEvent;
import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworkDiscoveredCallbacks;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworksOperation;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class WifiScanTask extends AsyncTask<Void, Void, Void> {

    @Inject
    EventBus eventBus;

    /**
     * The four values map one-to-one onto the four callbacks below.
     */
    public enum ScanStatus {
        START,
        SCAN_RESULT,
        COMPLETE,
        ERROR
    }

    private final EndpointSession endpointSession;
    private final GetVisibleNetworkDiscoveredCallbacks callbacks = new GetVisibleNetworkDiscoveredCallbacks() {
        @Override
        public void onNetworkDiscoveryStart() {
            postEvent(new WifiScanEvent(ScanStatus.START, null));
        }

        @Override
        public void onNetworkScanResult(final WifiScanResult wifiScanResult) {
            postEvent(new WifiScanEvent(ScanStatus.SCAN_RESULT, wifiScanResult));
        }

        @Override
        public void onNetworkScanComplete() {
            postEvent(new WifiScanEvent(ScanStatus.COMPLETE, null));
        }

        @Override
        public void onNetworkScanError(final Throwable throwable) {
            // The throwable is dropped; subscribers learn only that the scan failed.
            postEvent(new WifiScanEvent(ScanStatus.ERROR, null));
        }

        private void postEvent(final WifiScanEvent wifiScanEvent) {
            // Checked per event, so callbacks arriving after the task is cancelled are dropped.
            if(!isCancelled()) {
                eventBus.post(wifiScanEvent);
            }
        }
    };

    public WifiScanTask(EndpointSession endpointSession) {
        super();
        ComppaiApplication.getInstance().getAppComponent().inject(WifiScanTask.this);
        this.endpointSession = endpointSession;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        try {
            final ServiceClient serviceClient = endpointSession.getWifiServiceClient();
            final GetVisibleNetworksOperation getVisibleNetworksOperation = serviceClient.getOperation(GetVisibleNetworksOperation.class);
            // The returned value is not awaited; events arrive only through the callbacks, on
            // whatever thread the operation invokes them.
            getVisibleNetworksOperation.execute(callbacks);
        } catch(final Exception exception) {
            // Local failures, such as a missing operation, go through the same error callback, so
            // subscribers see one ERROR event.
            callbacks.onNetworkScanError(exception);
            LogUtils.logException("NetworkListFetcherAsyncTask", "An exception was thrown retrieving the list of visible Wi-Fi networks on the remote device ", exception);
        }
        return null;
    }
}
