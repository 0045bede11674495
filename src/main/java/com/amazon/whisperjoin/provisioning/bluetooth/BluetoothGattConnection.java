package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.EndpointEventCallback;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;
import com.amazon.whisperjoin.provisioning.ServiceEndpoint;
import com.amazon.whisperjoin.provisioning.bluetooth.metrics.BluetoothGattMetricsHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BaseBluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.JsonSerializer;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.NonWpaSupplicantWifiConfigurationTypeAdapter;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.NonWpaSupplicantWifiScanResultTypeAdapter;
import com.amazon.whisperjoin.provisioning.bluetooth.security.SecureBluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.security.SecureSessionManager;
import com.amazon.whisperjoin.provisioning.bluetooth.security.SecureSessionManagerFactory;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiScanResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Handles the connection to the LE GATT server
 */
@TargetApi(18)
public class BluetoothGattConnection {
    private static final String TAG = BluetoothGattConnection.class.getName();

    private final Context mContext;

    private final BluetoothGattEventNotifier mBluetoothGattEventNotifier;

    BluetoothGatt mBluetoothGatt;
    // Kept so it can be removed later on via deregisterEndpointEventCallback().
    EndpointEventCallbackAdapter mEndpointEventCallbackAdapter;

    BluetoothGattMetricsHelper mProvisioningEndpointMetricHelper;

    WhisperJoinSetupAttemptMetrics mSetupAttemptMetrics;

    // Shared helper for all service endpoints of this connection; created lazily and reset on close.
    BaseBluetoothGattServiceHelper mBaseBluetoothGattServiceHelper;

    private final SecureSessionManagerFactory mSecureSessionManagerFactory;
    private final ConnectionWatchDog mConnectionWatchDog;

    // Disconnects the connection once the watchdog timeout expires; cancelled on close.
    TimerTask mConnectionWatchDogTask;

    private final JsonSerializer mJsonSerializer;

    public BluetoothGattConnection(Context context, ConnectionWatchDog connectionWatchDog) {
        this(context, getJsonSerializer(), new BluetoothGattEventNotifier(),
                new SecureSessionManagerFactory(), connectionWatchDog);
    }

    public BluetoothGattConnection(Context context, JsonSerializer jsonSerializer,
            BluetoothGattEventNotifier bluetoothGattEventNotifier,
            SecureSessionManagerFactory secureSessionManagerFactory, ConnectionWatchDog connectionWatchDog) {
        mContext = context;
        mJsonSerializer = jsonSerializer;
        mBluetoothGattEventNotifier = bluetoothGattEventNotifier;
        mSecureSessionManagerFactory = secureSessionManagerFactory;
        mConnectionWatchDog = connectionWatchDog;
    }

    /**
     * Connects to the GATT server of the given {@link ProvisioningEndpoint}
     *
     * @param bluetoothEndpointManager {@link BluetoothEndpointManager} that manages this connection
     * @param provisioningEndpoint {@link ProvisioningEndpoint} to connect to
     * @param endpointEventCallback {@link EndpointEventCallback} for this connection
     * @param setupAttemptMetrics {@link WhisperJoinSetupAttemptMetrics} for this
     *            connection
     */
    public synchronized void connect(BluetoothEndpointManager bluetoothEndpointManager,
            ProvisioningEndpoint provisioningEndpoint, EndpointEventCallback endpointEventCallback,
            WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        mSetupAttemptMetrics = setupAttemptMetrics;
        // Releases the GATT client and watchdog task of an earlier connect on this instance, if any.
        close();

        // Clearing first drops any callbacks left from an earlier connect on this instance, so
        // events from the new GATT are not also delivered to stale listeners.
        mBluetoothGattEventNotifier.removeBluetoothGattCallbacks();
        mBluetoothGattEventNotifier.registerBluetoothGattCallback(bluetoothEndpointManager);

        // A new metrics helper is made per connect, bound to this endpoint and attempt;
        // disconnect() and discoverServices() report through whichever helper the latest connect
        // created.
        mProvisioningEndpointMetricHelper = new BluetoothGattMetricsHelper(provisioningEndpoint, mSetupAttemptMetrics);
        // The connect request is recorded before connectGatt is called, so the request precedes
        // any connection event in the metrics.
        mProvisioningEndpointMetricHelper.onConnectRequest();
        mBluetoothGattEventNotifier.registerBluetoothGattCallback(mProvisioningEndpointMetricHelper);

        BluetoothManager bluetoothManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);

        // Kept in a field so deregisterEndpointEventCallback() can remove exactly this instance
        // from the notifier.
        mEndpointEventCallbackAdapter =
            new EndpointEventCallbackAdapter(provisioningEndpoint, endpointEventCallback, bluetoothManager);
        mBluetoothGattEventNotifier.registerBluetoothGattCallback(mEndpointEventCallbackAdapter);

        // All callbacks are registered before connectGatt so no early connection-state event is
        // missed; autoConnect is false, so this is a direct connection attempt.
        mBluetoothGatt = provisioningEndpoint.radioInfo.bluetoothDevice.connectGatt(mContext,
                false, mBluetoothGattEventNotifier);

        // The watchdog task is scheduled from the moment of connecting, not from when the link is
        // actually up; close() must cancel it.
        mConnectionWatchDogTask = mConnectionWatchDog.newTask(mBluetoothGatt);
    }

    /**
     * Disconnects the {@link BluetoothGatt} associated with this {@link BluetoothGattConnection}, if it's not closed.
     * Once the {@link BluetoothGatt} has disconnected, the close() method needs to be called to release associated resources.
     */
    public synchronized void disconnect() {
        // A null GATT means connect() was never called; after close() the field is not cleared, so
        // this check alone does not detect a closed connection.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mProvisioningEndpointMetricHelper.onDisconnectRequest();
        }
    }

    /**
     * Deregisters the {@link EndpointEventCallback} from this connection (if it's not already closed).
     */
    public synchronized void deregisterEndpointEventCallback() {
        if (mBluetoothGatt != null) {
            mBluetoothGattEventNotifier.removeBluetoothGattCallback(mEndpointEventCallbackAdapter);
        }
    }

    /**
     * Initiates an asynchronous discover services request.
     */
    public synchronized void discoverServices() {
        if (mBluetoothGatt != null) {
            mProvisioningEndpointMetricHelper.onServiceDiscoveryRequest();
            mBluetoothGatt.discoverServices();
        }
    }

    /**
     * Closes the BluetoothGatt connection and clears the callbacks.
     * This class should NOT be used after this operation has completed.
     */
    public synchronized void close() {
        // Order matters: the GATT is closed before the callbacks are cleared and the watchdog
        // cancelled; the helper is reset so a later getServiceEndpoint would build a fresh one.
        if (mBluetoothGatt != null) {
            Log.i(TAG, "Closing bluetooth gatt connection and clearing callbacks");

            // WARNING: The mBluetoothGatt object also holds onto a reference of the gatt
            // callback, if resources are not released properly(i.e. mBluetoothGatt#close() or remove the callback), it might cause
            // a memory leak issue.
            mBluetoothGatt.close();
            mBaseBluetoothGattServiceHelper = null;
            mBluetoothGattEventNotifier.removeBluetoothGattCallbacks();
            mConnectionWatchDogTask.cancel();
        }
    }

    /**
     * Gets a ServiceEndpoint for the given service type.
     * The Connection Service endpoint is always non-encrypted.
     * If encryption is enabled and the service for the given type can currently be encrypted,
     * an Encrypted ServiceEndpoint will be returned.
     * If the given service endpoint type cannot be found on the target device, null will be returned.
     *
     * @param type ServiceEndpoint.Type value for which service endpoint is desired
     * @param isEncryptionEnabled Determines if the created endpoint is Encryption enabled
     * @return ServiceEndpoint of the correct type, or null if one cannot be found for the given type.
     */
    public synchronized BluetoothServiceEndpoint getServiceEndpoint(
        ServiceEndpoint.Type type, boolean isEncryptionEnabled) {
        // Lazily created and shared, so every endpoint of this connection reuses one helper;
        // requires connect() to have set mBluetoothGatt.
        if (mBaseBluetoothGattServiceHelper == null) {
            mBaseBluetoothGattServiceHelper =
                new BaseBluetoothGattServiceHelper(mBluetoothGatt, mBluetoothGattEventNotifier, mJsonSerializer);
        }
        // This check comes before any service lookup, so a CONNECTION_SERVICE endpoint is returned
        // even before service discovery has completed.
        if (type == ServiceEndpoint.Type.CONNECTION_SERVICE) {
            // CONNECTION_SERVICE endpoints are non-encryption-enabled, so they can be created without the BluetoothGattService.
            Log.i(TAG, "Creating non-encryption-enabled Bluetooth endpoint for connection preparation.");
            return new BluetoothServiceEndpoint(mBaseBluetoothGattServiceHelper,
                    new ApiRequestExecutor(mBaseBluetoothGattServiceHelper),
                    mSetupAttemptMetrics);
        }

        // All other ServiceEndpoint.Type values map to a Bluetooth GATT service UUID.
        // If a service with the mapped UUID exists, return a BluetoothServiceEndpoint for it.
        UUID gattServiceUuid = OperationConstants.SERVICE_ENDPOINT_UUID_MAP.get(type);
        // Only the first service with the matching UUID is used, including services included in
        // the provisioning service.
        for (BluetoothGattService bluetoothGattService : getGattServices()) {
            if (bluetoothGattService.getUuid().equals(gattServiceUuid)) {
                return getServiceEndpoint(bluetoothGattService, isEncryptionEnabled);
            }
        }
        return null;
    }

    private BluetoothServiceEndpoint getServiceEndpoint(BluetoothGattService bluetoothGattService, boolean isEncryptionEnabled) {
        BluetoothServiceEndpoint bluetoothServiceEndpoint = null;
        // The service is registered with the shared helper before any endpoint wraps it, whether
        // or not encryption is used.
        mBaseBluetoothGattServiceHelper.addService(bluetoothGattService);

        SecureSessionManager secureSessionManager = getSecureSessionManager();
        // Encryption applies only to the Wi-Fi management and device registration services, and
        // only if the device exposes a secure session service; otherwise the endpoint silently
        // falls back to plain.
        if (isEncryptionEnabled && secureSessionManager != null && (bluetoothGattService.getUuid().equals(BluetoothConstants.WIFI_MANAGEMENT_SERVICE_UUID)
                || bluetoothGattService.getUuid().equals(BluetoothConstants.DEVICE_REGISTRATION_SERVICE_UUID))) {
            Log.i(TAG, String.format("Creating encryption-enabled Bluetooth endpoint for service UUID (%s)",
                    bluetoothGattService.getUuid()));
            // The secure helper wraps the shared base helper, so encrypted and plain endpoints
            // still use the same GATT and callback notifier.
            SecureBluetoothGattServiceHelper encryptedBluetoothGattHelper =
                new SecureBluetoothGattServiceHelper(mBaseBluetoothGattServiceHelper, secureSessionManager, mJsonSerializer);
            ApiRequestExecutor apiRequestExecutor = new ApiRequestExecutor(encryptedBluetoothGattHelper);
            bluetoothServiceEndpoint =
                new BluetoothServiceEndpoint(encryptedBluetoothGattHelper, apiRequestExecutor, mSetupAttemptMetrics);
        } else {
            Log.i(TAG, String.format("Creating non-encryption-enabled Bluetooth endpoint for service UUID (%s)",
                    bluetoothGattService.getUuid()));
            bluetoothServiceEndpoint = new BluetoothServiceEndpoint(mBaseBluetoothGattServiceHelper,
                    new ApiRequestExecutor(mBaseBluetoothGattServiceHelper), mSetupAttemptMetrics);
        }

        return bluetoothServiceEndpoint;
    }

    /**
     * Returns null when the device has no secure session service, which callers treat as
     * "encryption unavailable".
     */
    private SecureSessionManager getSecureSessionManager() {
        BluetoothGattService secureSessionBluetoothGattService = null;
        for (BluetoothGattService bluetoothGattService : getGattServices()) {
            if (bluetoothGattService.getUuid().equals(BluetoothConstants.SECURE_SESSION_SERVICE_UUID)) {
                secureSessionBluetoothGattService = bluetoothGattService;
                break;
            }
        }
        if (secureSessionBluetoothGattService == null) {
            return null;
        }
        // The helper can be null here if close() ran in between; it is recreated so addService
        // below has a target.
        if (mBaseBluetoothGattServiceHelper == null) {
            mBaseBluetoothGattServiceHelper =
                new BaseBluetoothGattServiceHelper(mBluetoothGatt, mBluetoothGattEventNotifier, mJsonSerializer);
        }
        mBaseBluetoothGattServiceHelper.addService(secureSessionBluetoothGattService);
        return mSecureSessionManagerFactory.getSecureSessionManager(
            mBaseBluetoothGattServiceHelper, mSetupAttemptMetrics);
    }

    /**
     * Flattens top-level services plus the included services of the provisioning service, so
     * services nested there can be found by UUID; the list is empty before discovery.
     */
    private List<BluetoothGattService> getGattServices() {
        List<BluetoothGattService> bluetoothGattServices = new LinkedList<>();
        for (BluetoothGattService bluetoothGattService
                : mBluetoothGatt.getServices()) {
            bluetoothGattServices.add(bluetoothGattService);
            if (bluetoothGattService.getUuid().equals(
                    BluetoothConstants.DEVICE_PROVISIONING_SERVICE_UUID)) {
                bluetoothGattServices.addAll(bluetoothGattService.getIncludedServices());
            }
        }
        return bluetoothGattServices;
    }


    private static JsonSerializer getJsonSerializer() {
        NonWpaSupplicantWifiScanResultTypeAdapter wifiScanResultTypeAdapter = new NonWpaSupplicantWifiScanResultTypeAdapter();
        // serializeNulls makes null fields appear in the JSON as explicit nulls instead of being
        // omitted.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(WifiScanResult.class, wifiScanResultTypeAdapter)
                .registerTypeAdapter(WifiConfiguration.class, new NonWpaSupplicantWifiConfigurationTypeAdapter())
                .serializeNulls().create();
        return new JsonSerializer(gson);
    }
}
