/*
 * Picks the Bluetooth implementation for a requested remote operation type. getRemoteOperation
 * first asks isOperationSupportedOnRemoteDevice whether the remote GATT service exposes every
 * characteristic that OperationConstants lists for that operation class, returning null if not. It
 * then maps the class to a SupportedOperation constant through an immutable class-to-constant
 * table. It switches on that constant to construct the matching Bluetooth operation, giving each
 * the same GATT helper, request executor, callback executor and metrics. MTU and
 * connection-priority operations skip the characteristic check because they are not tied to a GATT
 * service.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.util.Log;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.UpdateConnectionPriorityOperation;
import com.amazon.whisperjoin.provisioning.UpdateMtuOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothConnectToConfiguredNetworkOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothDeleteAllConfiguredNetworksOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothDeleteConfiguredNetworkOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothGetConfiguredNetworksOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothGetDeviceDetailsOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothGetRegistrationDetailsOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothGetVisibleNetworksOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothGetWifiConnectionDetailsOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothRegisterOftDeviceOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothRegisterRegistrationStateChangeListener;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothRegisterWifiScanResultsReadyListener;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothRegisterWifiStateListener;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothRegisterWithCodeBasedLinkingOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothSaveCountryCodeOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothSaveNetworkOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothSaveRealmOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothScanForWifiNetworksOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothSetupEncryptionOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothStopProvisioningOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothUnregisterRegistrationStateListener;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothUnregisterWifiScanResultsReadyListener;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothUnregisterWifiStateListener;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothUpdateConnectionPriorityOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.operations.BluetoothUpdateMtuOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.dash.operations.SaveCountryCodeOperation;
import com.amazon.whisperjoin.provisioning.dash.operations.SaveRealmOperation;
import com.amazon.whisperjoin.provisioning.identity.operations.GetDeviceDetailsOperation;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.operations.GetRegistrationDetailsOperation;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterOftDeviceOperation;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterRegistrationStateChangeListener;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterWithCodeBasedLinkingOperation;
import com.amazon.whisperjoin.provisioning.registration.operations.UnregisterRegistrationStateListener;
import com.amazon.whisperjoin.provisioning.security.operations.SetupEncryptionOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.ConnectToConfiguredNetworkOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.DeleteAllConfiguredNetworksOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.DeleteConfiguredNetworkOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetConfiguredNetworksOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworksOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetWifiConnectionDetailsOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.RegisterWifiScanResultsListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.RegisterWifiStateListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.SaveNetworkOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.ScanForWifiNetworksOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.StopProvisioningOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.UnregisterWifiScanResultsListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.UnregisterWifiStateListener;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * T is the operation type the caller asks for; the instance returned is cast to it without a
 * runtime check against T itself.
 */
public class RemoteOperationResolver<T extends RemoteOperation> {
    private static final String TAG = RemoteOperationResolver.class.getName();

    /**
     * One constant per operation type this resolver can build, giving getRemoteOperation a
     * switchable key for an operation class.
     */
    public enum SupportedOperation {
        UPDATE_MTU,
        UPDATE_CONNECTION_PRIORITY,

        SCAN_FOR_WIFI_NETWORKS,
        REGISTER_SCAN_RESULTS_READY_LISTENER,
        DEREGISTER_SCAN_RESULTS_READY_LISTENER,
        GET_VISIBLE_NETWORKS,

        GET_CONFIGURED_NETWORKS,
        SAVE_NETWORK,
        CONNECT_TO_CONFIGURED_NETWORK,
        DELETE_CONFIGURED_NETWORK,
        DELETE_ALL_CONFIGURED_NETWORKS,
        GET_WIFI_CONNECTION_DETAILS,

        STOP_PROVISIONING,

        REGISTER_WIFI_STATE_LISTENER,
        DEREGISTER_WIFI_STATE_LISTENER,

        REGISTER_OFT_DEVICE,
        REGISTER_WITH_CODE_BASED_LINKING,
        GET_REGISTRATION_DETAILS,

        REGISTER_REGISTRATION_LISTENER,
        DEREGISTER_REGISTRATION_LISTENER,

        GET_DEVICE_DETAILS,
        SAVE_COUNTRY_CODE,
        SAVE_REALM,

        SETUP_SECURE_SESSION;

        /**
         * Keys are exact Class objects, so a lookup with a subclass or implementation class misses
         * and yields null. Several keys are worded differently from their constants, for example
         * UnregisterWifiStateListener maps to DEREGISTER_WIFI_STATE_LISTENER and
         * SetupEncryptionOperation to SETUP_SECURE_SESSION. Guava's builder rejects a duplicate
         * key when build runs, so a repeated put fails during class initialization.
         */
        static final Map<Class<? extends RemoteOperation<?, ?>>, SupportedOperation> supportedOperationMap =
            new ImmutableMap.Builder<Class<? extends RemoteOperation<?, ?>>, SupportedOperation>()
            .put(UpdateMtuOperation.class, UPDATE_MTU)
            .put(UpdateConnectionPriorityOperation.class, UPDATE_CONNECTION_PRIORITY)
            .put(ScanForWifiNetworksOperation.class, SCAN_FOR_WIFI_NETWORKS)
            .put(RegisterWifiScanResultsListener.class, REGISTER_SCAN_RESULTS_READY_LISTENER)
            .put(UnregisterWifiScanResultsListener.class, DEREGISTER_SCAN_RESULTS_READY_LISTENER)
            .put(GetVisibleNetworksOperation.class, GET_VISIBLE_NETWORKS)
            .put(GetConfiguredNetworksOperation.class, GET_CONFIGURED_NETWORKS)
            .put(SaveNetworkOperation.class, SAVE_NETWORK)
            .put(ConnectToConfiguredNetworkOperation.class, CONNECT_TO_CONFIGURED_NETWORK)
            .put(DeleteConfiguredNetworkOperation.class, DELETE_CONFIGURED_NETWORK)
            .put(DeleteAllConfiguredNetworksOperation.class, DELETE_ALL_CONFIGURED_NETWORKS)
            .put(GetWifiConnectionDetailsOperation.class, GET_WIFI_CONNECTION_DETAILS)
            .put(StopProvisioningOperation.class, STOP_PROVISIONING)
            .put(RegisterWifiStateListener.class, REGISTER_WIFI_STATE_LISTENER)
            .put(UnregisterWifiStateListener.class, DEREGISTER_WIFI_STATE_LISTENER)
            .put(RegisterOftDeviceOperation.class, REGISTER_OFT_DEVICE)
            .put(RegisterWithCodeBasedLinkingOperation.class, REGISTER_WITH_CODE_BASED_LINKING)
            .put(GetRegistrationDetailsOperation.class, GET_REGISTRATION_DETAILS)
            .put(RegisterRegistrationStateChangeListener.class, REGISTER_REGISTRATION_LISTENER)
            .put(UnregisterRegistrationStateListener.class, DEREGISTER_REGISTRATION_LISTENER)
            .put(GetDeviceDetailsOperation.class, GET_DEVICE_DETAILS)
            .put(SaveCountryCodeOperation.class, SAVE_COUNTRY_CODE)
            .put(SaveRealmOperation.class, SAVE_REALM)
            .put(SetupEncryptionOperation.class, SETUP_SECURE_SESSION)
            .build();

        /**
         * Plain map lookup on the raw Class; returns null for any class not listed above rather
         * than throwing.
         */
        public static SupportedOperation fromClass(Class operationClass) {
            return supportedOperationMap.get(operationClass);
        }
    }

    /**
     * Returns a new operation instance on each call, or null when the remote device lacks a
     * required characteristic or the class has no required-characteristic entry; nothing is
     * cached, so two calls for the same class give two distinct objects.
     */
    public T getRemoteOperation(
            Class<T> operationClass,
            BluetoothGattServiceHelper bluetoothGattServiceHelper,
            ApiRequestExecutor requestExecutor,
            ExecutorService callbackExecutor,
            WhisperJoinSetupAttemptMetrics metrics) {
        // Every SupportedOperation constant has a case below, so for a mapped class this is always
        // replaced.
        T remoteOperation = null;

        // The support check comes before the class lookup, so an unsupported operation returns
        // null without touching the enum map.
        if (!isOperationSupportedOnRemoteDevice(operationClass, bluetoothGattServiceHelper)) {
            return null;
        }

        // Precondition: operationClass must be a key of supportedOperationMap. A class that passes
        // the support check but is not a key makes fromClass return null, and switching on a null
        // enum throws NullPointerException.
        switch (SupportedOperation.fromClass(operationClass)) {
            // Reached without any characteristic check, since isOperationSupportedOnRemoteDevice
            // returns true for the MTU and connection-priority classes unconditionally.
            case UPDATE_MTU:
                remoteOperation = (T) new BluetoothUpdateMtuOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case UPDATE_CONNECTION_PRIORITY:
                remoteOperation = (T) new BluetoothUpdateConnectionPriorityOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // From here through STOP_PROVISIONING the cases build wifi operations, each of which
            // has passed the characteristic check.
            case SCAN_FOR_WIFI_NETWORKS:
                remoteOperation = (T) new BluetoothScanForWifiNetworksOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // Reached for RegisterWifiScanResultsListener, which builds
            // BluetoothRegisterWifiScanResultsReadyListener; the interface and implementation
            // names differ.
            case REGISTER_SCAN_RESULTS_READY_LISTENER:
                remoteOperation = (T) new BluetoothRegisterWifiScanResultsReadyListener(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // Reached for UnregisterWifiScanResultsListener; the constant says DEREGISTER where
            // both classes say Unregister.
            case DEREGISTER_SCAN_RESULTS_READY_LISTENER:
                remoteOperation = (T) new BluetoothUnregisterWifiScanResultsReadyListener(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case GET_VISIBLE_NETWORKS:
                remoteOperation = (T) new BluetoothGetVisibleNetworksOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case GET_CONFIGURED_NETWORKS:
                remoteOperation = (T) new BluetoothGetConfiguredNetworksOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case SAVE_NETWORK:
                remoteOperation = (T) new BluetoothSaveNetworkOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case CONNECT_TO_CONFIGURED_NETWORK:
                remoteOperation = (T) new BluetoothConnectToConfiguredNetworkOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case DELETE_CONFIGURED_NETWORK:
                remoteOperation = (T) new BluetoothDeleteConfiguredNetworkOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case DELETE_ALL_CONFIGURED_NETWORKS:
                remoteOperation = (T) new BluetoothDeleteAllConfiguredNetworksOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case GET_WIFI_CONNECTION_DETAILS:
                remoteOperation = (T) new BluetoothGetWifiConnectionDetailsOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case STOP_PROVISIONING:
                remoteOperation = (T) new BluetoothStopProvisioningOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case REGISTER_WIFI_STATE_LISTENER:
                remoteOperation = (T) new BluetoothRegisterWifiStateListener(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // Reached for UnregisterWifiStateListener.
            case DEREGISTER_WIFI_STATE_LISTENER:
                remoteOperation = (T) new BluetoothUnregisterWifiStateListener(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case REGISTER_OFT_DEVICE:
                remoteOperation = (T) new BluetoothRegisterOftDeviceOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case REGISTER_WITH_CODE_BASED_LINKING:
                remoteOperation = (T) new BluetoothRegisterWithCodeBasedLinkingOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case GET_REGISTRATION_DETAILS:
                remoteOperation = (T) new BluetoothGetRegistrationDetailsOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // Reached for RegisterRegistrationStateChangeListener; the DEREGISTER case below is
            // reached for UnregisterRegistrationStateListener.
            case REGISTER_REGISTRATION_LISTENER:
                remoteOperation = (T) new BluetoothRegisterRegistrationStateChangeListener(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case DEREGISTER_REGISTRATION_LISTENER:
                remoteOperation = (T) new BluetoothUnregisterRegistrationStateListener(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case GET_DEVICE_DETAILS:
                remoteOperation = (T) new BluetoothGetDeviceDetailsOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // SaveCountryCodeOperation and SaveRealmOperation come from the dash operations
            // package, unlike the wifi and registration operations above.
            case SAVE_COUNTRY_CODE:
                remoteOperation =  (T) new BluetoothSaveCountryCodeOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            case SAVE_REALM:
                remoteOperation =  (T) new BluetoothSaveRealmOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
            // Reached for SetupEncryptionOperation; the constant's name differs from both class
            // names.
            case SETUP_SECURE_SESSION:
                remoteOperation = (T) new BluetoothSetupEncryptionOperation(bluetoothGattServiceHelper, requestExecutor, callbackExecutor, metrics);
                break;
        }

        // Null here only when the support check failed, since any mapped class has a case that
        // assigns this.
        return remoteOperation;
    }

    /**
     * Support means every UUID listed for the class in
     * OperationConstants.REMOTE_OPERATION_REQUIRED_CHARACTERISTIC_MAP is reported as supported by
     * the helper for the remote GATT service.
     */
    private boolean isOperationSupportedOnRemoteDevice(Class<T> operationClass, BluetoothGattServiceHelper bluetoothGattServiceHelper) {

        // MTU and Connection Priority operations aren't Service-related so don't require characteristic UUIDs.
        if (UpdateMtuOperation.class.equals(operationClass) || UpdateConnectionPriorityOperation.class.equals(operationClass)) {
            // Exact class comparison, so only these two classes skip the lookup below.
            return true;
        }

        // Looked up by the requested class. An empty list makes the loop run zero times and the
        // method return true, so an operation listed with no characteristics counts as supported
        // on any device.
        List<UUID> requiredCharacteristicUUIDs = OperationConstants.REMOTE_OPERATION_REQUIRED_CHARACTERISTIC_MAP.get(operationClass);
        if (requiredCharacteristicUUIDs != null) {
            for (UUID characteristicUUID : requiredCharacteristicUUIDs) {
                // Stops at the first missing UUID: with required UUIDs A and B where A is missing,
                // B is never checked and only A is logged.
                if (!bluetoothGattServiceHelper.characteristicIsSupported(characteristicUUID)) {
                    Log.w(TAG, String.format("RemoteOperation (%s) not supported. Required UUID(%s)", operationClass.getSimpleName(), characteristicUUID));
                    return false;
                }
            }
        } else {
            // A class with no entry is treated as unsupported, so a new operation needs an entry
            // in the constants map as well as in supportedOperationMap and a switch case.
            Log.w(TAG, String.format("RemoteOperation (%s) not supported. Required UUID list missing", operationClass.getSimpleName()));
            return false;
        }

        // Reached only when the list exists and each UUID in it is supported.
        return true;
    }
}
