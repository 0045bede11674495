/*
 * Holds fixed lookup tables for running provisioning operations over Bluetooth GATT
 * characteristics. REMOTE_OPERATION_MAP gives each remote operation the characteristic UUIDs it
 * uses and a timeout. SERVICE_ENDPOINT_UUID_MAP gives each endpoint type its service UUID.
 * REMOTE_OPERATION_REQUIRED_CHARACTERISTIC_MAP lists, for each operation class, every
 * characteristic that class depends on, which can be more than its remote-operation entry names.
 * All tables are Guava immutable collections built once when the class is initialised, so a
 * duplicate key makes build() throw and the class then fails to load.
 */
package com.amazon.whisperjoin.provisioning.constants;

import com.amazon.whisperjoin.provisioning.ServiceEndpoint;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestConfig;
import com.amazon.whisperjoin.provisioning.dash.operations.SaveCountryCodeOperation;
import com.amazon.whisperjoin.provisioning.dash.operations.SaveRealmOperation;
import com.amazon.whisperjoin.provisioning.identity.operations.GetDeviceDetailsOperation;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Has only static members and no instance state; every table is read-only after class
 * initialisation.
 */
public class OperationConstants {
    /**
     * A compile-time int constant, so javac copies the value -1 into each caller; changing it
     * means recompiling every class that uses it, not just this one.
     */
    public static final int OPERATION_FAILED_UNKNOWN_DEVICE_ERROR = -1;

    /**
     * 512 bytes is the largest value a GATT characteristic attribute can hold under the Bluetooth
     * specification. Values longer than this cannot be sent in one characteristic value. Like the
     * constant above, it is inlined into callers at compile time.
     */
    public static final int GATT_CHARACTERISTIC_VALUE_LENGTH_LIMIT = 512;

    /**
     * A unique sentinel that is compared by reference, because Object.equals is identity and
     * nothing else can equal this instance. Unlike the int constants it is not inlined, so callers
     * always see this single object.
     */
    public static final Object EMPTY_INPUT = new Object();

    /**
     * List of currently supported operations which are remote.
     */
    public enum WhisperRemoteOperation {
        /**
         * There are 17 constants, and each has exactly one entry in REMOTE_OPERATION_MAP. A new
         * constant without an entry makes get() return null. The class map also lists
         * SCAN_WIFI_NETWORKS_RESULTS_READY_UUID for ScanForWifiNetworksOperation. That
         * characteristic appears in no remote-operation config and is the only one
         * RegisterWifiScanResultsListener needs.
         */
        SCAN_FOR_WIFI_NETWORKS,
        /**
         * Its config passes WIFI_CONNECTION_STATE_UUID as the third characteristic. The Wi-Fi
         * state listener and unregister classes require that same characteristic alone, so the
         * state read and the listener share it.
         */
        GET_WIFI_CONNECTION_DETAILS,
        /**
         * Same pattern as the connection details entry: REGISTRATION_STATE_UUID is its third
         * characteristic. It is also the only characteristic the registration state listener and
         * unregister classes require.
         */
        GET_REGISTRATION_DETAILS,
        /**
         * Has a request and status pair with no third characteristic.
         * GetVisibleNetworksOperation's required list holds this pair, the GET_VISIBLE_NETWORK
         * characteristics and NUM_VISIBLE_NETWORKS_UUID, so one class depends on two remote
         * operations.
         */
        REFRESH_VISIBLE_NETWORKS,
        /**
         * The config's third characteristic is GET_VISIBLE_WIFI_NETWORKS_INDEX_RESP_DATA_UUID, so
         * this operation has request, response and data characteristics.
         */
        GET_VISIBLE_NETWORK,
        /**
         * Has only a request and response pair. The SaveNetworkOperation class entry lists the
         * same two UUIDs and nothing more.
         */
        SAVE_NETWORK,
        /**
         * Mirrors the visible-network case. GetConfiguredNetworksOperation needs this pair, the
         * GET_CONFIGURED_NETWORK characteristics and NUM_CONFIGURED_NETWORKS_UUID: six
         * characteristics in all.
         */
        REFRESH_CONFIGURED_NETWORKS,
        /**
         * Its config passes GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_DATA_UUID as the third
         * characteristic, in the same layout as GET_VISIBLE_NETWORK.
         */
        GET_CONFIGURED_NETWORK,
        /**
         * Uses the REMOVE_CONFIGURED_NETWORK request and response characteristics with no third
         * characteristic.
         */
        DELETE_CONFIGURED_NETWORK,
        /**
         * Its config is field-for-field the same as DELETE_CONFIGURED_NETWORK's: same request and
         * response UUIDs, null, 60000L. The two class entries also list the same two UUIDs, so
         * neither table can tell the two deletions apart.
         */
        DELETE_ALL_CONFIGURED_NETWORKS,
        /**
         * Declared after the two delete constants but put into REMOTE_OPERATION_MAP before them.
         * ImmutableMap iterates in insertion order, so iterating the map does not follow ordinal
         * order here.
         */
        CONNECT_TO_CONFIGURED_NETWORK,
        /**
         * Request and response pair only. RegisterOftDeviceOperation requires exactly these two
         * characteristics.
         */
        REGISTER_OFT_DEVICE,
        /**
         * Request and response pair only, through the REGISTER_WITH_CBL characteristics.
         * RegisterWithCodeBasedLinkingOperation lists the same two.
         */
        REGISTER_WITH_CODE_BASED_LINKING,
        /**
         * Request and response pair only. StopProvisioningOperation's class entry matches it
         * exactly.
         */
        STOP_PROVISIONING,
        /**
         * Request and response pair only. SaveCountryCodeOperation lists the same two UUIDs.
         */
        SAVE_COUNTRY_CODE,
        /**
         * Request and response pair only. SaveRealmOperation lists the same two UUIDs.
         */
        SAVE_REALM,
        /**
         * Uses the ECDH public key exchange request, response and data characteristics.
         * SetupEncryptionOperation also requires ENCRYPTION_CAPABILITIES_UUID, which this config
         * does not name, so checking only this entry would miss one characteristic the encryption
         * setup depends on.
         */
        SETUP_SECURE_SESSION,
    }

    /**
     * Each ApiRequestConfig receives a request UUID, a response UUID, a third characteristic or
     * null, and the long 60000L. Twelve entries pass null as the third argument and five pass a
     * UUID. Every entry uses the same timeout value, so changing one operation's timeout means
     * editing only its own entry. The null is a constructor argument, not a map value, so
     * ImmutableMap's ban on null values does not apply.
     */
    public static final Map<WhisperRemoteOperation, ApiRequestConfig> REMOTE_OPERATION_MAP
            = ImmutableMap.<WhisperRemoteOperation, ApiRequestConfig>builder()
            .put(WhisperRemoteOperation.SCAN_FOR_WIFI_NETWORKS,
                    new ApiRequestConfig(
                            BluetoothConstants.SCAN_WIFI_NETWORKS_REQ_UUID,
                            BluetoothConstants.SCAN_WIFI_NETWORKS_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.GET_WIFI_CONNECTION_DETAILS,
                    new ApiRequestConfig(
                            BluetoothConstants.REFRESH_WIFI_CONNECTION_STATE_REQ_UUID,
                            BluetoothConstants.REFRESH_WIFI_CONNECTION_STATE_RESP_UUID,
                            BluetoothConstants.WIFI_CONNECTION_STATE_UUID,
                            60000L))
            .put(WhisperRemoteOperation.GET_REGISTRATION_DETAILS,
                    new ApiRequestConfig(
                            BluetoothConstants.REFRESH_REGISTRATION_STATE_REQ_UUID,
                            BluetoothConstants.REFRESH_REGISTRATION_STATE_RESP_UUID,
                            BluetoothConstants.REGISTRATION_STATE_UUID,
                            60000L))
            .put(WhisperRemoteOperation.REFRESH_VISIBLE_NETWORKS,
                    new ApiRequestConfig(
                            BluetoothConstants.REFRESH_VISIBLE_NETWORK_LIST_REQUEST_UUID,
                            BluetoothConstants.REFRESH_VISIBLE_NETWORK_LIST_STATUS_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.GET_VISIBLE_NETWORK,
                    new ApiRequestConfig(
                            BluetoothConstants.GET_VISIBLE_WIFI_NETWORK_INDEX_REQ_UUID,
                            BluetoothConstants.GET_VISIBLE_WIFI_NETWORK_INDEX_RESP_UUID,
                            BluetoothConstants.GET_VISIBLE_WIFI_NETWORKS_INDEX_RESP_DATA_UUID,
                            60000L))
            .put(WhisperRemoteOperation.SAVE_NETWORK,
                    new ApiRequestConfig(
                            BluetoothConstants.SAVE_WIFI_NETWORK_REQ_UUID,
                            BluetoothConstants.SAVE_WIFI_NETWORK_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.REFRESH_CONFIGURED_NETWORKS,
                    new ApiRequestConfig(
                            BluetoothConstants.REFRESH_CONFIGURED_NETWORK_LIST_REQ_UUID,
                            BluetoothConstants.REFRESH_CONFIGURED_NETWORK_LIST_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.GET_CONFIGURED_NETWORK,
                    new ApiRequestConfig(
                            BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_REQ_UUID,
                            BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_UUID,
                            BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_DATA_UUID,
                            60000L))
            .put(WhisperRemoteOperation.CONNECT_TO_CONFIGURED_NETWORK,
                    new ApiRequestConfig(
                            BluetoothConstants.CONNECT_TO_CONFIGURED_NETWORK_REQ_UUID,
                            BluetoothConstants.CONNECT_TO_CONFIGURED_NETWORK_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.DELETE_CONFIGURED_NETWORK,
                    new ApiRequestConfig(
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_REQ_UUID,
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.DELETE_ALL_CONFIGURED_NETWORKS,
                    new ApiRequestConfig(
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_REQ_UUID,
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.REGISTER_OFT_DEVICE,
                    new ApiRequestConfig(
                            BluetoothConstants.REGISTER_OFT_DEVICE_REQ_UUID,
                            BluetoothConstants.REGISTER_OFT_DEVICE_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.REGISTER_WITH_CODE_BASED_LINKING,
                    new ApiRequestConfig(
                            BluetoothConstants.REGISTER_WITH_CBL_REQ_UUID,
                            BluetoothConstants.REGISTER_WITH_CBL_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.STOP_PROVISIONING,
                    new ApiRequestConfig(
                            BluetoothConstants.STOP_PROVISIONING_REQ_UUID,
                            BluetoothConstants.STOP_PROVISIONING_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.SAVE_COUNTRY_CODE,
                    new ApiRequestConfig(
                            BluetoothConstants.SAVE_COUNTRY_CODE_REQ_UUID,
                            BluetoothConstants.SAVE_COUNTRY_CODE_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.SAVE_REALM,
                    new ApiRequestConfig(
                            BluetoothConstants.SAVE_REALM_REQ_UUID,
                            BluetoothConstants.SAVE_REALM_RESP_UUID,
                            null,
                            60000L))
            .put(WhisperRemoteOperation.SETUP_SECURE_SESSION,
                    new ApiRequestConfig(
                            BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_REQ_UUID,
                            BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_UUID,
                            BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_DATA_UUID,
                            60000L))
    .build();

    /**
     * Maps four endpoint types to their GATT service UUIDs. A type not listed here makes get()
     * return null rather than throw. ImmutableMap.of also rejects duplicate keys, so two entries
     * for the same type would fail class loading.
     */
    public static final Map<ServiceEndpoint.Type, UUID> SERVICE_ENDPOINT_UUID_MAP
        = ImmutableMap.of(
            ServiceEndpoint.Type.WIFI_CONFIGURATION_SERVICE, BluetoothConstants.WIFI_MANAGEMENT_SERVICE_UUID,
            ServiceEndpoint.Type.REGISTRATION_SERVICE, BluetoothConstants.DEVICE_REGISTRATION_SERVICE_UUID,
            ServiceEndpoint.Type.DEVICE_INFORMATION_SERVICE, BluetoothConstants.DEVICE_INFORMATION_SERVICE_UUID,
            ServiceEndpoint.Type.DASH_CONFIGURATION_SERVICE, BluetoothConstants.DASH_CONFIGURATION_SERVICE_UUID
            );

    /**
     * Keyed by the exact Class object, and Class equality is identity, so looking up a subclass or
     * proxy of an operation finds nothing. The 22 lists keep their declared order. Listener
     * register and unregister classes need only the one characteristic they listen on.
     * GetDeviceDetailsOperation needs five device-information characteristics and no request or
     * response pair. Several classes, such as GetVisibleNetworksOperation and
     * GetConfiguredNetworksOperation, need more characteristics than any single remote-operation
     * config names.
     */
    public static final Map<Class, List<UUID>> REMOTE_OPERATION_REQUIRED_CHARACTERISTIC_MAP
            = ImmutableMap.<Class, List<UUID>>builder()
            .put(SetupEncryptionOperation.class,
                    ImmutableList.of(
                        BluetoothConstants.ENCRYPTION_CAPABILITIES_UUID,
                        BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_REQ_UUID,
                        BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_UUID,
                        BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_DATA_UUID))
            .put(ScanForWifiNetworksOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.SCAN_WIFI_NETWORKS_REQ_UUID,
                            BluetoothConstants.SCAN_WIFI_NETWORKS_RESP_UUID,
                            BluetoothConstants.SCAN_WIFI_NETWORKS_RESULTS_READY_UUID
                            ))
            .put(GetVisibleNetworksOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REFRESH_VISIBLE_NETWORK_LIST_REQUEST_UUID,
                            BluetoothConstants.REFRESH_VISIBLE_NETWORK_LIST_STATUS_UUID,
                            BluetoothConstants.NUM_VISIBLE_NETWORKS_UUID,
                            BluetoothConstants.GET_VISIBLE_WIFI_NETWORK_INDEX_REQ_UUID,
                            BluetoothConstants.GET_VISIBLE_WIFI_NETWORK_INDEX_RESP_UUID,
                            BluetoothConstants.GET_VISIBLE_WIFI_NETWORKS_INDEX_RESP_DATA_UUID
                            ))
            .put(SaveNetworkOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.SAVE_WIFI_NETWORK_REQ_UUID,
                            BluetoothConstants.SAVE_WIFI_NETWORK_RESP_UUID))
            .put(GetConfiguredNetworksOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REFRESH_CONFIGURED_NETWORK_LIST_REQ_UUID,
                            BluetoothConstants.REFRESH_CONFIGURED_NETWORK_LIST_RESP_UUID,
                            BluetoothConstants.NUM_CONFIGURED_NETWORKS_UUID,
                            BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_REQ_UUID,
                            BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_UUID,
                            BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_DATA_UUID))
            .put(ConnectToConfiguredNetworkOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.CONNECT_TO_CONFIGURED_NETWORK_REQ_UUID,
                            BluetoothConstants.CONNECT_TO_CONFIGURED_NETWORK_RESP_UUID))
            .put(DeleteConfiguredNetworkOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_REQ_UUID,
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_RESP_UUID))
            .put(DeleteAllConfiguredNetworksOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_REQ_UUID,
                            BluetoothConstants.REMOVE_CONFIGURED_NETWORK_RESP_UUID))
            .put(GetWifiConnectionDetailsOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REFRESH_WIFI_CONNECTION_STATE_REQ_UUID,
                            BluetoothConstants.REFRESH_WIFI_CONNECTION_STATE_RESP_UUID,
                            BluetoothConstants.WIFI_CONNECTION_STATE_UUID))
            .put(StopProvisioningOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.STOP_PROVISIONING_REQ_UUID,
                            BluetoothConstants.STOP_PROVISIONING_RESP_UUID))
            .put(RegisterWifiStateListener.class,
                    ImmutableList.of(
                            BluetoothConstants.WIFI_CONNECTION_STATE_UUID
                    )
            )
            .put(UnregisterWifiStateListener.class,
                    ImmutableList.of(
                            BluetoothConstants.WIFI_CONNECTION_STATE_UUID
                    )
            )
            .put(RegisterWifiScanResultsListener.class,
                    ImmutableList.of(
                            BluetoothConstants.SCAN_WIFI_NETWORKS_RESULTS_READY_UUID
                    )
            )
            .put(UnregisterWifiScanResultsListener.class,
                    ImmutableList.of(
                            BluetoothConstants.SCAN_WIFI_NETWORKS_RESULTS_READY_UUID
                    )
            )
            .put(RegisterOftDeviceOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REGISTER_OFT_DEVICE_REQ_UUID,
                            BluetoothConstants.REGISTER_OFT_DEVICE_RESP_UUID))
            .put(RegisterWithCodeBasedLinkingOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REGISTER_WITH_CBL_REQ_UUID,
                            BluetoothConstants.REGISTER_WITH_CBL_RESP_UUID
                    ))
            .put(GetRegistrationDetailsOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.REFRESH_REGISTRATION_STATE_REQ_UUID,
                            BluetoothConstants.REFRESH_REGISTRATION_STATE_RESP_UUID,
                            BluetoothConstants.REGISTRATION_STATE_UUID))
            .put(GetDeviceDetailsOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.DEVICE_MANUFACTURER_NAME_UUID,
                            BluetoothConstants.DEVICE_MODEL_NUMBER_UUID,
                            BluetoothConstants.DEVICE_SERIAL_NUMBER_UUID,
                            BluetoothConstants.DEVICE_HARDWARE_REVISION_UUID,
                            BluetoothConstants.DEVICE_FIRMWARE_REVISION_UUID))
            .put(RegisterRegistrationStateChangeListener.class,
                    ImmutableList.of(
                            BluetoothConstants.REGISTRATION_STATE_UUID
                    ))
            .put(UnregisterRegistrationStateListener.class,
                    ImmutableList.of(
                            BluetoothConstants.REGISTRATION_STATE_UUID
                    ))
            .put(SaveCountryCodeOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.SAVE_COUNTRY_CODE_REQ_UUID,
                            BluetoothConstants.SAVE_COUNTRY_CODE_RESP_UUID))
            .put(SaveRealmOperation.class,
                    ImmutableList.of(
                            BluetoothConstants.SAVE_REALM_REQ_UUID,
                            BluetoothConstants.SAVE_REALM_RESP_UUID))
                    .build();

    /**
     * contains() compares whole strings with String.equals, so matching is case-sensitive and
     * exact. A name with a suffix, a prefix or different case is not in the set.
     */
    public static final Set<String> DASH_FAMILY_DEVICE_NAMES = ImmutableSet.of(
            "Avocado", "AmznDash", "DashButton");
}
