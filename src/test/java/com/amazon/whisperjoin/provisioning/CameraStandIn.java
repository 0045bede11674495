// Test stand-in for a camera in setup mode (a device, not rebuilt): a GATT peer under
// Robolectric's Bluetooth shadows. It advertises the provisioning service, serves the GATT
// services the provisioning library looks for, answers each operation from what the phone wrote
// (through the same whispercloak channel on the Wi-Fi and registration services), and pushes the
// status notifications the library waits for.
package com.amazon.whisperjoin.provisioning;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.amazon.whispercloak.EcdheSecureChannel;
import com.amazon.whispercloak.SecureChannel;
import com.amazon.whispercloak.SecureMessage;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestConfig;
import com.amazon.whisperjoin.provisioning.bluetooth.security.ApiEncryptionPolicy;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants.WhisperRemoteOperation;
import com.amazon.whisperjoin.provisioning.security.SecurityConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All replies are produced on mRadio, one at a time, while the test thread reads the saved
 * network, the registration token, the stop flag and the received bytes. That is why those fields
 * are volatile or synchronized.
 */
public class CameraStandIn {
    private static final Gson GSON = new Gson();
    /** The status a camera answers when its access point refuses the passphrase. */
    private static final int WRONG_KEY = -4;
    /**
     * A characteristic counts as encrypted only if the policy marks it and it belongs to one of
     * these services; everything else, the secure-session service included, travels as plain
     * bytes.
     */
    private static final List<UUID> SECURE_SERVICES = Arrays.asList(
            BluetoothConstants.WIFI_MANAGEMENT_SERVICE_UUID, BluetoothConstants.DEVICE_REGISTRATION_SERVICE_UUID);

    private final BluetoothDevice mDevice;
    private final String mSerialNumber;
    /** SSID (unquoted) to the passphrase its access point accepts; what the camera can see. */
    private final Map<String, String> mAccessPoints = new LinkedHashMap<>();
    /**
     * Every characteristic of every service, keyed by UUID and filled by service(); a get for a
     * UUID that was never built returns null and fails with a NullPointerException.
     */
    private final Map<UUID, BluetoothGattCharacteristic> mCharacteristics = new LinkedHashMap<>();
    /**
     * Built in buildServices order and offered for discovery in that order on each new connection.
     */
    private final List<BluetoothGattService> mServices = new ArrayList<>();
    private final ApiEncryptionPolicy mEncryptionPolicy = new ApiEncryptionPolicy();
    /**
     * Single thread: writes are answered strictly in arrival order, and the phone's callbacks are
     * never entered from inside its own write call.
     */
    private final ExecutorService mRadio = Executors.newSingleThreadExecutor();
    /**
     * Filled on the callback thread and copied by getReceivedBytes on the test thread, hence the
     * synchronized wrapper.
     */
    private final List<byte[]> mReceivedBytes = Collections.synchronizedList(new ArrayList<byte[]>());

    /**
     * Null until SETUP_SECURE_SESSION succeeds and cleared on every new connection, so an
     * encrypted operation before the key exchange fails with "No secure session".
     */
    private volatile SecureChannel mSecureChannel;
    /**
     * The last network JSON that SAVE_NETWORK accepted, kept as the phone sent it;
     * DELETE_CONFIGURED_NETWORK sets it back to null.
     */
    private volatile JsonObject mSavedNetwork;
    private volatile String mRegistrationToken;
    private volatile boolean mProvisioningStopped;

    /**
     * Each connectGatt to this address goes through onNewGattConnection; the serial number must be
     * set before buildServices, which copies it into the device-information characteristic.
     */
    public CameraStandIn(String address, String name, String serialNumber) {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        mSerialNumber = serialNumber;
        shadowOf(mDevice).setName(name);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onNewGattConnection);
        buildServices();
    }

    /**
     * A null passphrase makes an open network: it is listed with keyMgmt NONE, and only a missing
     * or JSON-null psk matches it. Insertion order fixes the scan index, and re-adding an SSID
     * keeps its first position.
     */
    public CameraStandIn withAccessPoint(String ssid, String passphrase) {
        mAccessPoints.put(ssid, passphrase);
        return this;
    }

    /** Puts this camera's advertisement where the phone's next LE scan finds it. */
    public void advertise() {
        // The 128-bit service UUID is laid out in little-endian byte order, least significant half
        // first, as such UUIDs are carried in an advertisement.
        byte[] uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(BluetoothConstants.DEVICE_PROVISIONING_SERVICE_UUID.getLeastSignificantBits())
                .putLong(BluetoothConstants.DEVICE_PROVISIONING_SERVICE_UUID.getMostSignificantBits()).array();
        // Each entry starts with a length byte that counts the type byte and its data: 2 = type +
        // 1 byte, 17 = type + 16 UUID bytes, 6 = type + 5 bytes. That is 28 bytes in all, and the
        // rest of the 31-byte buffer stays zero.
        ByteBuffer record = ByteBuffer.allocate(31)
                .put(new byte[] {2, 0x01, 0x06})
                .put((byte) 17).put((byte) 0x07).put(uuid)
                .put(new byte[] {6, (byte) 0xFF, 0x71, 0x01, 0x0C, 0x0A, 0x0E});
        // RSSI -50 and timestamp 0 are fixed; ScanRecord.parseFromBytes stops at the zero padding.
        ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(record.array()), -50, 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    /**
     * Null until a save succeeds, and again after a delete.
     */
    public JsonObject getSavedNetwork() {
        return mSavedNetwork;
    }

    public String getRegistrationToken() {
        return mRegistrationToken;
    }

    public boolean isProvisioningStopped() {
        return mProvisioningStopped;
    }

    /** Every value the phone wrote, as it came over the air. */
    public List<byte[]> getReceivedBytes() {
        // A copy, so the test can iterate while the radio thread may still be adding.
        return new ArrayList<>(mReceivedBytes);
    }

    /**
     * Puts a Link between the shadow and the phone's callback, so every write can be observed and
     * answered. It then exposes the services, allows notifications on every characteristic, and
     * reports the connection from the radio thread rather than inside the connect call.
     */
    private void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattCallback phone = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link(gatt, phone));
        shadowGatt.setRequestConnectionPriorityResult(true);
        for (BluetoothGattService service : mServices) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic characteristic : mCharacteristics.values()) {
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        // A fresh connection drops any session from an earlier one, so the phone must repeat the
        // key exchange.
        mSecureChannel = null;
        mRadio.execute(() -> shadowGatt.notifyConnection(mDevice.getAddress()));
    }

    /** Passes the shadow's callbacks on to the phone and acts on each write the phone makes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt mGatt;
        private final BluetoothGattCallback mPhone;

        Link(BluetoothGatt gatt, BluetoothGattCallback phone) {
            mGatt = gatt;
            mPhone = phone;
        }

        /**
         * The connection, discovery, read, descriptor and MTU callbacks are forwarded unchanged;
         * only onCharacteristicWrite adds behaviour.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mPhone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mPhone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mPhone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mPhone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mPhone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Cloned because this characteristic's value can be overwritten before the queued
            // answer runs, for example by the phone's next write.
            final byte[] value = characteristic.getValue().clone();
            mReceivedBytes.add(value);
            mPhone.onCharacteristicWrite(gatt, characteristic, status);
            // Queued after the phone's write callback has returned, so the phone sees the write
            // complete before any status notification for it.
            mRadio.execute(() -> answer(characteristic.getUuid(), value, this));
        }

        /**
         * Sets the value and then calls onCharacteristicChanged directly on the calling thread,
         * normally mRadio; the UUID must be one built by buildServices.
         */
        void notifyPhone(UUID uuid, byte[] value) {
            BluetoothGattCharacteristic characteristic = mCharacteristics.get(uuid);
            characteristic.setValue(value);
            mPhone.onCharacteristicChanged(mGatt, characteristic);
        }
    }

    /**
     * Picks the first operation in REMOTE_OPERATION_MAP whose input characteristic matches the
     * write; a write that matches none gets no reply at all. For a match it always publishes
     * exactly one plain JSON status on the output status characteristic.
     */
    private void answer(UUID input, byte[] raw, Link link) {
        for (Map.Entry<WhisperRemoteOperation, ApiRequestConfig> entry : OperationConstants.REMOTE_OPERATION_MAP.entrySet()) {
            ApiRequestConfig config = entry.getValue();
            if (!config.inputCharacteristic.equals(input)) {
                continue;
            }
            JsonObject status = new JsonObject();
            try {
                // The request is decrypted only for encrypted inputs; a missing session or a
                // failed decrypt throws here and becomes a failure status.
                String request = new String(isEncrypted(input) ? channel().decrypt(raw).getData() : raw, StandardCharsets.UTF_8);
                Object data = handle(entry.getKey(), request, link);
                if (data != null) {
                    byte[] plain = GSON.toJson(data).getBytes(StandardCharsets.UTF_8);
                    // Data is set before the status is notified, so a phone that reads the data
                    // characteristic after seeing status 0 gets the new value.
                    mCharacteristics.get(config.outputDataCharacteristic).setValue(
                            isEncrypted(config.outputDataCharacteristic) ? channel().encrypt(new SecureMessage(plain, null)) : plain);
                }
                status.addProperty("status", 0);
            } catch (RuntimeException e) {
                // Any RuntimeException becomes a status, so the phone never waits forever. For a
                // wrong key the status is {"status":-4,"msg":"The access point refuses the
                // passphrase"}, and an exception without a message gives "msg":"null".
                status.addProperty("status", e instanceof WrongKeyException ? WRONG_KEY : OperationConstants.OPERATION_FAILED_UNKNOWN_DEVICE_ERROR);
                status.addProperty("msg", String.valueOf(e.getMessage()));
            }
            link.notifyPhone(config.outputStatusCharacteristic, GSON.toJson(status).getBytes(StandardCharsets.UTF_8));
            return;
        }
    }

    /** Runs one operation; returns what goes on its data characteristic, or null. */
    private Object handle(WhisperRemoteOperation operation, String request, Link link) {
        switch (operation) {
            // Arrives in plain JSON with a scheme ordinal and a public key. The channel is stored
            // only after completeKeyExchange succeeds, so a failed exchange leaves the previous
            // session in place.
            case SETUP_SECURE_SESSION: {
                JsonObject keyExchange = GSON.fromJson(request, JsonObject.class);
                if (keyExchange.get("scheme").getAsInt() != SecurityConstants.SecuritySchemes.ECDHE_NISTP256_WITH_AES128_GCM.ordinal()) {
                    throw new IllegalArgumentException("Unsupported scheme");
                }
                try {
                    EcdheSecureChannel channel = new EcdheSecureChannel();
                    channel.completeKeyExchange(keyExchange.get("publicKey").getAsString());
                    mSecureChannel = channel;
                    JsonObject response = new JsonObject();
                    response.addProperty("publicKey", channel.getPublicKey());
                    return response;
                } catch (Exception e) {
                    // Checked exceptions are wrapped so that answer turns them into a failure
                    // status.
                    throw new IllegalArgumentException(e);
                }
            }
            case SCAN_FOR_WIFI_NETWORKS:
                // The results-ready notification goes out before answer publishes this operation's
                // status.
                link.notifyPhone(BluetoothConstants.SCAN_WIFI_NETWORKS_RESULTS_READY_UUID, "{}".getBytes(StandardCharsets.UTF_8));
                return null;
            case REFRESH_VISIBLE_NETWORKS:
                // A single byte holding the count: two access points give {2}, and 256 would wrap
                // to 0.
                mCharacteristics.get(BluetoothConstants.NUM_VISIBLE_NETWORKS_UUID).setValue(new byte[] {(byte) mAccessPoints.size()});
                return null;
            case GET_VISIBLE_NETWORK: {
                // Indexes the access points in insertion order; an out-of-range index throws and
                // yields a failure status. Example: with Home then Cafe added, index 1 returns
                // Cafe with keyMgmt NONE.
                String ssid = new ArrayList<>(mAccessPoints.keySet()).get(GSON.fromJson(request, JsonObject.class).get("index").getAsInt());
                JsonObject network = new JsonObject();
                network.addProperty("ssid", ssid);
                network.addProperty("keyMgmt", mAccessPoints.get(ssid) == null ? "NONE" : "WPA2_PSK");
                network.addProperty("freqMhz", 2412);
                network.addProperty("rssi", -45);
                return network;
            }
            case SAVE_NETWORK: {
                JsonObject network = GSON.fromJson(request, JsonObject.class);
                String ssid = network.get("ssid").getAsString();
                // Only a known SSID with a different psk is refused; an unknown SSID is saved
                // whatever its key. A later save replaces the earlier one, so at most one network
                // is ever stored.
                if (mAccessPoints.containsKey(ssid) && !Objects.equals(mAccessPoints.get(ssid), psk(network))) {
                    throw new WrongKeyException();
                }
                mSavedNetwork = network;
                return null;
            }
            case REFRESH_CONFIGURED_NETWORKS:
                // One byte, 0 or 1, since at most one network is saved.
                mCharacteristics.get(BluetoothConstants.NUM_CONFIGURED_NETWORKS_UUID).setValue(new byte[] {(byte) (mSavedNetwork == null ? 0 : 1)});
                return null;
            case GET_CONFIGURED_NETWORK: {
                // Works on a deep copy so that removing the keys and quoting the SSID leave the
                // stored network unchanged; the requested index is ignored. Example: ssid Home is
                // returned as "\"Home\"".
                JsonObject configured = savedNetwork().deepCopy();
                configured.remove("psk");
                configured.remove("wepKey");
                configured.addProperty("ssid", "\"" + configured.get("ssid").getAsString() + "\"");
                return configured;
            }
            case CONNECT_TO_CONFIGURED_NETWORK:
                // Only checks that a network is saved; whether it joins is decided later, when
                // connection details are asked for.
                savedNetwork();
                return null;
            case DELETE_CONFIGURED_NETWORK:
                // Succeeds even when nothing is saved.
                mSavedNetwork = null;
                return null;
            case GET_WIFI_CONNECTION_DETAILS: {
                JsonObject details = new JsonObject();
                if (mSavedNetwork == null) {
                    details.addProperty("state", 0);
                    return details;
                }
                String ssid = mSavedNetwork.get("ssid").getAsString();
                // State 2 only when the saved SSID is one of the access points and its psk
                // matches; otherwise -1. Since SAVE_NETWORK already refuses a wrong key for a
                // known SSID, -1 in practice means an unknown SSID.
                boolean joins = mAccessPoints.containsKey(ssid) && Objects.equals(mAccessPoints.get(ssid), psk(mSavedNetwork));
                details.addProperty("ssid", "\"" + ssid + "\"");
                // A saved network without keyMgmt throws here and reports a failure status.
                details.addProperty("keyMgmt", mSavedNetwork.get("keyMgmt").getAsString());
                details.addProperty("state", joins ? 2 : -1);
                return details;
            }
            case STOP_PROVISIONING:
                mProvisioningStopped = true;
                return null;
            case REGISTER_OFT_DEVICE:
            case REGISTER_WITH_CODE_BASED_LINKING: {
                JsonObject token = GSON.fromJson(request, JsonObject.class);
                // "token" wins over "code"; if neither is present, get returns null and the
                // resulting exception reports a failure status.
                String value = token.has("token") ? token.get("token").getAsString() : token.get("code").getAsString();
                // An empty value fails through the generic failure code, which the provisioning
                // test expects to see as -1.
                if (value.isEmpty()) {
                    throw new IllegalArgumentException("Empty registration token");
                }
                mRegistrationToken = value;
                return null;
            }
            case GET_REGISTRATION_DETAILS: {
                JsonObject details = new JsonObject();
                // 2 once any token has been stored, 0 before.
                details.addProperty("state", mRegistrationToken == null ? 0 : 2);
                return details;
            }
            case SAVE_COUNTRY_CODE:
            case SAVE_REALM:
                // The raw request is only checked to be non-empty; its value is not kept.
                if (request.isEmpty()) {
                    throw new IllegalArgumentException("Empty value");
                }
                return null;
            default:
                // Any other operation in the map is answered with a failure status, not silence.
                throw new UnsupportedOperationException(operation.name());
        }
    }

    private static String psk(JsonObject network) {
        // A psk that is absent or JSON null maps to null, so Objects.equals matches it against an
        // open access point's null passphrase.
        return network.get("psk") == null || network.get("psk").isJsonNull() ? null : network.get("psk").getAsString();
    }

    /**
     * Throws when nothing is saved; answer reports this as a failure status.
     */
    private JsonObject savedNetwork() {
        if (mSavedNetwork == null) {
            throw new IllegalStateException("No saved network");
        }
        return mSavedNetwork;
    }

    private SecureChannel channel() {
        if (mSecureChannel == null) {
            throw new IllegalStateException("No secure session");
        }
        return mSecureChannel;
    }

    /** The phone encrypts these: the operation characteristics of the Wi-Fi and registration services. */
    private boolean isEncrypted(UUID uuid) {
        // The service UUID comes from the characteristic's parent, which addCharacteristic sets; a
        // UUID that is not in mCharacteristics fails with a NullPointerException.
        return mEncryptionPolicy.isEncrypted(uuid)
                && SECURE_SERVICES.contains(mCharacteristics.get(uuid).getService().getUuid());
    }

    private void buildServices() {
        // The provisioning service carries no characteristics; it is the service the advertisement
        // names.
        service(BluetoothConstants.DEVICE_PROVISIONING_SERVICE_UUID);
        service(BluetoothConstants.SECURE_SESSION_SERVICE_UUID,
                BluetoothConstants.ENCRYPTION_CAPABILITIES_UUID, BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_REQ_UUID,
                BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_UUID, BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_DATA_UUID);
        service(BluetoothConstants.WIFI_MANAGEMENT_SERVICE_UUID,
                BluetoothConstants.SCAN_WIFI_NETWORKS_REQ_UUID, BluetoothConstants.SCAN_WIFI_NETWORKS_RESP_UUID,
                BluetoothConstants.SCAN_WIFI_NETWORKS_RESULTS_READY_UUID,
                BluetoothConstants.REFRESH_VISIBLE_NETWORK_LIST_REQUEST_UUID, BluetoothConstants.REFRESH_VISIBLE_NETWORK_LIST_STATUS_UUID,
                BluetoothConstants.NUM_VISIBLE_NETWORKS_UUID, BluetoothConstants.GET_VISIBLE_WIFI_NETWORK_INDEX_REQ_UUID,
                BluetoothConstants.GET_VISIBLE_WIFI_NETWORK_INDEX_RESP_UUID, BluetoothConstants.GET_VISIBLE_WIFI_NETWORKS_INDEX_RESP_DATA_UUID,
                BluetoothConstants.REFRESH_CONFIGURED_NETWORK_LIST_REQ_UUID, BluetoothConstants.REFRESH_CONFIGURED_NETWORK_LIST_RESP_UUID,
                BluetoothConstants.NUM_CONFIGURED_NETWORKS_UUID, BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_REQ_UUID,
                BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_UUID, BluetoothConstants.GET_CONFIGURED_WIFI_NETWORK_INDEX_RESP_DATA_UUID,
                BluetoothConstants.SAVE_WIFI_NETWORK_REQ_UUID, BluetoothConstants.SAVE_WIFI_NETWORK_RESP_UUID,
                BluetoothConstants.CONNECT_TO_CONFIGURED_NETWORK_REQ_UUID, BluetoothConstants.CONNECT_TO_CONFIGURED_NETWORK_RESP_UUID,
                BluetoothConstants.REMOVE_CONFIGURED_NETWORK_REQ_UUID, BluetoothConstants.REMOVE_CONFIGURED_NETWORK_RESP_UUID,
                BluetoothConstants.REFRESH_WIFI_CONNECTION_STATE_REQ_UUID, BluetoothConstants.REFRESH_WIFI_CONNECTION_STATE_RESP_UUID,
                BluetoothConstants.WIFI_CONNECTION_STATE_UUID,
                BluetoothConstants.STOP_PROVISIONING_REQ_UUID, BluetoothConstants.STOP_PROVISIONING_RESP_UUID);
        service(BluetoothConstants.DEVICE_REGISTRATION_SERVICE_UUID,
                BluetoothConstants.REGISTER_OFT_DEVICE_REQ_UUID, BluetoothConstants.REGISTER_OFT_DEVICE_RESP_UUID,
                BluetoothConstants.REGISTER_WITH_CBL_REQ_UUID, BluetoothConstants.REGISTER_WITH_CBL_RESP_UUID,
                BluetoothConstants.REFRESH_REGISTRATION_STATE_REQ_UUID, BluetoothConstants.REFRESH_REGISTRATION_STATE_RESP_UUID,
                BluetoothConstants.REGISTRATION_STATE_UUID);
        service(BluetoothConstants.DASH_CONFIGURATION_SERVICE_UUID,
                BluetoothConstants.SAVE_COUNTRY_CODE_REQ_UUID, BluetoothConstants.SAVE_COUNTRY_CODE_RESP_UUID,
                BluetoothConstants.SAVE_REALM_REQ_UUID, BluetoothConstants.SAVE_REALM_RESP_UUID);
        // Device-information values are fixed except the serial number, which comes from the
        // constructor.
        service(BluetoothConstants.DEVICE_INFORMATION_SERVICE_UUID,
                BluetoothConstants.DEVICE_MANUFACTURER_NAME_UUID, BluetoothConstants.DEVICE_MODEL_NUMBER_UUID,
                BluetoothConstants.DEVICE_SERIAL_NUMBER_UUID, BluetoothConstants.DEVICE_HARDWARE_REVISION_UUID,
                BluetoothConstants.DEVICE_FIRMWARE_REVISION_UUID);
        set(BluetoothConstants.DEVICE_MANUFACTURER_NAME_UUID, "Amazon");
        set(BluetoothConstants.DEVICE_MODEL_NUMBER_UUID, "Pie");
        set(BluetoothConstants.DEVICE_SERIAL_NUMBER_UUID, mSerialNumber);
        set(BluetoothConstants.DEVICE_HARDWARE_REVISION_UUID, "1");
        set(BluetoothConstants.DEVICE_FIRMWARE_REVISION_UUID, "1.0.0");
        set(BluetoothConstants.ENCRYPTION_CAPABILITIES_UUID,
                "{\"schemes\":[" + SecurityConstants.SecuritySchemes.ECDHE_NISTP256_WITH_AES128_GCM.ordinal() + "]}");
    }

    /**
     * Every characteristic is readable, writable and indicatable and gets a client-configuration
     * descriptor, so the phone can enable notifications on any of them. A UUID repeated across
     * services would replace the earlier entry in mCharacteristics.
     */
    private void service(UUID serviceUuid, UUID... characteristicUuids) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : characteristicUuids) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(
                    BluetoothConstants.CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            mCharacteristics.put(uuid, characteristic);
        }
        mServices.add(service);
    }

    private void set(UUID uuid, String value) {
        mCharacteristics.get(uuid).setValue(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Told apart from other failures by instanceof in answer, which maps it to WRONG_KEY instead
     * of the generic code.
     */
    private static final class WrongKeyException extends RuntimeException {
        WrongKeyException() {
            super("The access point refuses the passphrase");
        }
    }
}
