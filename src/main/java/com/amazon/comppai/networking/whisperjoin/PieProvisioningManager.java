/*
 * Drives the setup of a single active endpoint through background tasks and EventBus events.
 * connect() hands a session to the connection helper. The bus handlers then chain the steps: a
 * DeviceConnectedEvent for the active session starts connection-parameter setup, a ResultFlag
 * event starts the detail fetch, and a ProvisioningResult event builds the session's PieDevice and
 * posts PlaceholderEvent. Callers start the Wi-Fi scan, Wi-Fi save and link-code registration, and
 * each runs only while connected. Otherwise reportMissingEndpoint posts a Bluetooth connection
 * error, unless a disconnect is in progress. activeEndpoint and the disconnecting flag are the
 * state these paths share.
 */
package com.amazon.comppai.networking.whisperjoin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.TargetWithLabel;
import com.amazon.comppai.whisperjoin.events.DeviceConnectedEvent;
import com.amazon.comppai.whisperjoin.events.PlaceholderEvent;
import com.amazon.comppai.whisperjoin.events.ProvisioningResult;
import com.amazon.comppai.whisperjoin.events.ResultFlag;
import com.amazon.comppai.networking.whisperjoin.helpers.BluetoothHelper;
import com.amazon.comppai.networking.whisperjoin.helpers.DeviceDoesNotHaveBluetoothException;
import com.amazon.comppai.networking.whisperjoin.tasks.FetchDeviceDetailsTask;
import com.amazon.comppai.networking.whisperjoin.tasks.LinkCodeTask;
import com.amazon.comppai.networking.whisperjoin.tasks.RegisterLinkCodeTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SetupConnectionParamsTask;
import com.amazon.comppai.networking.whisperjoin.tasks.StopProvisioningTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiScanTask;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.whisperjoin.provisioning.identity.DeviceDetails;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PieProvisioningManager {
    private static final String TAG = "PieProvisioningManager";

    /**
     * The one session being set up. disconnectEndpoint sets it to null before asking the helper to
     * disconnect.
     */
    private EndpointSession activeEndpoint;
    /**
     * Copied from the session on connect and again after a successful detail fetch. A disconnect
     * does not clear it.
     */
    private PieDevice pieDevice;
    private final Context context;
    private final EventBus eventBus;
    private final ProvisioningEndpointConnectionHelper connectionHelper;
    private final AuthManager authManager;
    private final DebugSettings debugSettings;

    /**
     * These hold the last task started of each kind, even after it finishes, so the cancel methods
     * can reach it.
     */
    private WifiScanTask wifiScanTask;
    private SaveWifiTask saveWifiTask;
    private RegisterLinkCodeTask registerLinkCodeTask;

    /**
     * Set by disconnectEndpoint and cleared by connect. While it is true, reportMissingEndpoint
     * stays silent and a DeviceConnectedEvent for the active session does not restart setup.
     */
    private volatile boolean disconnecting = false;

    public PieProvisioningManager(Context context, ProvisioningEndpointConnectionHelper connectionHelper, EventBus eventBus,
                                  AuthManager authManager, DebugSettings debugSettings) {
        this.eventBus = eventBus;
        this.context = context;
        this.connectionHelper = connectionHelper;
        this.activeEndpoint = null;
        this.pieDevice = null;
        this.authManager = authManager;
        this.debugSettings = debugSettings;
        // Registering here means the @Subscribe handlers receive events from the moment of
        // construction.
        eventBus.register(this);
    }

    public EndpointSession getActiveEndpoint() {
        return activeEndpoint;
    }

    public PieDevice getPieDevice() {
        return pieDevice;
    }

    public boolean isConnected() {
        return activeEndpoint != null && activeEndpoint.isConnected();
    }

    /**
     * stopProvisioning must come before disconnect because it checks isConnected, and disconnect
     * sets activeEndpoint to null. In the reverse order no stop task would be started.
     */
    public void resetProvisioning() {
        stopProvisioning();
        stopNetworkScan();
        disconnect();
        cancelSaveWifi();
        cancelRegisterLinkCode();
    }

    /**
     * Ends a finished setup: the stop of provisioning is started (it runs in the background), then
     * the link is closed, as resetProvisioning does.
     */
    public void finishProvisioning() {
        stopProvisioning();
        disconnect();
    }

    /**
     * Cancels the network scan and the Wi-Fi save in progress; a started registration runs on.
     */
    public void cancelPendingRequests() {
        stopNetworkScan();
        cancelSaveWifi();
    }

    public void connect(EndpointSession endpoint) {
        // Cleared before the Bluetooth check, so it resets even when nothing connects.
        // Missing-endpoint reports are posted again after that.
        disconnecting = false;
        try {
            // When Bluetooth is off, the method returns without connecting and without reporting.
            if (BluetoothHelper.isBluetoothEnabled(context)) {
                LogUtils.logDebug(TAG, "connecting to endpoint");
                if (activeEndpoint != null && activeEndpoint.isConnected()) {
                    // if there was a previous active endpoint, disconnect
                    LogUtils.logDebug(TAG, "Had pre-existing active endpoint connected, disconnecting");
                    // The old session is disconnected through the helper directly, not through
                    // disconnectEndpoint, so disconnecting stays false. The helper marks that
                    // session as manually disconnected, so its later state change posts no event.
                    connectionHelper.disconnect(activeEndpoint);
                }
                // Set before the helper starts, so a DeviceConnectedEvent for this session
                // compares equal to activeEndpoint.
                activeEndpoint = endpoint;
                connectionHelper.connect(endpoint);
                // Takes whatever the session holds, which is null until applyDeviceInfo has run on
                // it.
                pieDevice = activeEndpoint.getPieDevice();
            }
        } catch (DeviceDoesNotHaveBluetoothException e) {
            LogUtils.logException(TAG, "Tried to connect to endpoint on a device without Bluetooth. What is happening?", e);
        }
    }

    public void disconnect() {
        if (activeEndpoint != null) {
            disconnectEndpoint(activeEndpoint);
        }
    }

    private void disconnectEndpoint(EndpointSession endpoint) {
        LogUtils.logDebug(TAG, "disconnecting from active endpoint");
        // The flag and the null activeEndpoint are in place before the helper call. Any check made
        // during the disconnect therefore sees a disconnect in progress.
        disconnecting = true;
        activeEndpoint = null;
        connectionHelper.disconnect(endpoint);
    }

    private void stopProvisioning() {
        // When not connected, nothing is stopped and nothing is reported.
        if (isConnected()) {
            LogUtils.logDebug(TAG, "stop device provisioning");
            new StopProvisioningTask(activeEndpoint).execute();
        }
    }

    /**
     * Posts the Bluetooth connection error target only when no disconnect is under way. Expected
     * losses after disconnect() therefore raise no error.
     */
    private synchronized void reportMissingEndpoint() {
        if (!disconnecting) {
            LogUtils.logException(TAG, "active endpoint is missing, perhaps the device disconnected",
                    new IllegalStateException("active endpoint is missing"));
            eventBus.post(new TargetWithLabel(ErrorType.CAMERA_BLUETOOTH_CONNECTION_ERROR));
        }
    }

    public void setupConnectionParams() {
        if (isConnected()) {
            LogUtils.logDebug(TAG, "setting up connection params for active endpoint");
            new SetupConnectionParamsTask(activeEndpoint).execute();
        } else {
            reportMissingEndpoint();
        }
    }


    public void fetchDeviceDetails() {
        if (isConnected()) {
            LogUtils.logDebug(TAG, "fetching device details for active endpoint");
            new FetchDeviceDetailsTask(activeEndpoint).execute();
        } else {
            reportMissingEndpoint();
        }
    }

    public void startNetworkScan() {
        if (isConnected()) {
            LogUtils.logDebug(TAG, "start scanning for WIFI");
            wifiScanTask = new WifiScanTask(activeEndpoint);
            wifiScanTask.execute();
        } else {
            reportMissingEndpoint();
        }
    }

    /**
     * cancel(true) may interrupt the task's thread. The field is kept, so a repeat call only
     * cancels an already cancelled or finished task again.
     */
    public void stopNetworkScan() {
        if (wifiScanTask != null) {
            LogUtils.logDebug(TAG, "stop scanning for WIFI");
            wifiScanTask.cancel(true);
        }
    }

    public void saveWifiNetwork(WifiConfiguration wifiConfiguration) {
        if (isConnected()) {
            LogUtils.logDebug(TAG, "saving WIFI configuration for active endpoint");
            saveWifiTask = new SaveWifiTask(activeEndpoint);
            saveWifiTask.execute(wifiConfiguration);
        } else {
            reportMissingEndpoint();
        }
    }

    public void generateLinkCode() {
        if (isConnected()) {
            LogUtils.logDebug(TAG, "generating link code");
            // LinkCodeTask is given no endpoint. The connection check only gates whether it
            // starts.
            new LinkCodeTask().execute();
        } else {
            reportMissingEndpoint();
        }
    }

    /**
     * Builds a JSON string. For example, linkCode "ABC" with stage "beta" gives
     * {"linkCode":"ABC","PFM":pfm,"STAGE":"beta"}. If the stage equals the custom endpoint name
     * resource, it gives {"linkCode":"ABC","CUSTOM":url}, with the URL taken from the debug
     * settings.
     */
    private String buildLinkCodeMessage(String pfm, String stage, String linkCode) {
        JsonObject message = new JsonObject();
        message.addProperty("linkCode", linkCode);

        // stage comes from the debug settings and must not be null, or equals throws.
        if(stage.equals(ResourceUtils.getString(R.string.piefs_endpoint_name_custom))) {
            message.addProperty("CUSTOM", debugSettings.getPiefsCustomEndpointUrl());
        } else {
            message.addProperty("PFM", pfm);
            message.addProperty("STAGE", stage);
        }

        return message.toString();
    }

    /**
     * Returns the link code unchanged only when firmwareRevision is exactly "XXXXXX". Any other
     * revision gets the JSON wrapper. A null revision throws NullPointerException.
     */
    private String adjustLinkCode(String linkCode, String firmwareRevision) {
        if (!firmwareRevision.equals("XXXXXX")) {
            String stage = debugSettings.getPiefsEndpointName();

            String pfm = "ATVPDKIKX0DER";
            LogUtils.logDebug(TAG, "I18N Firmware Revision detected, sending updated linkcode message.");

            linkCode = buildLinkCodeMessage(pfm, stage, linkCode);
        }

        return linkCode;
    }

    public void registerWithLinkCode(String data, boolean forceRegister) {
        if (isConnected()) {
            LogUtils.logDebug(TAG, "registering active endpoint with link code");
            // Requires the active session's PieDevice, which applyDeviceInfo creates. Calling this
            // before the detail fetch has finished throws NullPointerException.
            String modifiedLinkCode = adjustLinkCode(data, getActiveEndpoint().getPieDevice().getFirmwareRevision());
            registerLinkCodeTask = new RegisterLinkCodeTask(activeEndpoint, forceRegister);
            // The task receives the possibly wrapped string as its parameter.
            // isRegistrationStarted and cancelRegisterLinkCode track this task.
            registerLinkCodeTask.execute(modifiedLinkCode);
        } else {
            reportMissingEndpoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProvisioningEndpointDetailsChangedEvent(DeviceConnectedEvent event) {
        LogUtils.logInfo(TAG, "ProvisioningEndpointDetailsChangedEvent for device: " + LogUtils.scrub(getEndpointDescription()));

        // If a new active device event is received, set it to be the new active endpoint.
        if (!event.device.equals(activeEndpoint)) {
            connect(event.device);
        }
        // do not try to communicate when the active endpoint just disconnected
        else if (!disconnecting) {
            setupConnectionParams();
        }
    }

    /**
     * An error with a message, missing details or a missing session are each reported as a missing
     * endpoint. Only success posts PlaceholderEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiagnosticsDetailsFetchCompleteEvent(ProvisioningResult event) {
        LogUtils.logInfo(TAG, "DiagnosticsDetailsFetchCompleteEvent for device: " + LogUtils.scrubSuffix(getEndpointDescription()));
        // An error with an empty or null message does not take this branch; it falls through to
        // the details check.
        if (event.getError() != null && !TextUtils.isEmpty(event.getError().getMessage())) {
            LogUtils.logError(TAG, event.getError().getMessage());
            reportMissingEndpoint();
        } else {
            DeviceDetails deviceDetails = event.getDeviceDetails();
            if (deviceDetails == null) {
                LogUtils.logError(TAG, "Failed to fetch device details.");
                reportMissingEndpoint();
            } else {
                LogUtils.logInfo(TAG, String.format("DeviceType returned: %s", LogUtils.scrub(deviceDetails.modelNumber)));
                EndpointSession endpointSession = getActiveEndpoint();
                if (endpointSession != null) {
                    endpointSession.applyDeviceInfo(deviceDetails.serialNumber, deviceDetails.modelNumber,
                            deviceDetails.firmwareRevision, deviceDetails.hardwareRevision);
                    // Keeps the manager's copy equal to the session's new device.
                    pieDevice = endpointSession.getPieDevice();
                    eventBus.post(new PlaceholderEvent());
                } else {
                    reportMissingEndpoint();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionParamsChangedEvent(ResultFlag event) {
        LogUtils.logInfo(TAG, "ConnectionParamsUpdateEvent with result " + event.getFlag() +
                " for device: " + LogUtils.scrubSuffix(getEndpointDescription()));

        // Only checks that a session exists. The flag value is only logged, and fetchDeviceDetails
        // itself checks the connection again.
        if (getActiveEndpoint() != null) {
            fetchDeviceDetails();
        } else {
            reportMissingEndpoint();
        }
    }

    private String getEndpointDescription() {
        // Returns an empty serial number until device details have been applied.
        return activeEndpoint != null ? activeEndpoint.getSerialNumber() : "endpoint null";
    }

    public void cancelSaveWifi() {
        if (saveWifiTask != null) {
            LogUtils.logInfo(TAG, "Stopping the saveWifiNetworkAsyncTask.");
            saveWifiTask.cancel(true);
        }
    }

    public boolean isRegistrationStarted() {
        // True while the last registration task is PENDING or RUNNING, and false if no task was
        // ever started.
        return registerLinkCodeTask != null
                && registerLinkCodeTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    public void cancelRegisterLinkCode() {
        if (isRegistrationStarted()) {
            registerLinkCodeTask.cancel(true);
        }
    }
}
