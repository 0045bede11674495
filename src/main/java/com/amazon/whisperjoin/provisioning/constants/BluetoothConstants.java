/*
 * Builds every UUID once at class load from a short number, through one of two helpers. Each
 * helper writes the number into the first eight hex digits of a fixed base, so two constants are
 * equal exactly when their numbers and helper match. The provisioning ids run without gaps from
 * 0x0100 to 0x012d, each used once.
 */
package com.amazon.whisperjoin.provisioning.constants;

import java.util.UUID;

/**
 * GATT services, characteristics and descriptors of a provisionable device. The device
 * information service and the client configuration descriptor use the Bluetooth SIG's assigned
 * numbers; the provisioning ones share one vendor base UUID.
 */
public class BluetoothConstants {
    /**
     * sig(0x180A) gives 0000180a-0000-1000-8000-00805f9b34fb, the Bluetooth base UUID carrying the
     * 16-bit assigned number.
     */
    public static final UUID DEVICE_INFORMATION_SERVICE_UUID = sig(0x180A);
    public static final UUID DEVICE_MANUFACTURER_NAME_UUID = sig(0x2A29);
    public static final UUID DEVICE_MODEL_NUMBER_UUID = sig(0x2A24);
    public static final UUID DEVICE_SERIAL_NUMBER_UUID = sig(0x2A25);
    public static final UUID DEVICE_HARDWARE_REVISION_UUID = sig(0x2A27);
    public static final UUID DEVICE_FIRMWARE_REVISION_UUID = sig(0x2A26);
    /**
     * The standard descriptor a client writes to turn a characteristic's notifications or
     * indications on.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR_UUID = sig(0x2902);

    /**
     * custom(0x0100) puts "00000100" in the first group and keeps the fixed vendor remainder; the
     * five constants named as services take 0x0100 to 0x0104.
     */
    public static final UUID DEVICE_PROVISIONING_SERVICE_UUID = custom(0x0100);
    public static final UUID WIFI_MANAGEMENT_SERVICE_UUID = custom(0x0101);
    public static final UUID DEVICE_REGISTRATION_SERVICE_UUID = custom(0x0102);
    public static final UUID DASH_CONFIGURATION_SERVICE_UUID = custom(0x0103);
    public static final UUID SECURE_SESSION_SERVICE_UUID = custom(0x0104);
    /**
     * From 0x0105 on, each request id is followed at the next id by its response or status, and
     * some have a further id for data, a count or a state.
     */
    public static final UUID ENCRYPTION_CAPABILITIES_UUID = custom(0x0105);
    public static final UUID ECDH_PUBLIC_KEY_EXCHANGE_REQ_UUID = custom(0x0106);
    public static final UUID ECDH_PUBLIC_KEY_EXCHANGE_RESP_UUID = custom(0x0107);
    public static final UUID ECDH_PUBLIC_KEY_EXCHANGE_RESP_DATA_UUID = custom(0x0108);
    public static final UUID SCAN_WIFI_NETWORKS_REQ_UUID = custom(0x0109);
    public static final UUID SCAN_WIFI_NETWORKS_RESP_UUID = custom(0x010a);
    public static final UUID SCAN_WIFI_NETWORKS_RESULTS_READY_UUID = custom(0x010b);
    public static final UUID REFRESH_VISIBLE_NETWORK_LIST_REQUEST_UUID = custom(0x010c);
    public static final UUID REFRESH_VISIBLE_NETWORK_LIST_STATUS_UUID = custom(0x010d);
    public static final UUID NUM_VISIBLE_NETWORKS_UUID = custom(0x010e);
    public static final UUID GET_VISIBLE_WIFI_NETWORK_INDEX_REQ_UUID = custom(0x010f);
    public static final UUID GET_VISIBLE_WIFI_NETWORK_INDEX_RESP_UUID = custom(0x0110);
    public static final UUID GET_VISIBLE_WIFI_NETWORKS_INDEX_RESP_DATA_UUID = custom(0x0111);
    public static final UUID REFRESH_CONFIGURED_NETWORK_LIST_REQ_UUID = custom(0x0112);
    public static final UUID REFRESH_CONFIGURED_NETWORK_LIST_RESP_UUID = custom(0x0113);
    public static final UUID NUM_CONFIGURED_NETWORKS_UUID = custom(0x0114);
    public static final UUID GET_CONFIGURED_WIFI_NETWORK_INDEX_REQ_UUID = custom(0x0115);
    public static final UUID GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_UUID = custom(0x0116);
    public static final UUID GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_DATA_UUID = custom(0x0117);
    public static final UUID SAVE_WIFI_NETWORK_REQ_UUID = custom(0x0118);
    public static final UUID SAVE_WIFI_NETWORK_RESP_UUID = custom(0x0119);
    public static final UUID CONNECT_TO_CONFIGURED_NETWORK_REQ_UUID = custom(0x011a);
    public static final UUID CONNECT_TO_CONFIGURED_NETWORK_RESP_UUID = custom(0x011b);
    public static final UUID REMOVE_CONFIGURED_NETWORK_REQ_UUID = custom(0x011c);
    public static final UUID REMOVE_CONFIGURED_NETWORK_RESP_UUID = custom(0x011d);
    public static final UUID REFRESH_WIFI_CONNECTION_STATE_REQ_UUID = custom(0x011e);
    public static final UUID REFRESH_WIFI_CONNECTION_STATE_RESP_UUID = custom(0x011f);
    public static final UUID WIFI_CONNECTION_STATE_UUID = custom(0x0120);
    public static final UUID STOP_PROVISIONING_REQ_UUID = custom(0x0121);
    public static final UUID STOP_PROVISIONING_RESP_UUID = custom(0x0122);
    public static final UUID REGISTER_OFT_DEVICE_REQ_UUID = custom(0x0123);
    public static final UUID REGISTER_OFT_DEVICE_RESP_UUID = custom(0x0124);
    public static final UUID REGISTER_WITH_CBL_REQ_UUID = custom(0x0125);
    public static final UUID REGISTER_WITH_CBL_RESP_UUID = custom(0x0126);
    public static final UUID REFRESH_REGISTRATION_STATE_REQ_UUID = custom(0x0127);
    public static final UUID REFRESH_REGISTRATION_STATE_RESP_UUID = custom(0x0128);
    public static final UUID REGISTRATION_STATE_UUID = custom(0x0129);
    public static final UUID SAVE_COUNTRY_CODE_REQ_UUID = custom(0x012a);
    public static final UUID SAVE_COUNTRY_CODE_RESP_UUID = custom(0x012b);
    public static final UUID SAVE_REALM_REQ_UUID = custom(0x012c);
    /**
     * The last id in use is 0x012d, so a new constant taking 0x012e keeps the run unbroken without
     * reusing an id.
     */
    public static final UUID SAVE_REALM_RESP_UUID = custom(0x012d);

    /**
     * %08x pads to eight lowercase hex digits; UUID.fromString parses either case, so equality
     * does not depend on case.
     */
    private static UUID sig(int assignedNumber) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", assignedNumber));
    }

    /**
     * Formats like sig but with a different fixed remainder; the whole first group is available,
     * so ids above 0xFFFF also fit.
     */
    private static UUID custom(int id) {
        return UUID.fromString(String.format("%08x-7c4e-4b1d-9f2a-5e3b8c6d1a07", id));
    }
}
