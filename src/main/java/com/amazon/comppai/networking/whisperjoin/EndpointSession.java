/*
 * Holds the per-device state for one discovered provisioning endpoint while it is being set up:
 * the endpoint itself, a connected flag, retry counters, a pending Wi-Fi choice and a PieDevice
 * that is built once device details arrive. Two sessions are equal when their Bluetooth addresses
 * match, whatever their other state. ProvisioningEndpointConnectionHelper updates the counters and
 * flags from its connection callback. PieProvisioningManager reads them and calls applyDeviceInfo
 * after a detail fetch. The get*Client methods use the injected resolver to open clients for the
 * endpoint's services.
 */
package com.amazon.comppai.networking.whisperjoin;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.whisperjoin.helpers.WifiNetworkWrapper;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.whisperjoin.provisioning.EndpointResolver;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;
import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.ServiceEndpoint;

import java.util.Objects;

/**
 EndpointSession wraps around the discovered/connected endpoint device.
 It includes the WhisperJoin endpoint object and other shadow information associated with that endpoint.
 */
public class EndpointSession {
    /**
     * Shared limit for both retry counters, checked with >=. For connections, the first attempt
     * plus two reconnects fail (counter 1, 2, 3), and the third failure hits the limit.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Package-private and not final because EndpointSessionMembersInjector assigns it from
     * outside. It is null until the constructor's inject call runs.
     */
    EndpointResolver endpointResolver;

    private ProvisioningEndpoint endpoint;
    private String friendlyName;
    /**
     * Copied into each PieDevice built by applyDeviceInfo. After that, setWifiName keeps the
     * device's copy in step.
     */
    private String wifiName;
    /**
     * The Wi-Fi network chosen for this device and not yet applied. Null means there is none.
     */
    private WifiNetworkWrapper wifiNetwork;
    private PieDevice pieDevice;
    private boolean connected;
    /**
     * Volatile, so a value set by one thread is visible to any other thread that reads it.
     */
    private volatile boolean manuallyDisconnected;
    private int connectionRetries;
    private int serviceDiscoveryRetries;

    private int index;
    /**
     * Latches to true the first time setConnected(true) runs and is never set back. The connection
     * helper stops reconnecting once it is true.
     */
    private boolean wasConnectedBefore;
    /**
     * Final, and the only field used by equals and hashCode.
     */
    private final String bluetoothAddress;

    public EndpointSession(ProvisioningEndpoint endpoint, Integer index) {
        // Fills endpointResolver through the app component. Each get*Client method depends on it.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // Dereferences endpoint.radioInfo.bluetoothDevice, so a null endpoint throws
        // NullPointerException here.
        this.bluetoothAddress = getBluetoothAddress(endpoint);
        // The Integer is auto-unboxed, so a null index throws NullPointerException.
        this.index = index;
        this.endpoint = endpoint;
        this.connected = false;
        this.wifiNetwork = null;
        this.manuallyDisconnected = false;
        connectionRetries = 0;
        serviceDiscoveryRetries = 0;
        wasConnectedBefore = false;
    }

    public void clearPendingWifiNetwork() {
        wifiNetwork = null;
    }

    /**
     * Static, so callers that hold only an endpoint, such as the scanner's log line, can get the
     * same key that sessions use for equality.
     */
    public static String getBluetoothAddress(ProvisioningEndpoint endpoint) {
        return endpoint.radioInfo.bluetoothDevice.getAddress();
    }

    public PieDevice getPieDevice() {
        return pieDevice;
    }

    /**
     * Replaces any earlier PieDevice each time it is called. wifiName and friendlyName are copied
     * in as they stand at the moment of the call.
     */
    public void applyDeviceInfo(String serialNumber, String modelNumber, String firmwareRevision, String hardwareRevision) {
        PieDevice device = new PieDevice(new DeviceIdentifier(serialNumber, modelNumber));
        device.setFirmwareRevision(firmwareRevision);
        device.setHardwareRevision(hardwareRevision);
        device.setFriendlyName(friendlyName);
        device.setWifiName(wifiName);
        this.pieDevice = device;
    }

    /**
     * Passing true also latches wasConnectedBefore. Passing false leaves that flag as it is.
     */
    public void setConnected(boolean connected) {
        if (connected) {
            setWasConnectedBefore(true);
        }
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isManuallyDisconnected() {
        return manuallyDisconnected;
    }
    public void setManuallyDisconnected(boolean manuallyDisconnected) {
        this.manuallyDisconnected = manuallyDisconnected;
    }
    public int getConnectionRetries() {
        return connectionRetries;
    }
    public int getServiceDiscoveryRetries() {
        return serviceDiscoveryRetries;
    }
    public WifiNetworkWrapper getPendingWifiNetwork() {
        return wifiNetwork;
    }
    public void setWifiNetwork(WifiNetworkWrapper wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
    }
    public ProvisioningEndpoint getEndpoint() {
        return endpoint;
    }

    /**
     * PieProvisioningManager compares an event's session with its active one through this method.
     * So a new session object for the same Bluetooth device counts as the active endpoint.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EndpointSession that = (EndpointSession) o;
        return Objects.equals(bluetoothAddress, that.bluetoothAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bluetoothAddress);
    }

    /**
     * The get*Client methods all resolve a service on this endpoint through the injected
     * resolver and return a fresh client. They throw if the resolver returns no service.
     */
    public ServiceClient getWifiServiceClient() {
        ServiceEndpoint wifiServiceEndpoint = endpointResolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.WIFI_CONFIGURATION_SERVICE);
        return wifiServiceEndpoint.createClient();
    }

    public ServiceClient getRegistrationServiceClient() {
        ServiceEndpoint registrationServiceEndpoint = endpointResolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.REGISTRATION_SERVICE);
        return registrationServiceEndpoint.createClient();
    }

    public ServiceClient getIdentityServiceClient() {
        ServiceEndpoint deviceInformationServiceEndpoint = endpointResolver
                .getServiceEndpoint(endpoint, ServiceEndpoint.Type.DEVICE_INFORMATION_SERVICE);
        return deviceInformationServiceEndpoint.createClient();
    }

    public ServiceClient getServiceClient() {
        ServiceEndpoint connectionServiceEndpoint = endpointResolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.CONNECTION_SERVICE);
        return connectionServiceEndpoint.createClient();
    }

    public String getFriendlyName() {
        // Before device info arrives, this falls back to the session's own field.
        return pieDevice != null ? pieDevice.getFriendlyName() : friendlyName;
    }

    public String getSerialNumber() {
        // Returns an empty string, not null, before device info arrives. The manager's log
        // description relies on this.
        return pieDevice != null ? pieDevice.getSerialNumber() : "";
    }

    /**
     * Updates the session field and, if a device already exists, the device's copy, so both stay
     * in step.
     */
    public void setWifiName(String name) {
        this.wifiName = name;
        if (pieDevice != null) {
            pieDevice.setWifiName(wifiName);
        }
    }

    public void incrementServiceDiscoveryRetries() {
        this.serviceDiscoveryRetries += 1;
    }
    public void incrementConnectionRetries() {
        this.connectionRetries += 1;
    }
    public boolean hasReachedConnectionRetryLimit() {
        return this.connectionRetries >= MAX_RETRIES;
    }
    public boolean hasReachedServiceDiscoveryRetryLimit() {
        return this.serviceDiscoveryRetries >= MAX_RETRIES;
    }
    public boolean wasConnectedBefore() {
        return wasConnectedBefore;
    }
    private void setWasConnectedBefore(boolean wasConnectedBefore) {
        this.wasConnectedBefore = wasConnectedBefore;
    }
    /**
     * Called by the connection helper when a link comes up, so a later drop starts counting from
     * zero.
     */
    public void resetConnectionRetries() {
        this.connectionRetries = 0;
    }
    public void resetServiceDiscoveryRetries() {
        this.serviceDiscoveryRetries = 0;
    }
}
