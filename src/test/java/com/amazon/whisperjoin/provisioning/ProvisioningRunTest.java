/*
 * Runs a full setup in order against a CameraStandIn with two access points: scan, connect,
 * discover services, set the MTU, read device details, list and save Wi-Fi, check the join, then
 * register. Each step relies on the previous ones, because the services exist only after discovery
 * and the encrypted calls need a session. The camera answers on its own thread, so every future is
 * awaited with a timeout.
 */
package com.amazon.whisperjoin.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.RequestFailedException;
import com.amazon.whisperjoin.provisioning.exceptions.RemoteOperationExecutionException;
import com.amazon.whisperjoin.provisioning.identity.operations.GetDeviceDetailsOperation;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.RegistrationToken;
import com.amazon.whisperjoin.provisioning.registration.operations.GetRegistrationDetailsOperation;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterOftDeviceOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworkDiscoveredCallbacks;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworksOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetWifiConnectionDetailsOperation;
import com.amazon.whisperjoin.provisioning.wifi.operations.SaveNetworkOperation;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * One camera setup through the provisioning library against the camera stand-in: scan, connect,
 * device details, Wi-Fi list and save over the encrypted channel, register.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningRunTest {

    @Test
    public void setsUpCameraOverBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the runtime Bluetooth permissions, turns on the LE feature flag and enables the
        // adapter before any scan or connect is attempted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Home has a passphrase and Cafe is open; insertion order puts Home at scan index 0.
        CameraStandIn camera = new CameraStandIn("00:11:22:33:44:55", "Pie-4455", "G090LF0000000001")
                .withAccessPoint("Home", "secret123")
                .withAccessPoint("Cafe", null);
        camera.advertise();

        // Scan: only the advertised provisionable device is reported, on the main thread.
        EndpointDiscoveryManager discoveryManager = new EndpointDiscoveryManager(app);
        final List<ProvisioningEndpoint> found = new ArrayList<>();
        EndpointScanCallback scanCallback = new EndpointScanCallback() {
            @Override
            public void onEndpointFound(ProvisioningEndpoint endpoint, int rssi) {
                found.add(endpoint);
            }

            @Override
            public void onScanComplete() {
            }
        };
        discoveryManager.scanEndpoints(scanCallback);
        // Runs the main looper so that scan results posted there reach the callback before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        discoveryManager.stopScan(scanCallback);
        assertEquals(1, found.size());
        final ProvisioningEndpoint endpoint = found.get(0);
        assertEquals("Pie-4455", endpoint.getEndpointName());

        // Connect, then discover services once connected.
        WhisperJoinSetupAttemptMetrics metrics = new WhisperJoinSetupAttemptMetrics.Builder()
                .setMetricsFactory(AndroidMetricsFactoryImpl.getInstance(app)).build();
        final EndpointResolver resolver = new EndpointResolver(app);
        // Counted down only on successful discovery, so a failed discovery shows up as a timeout
        // at the await.
        final CountDownLatch servicesDiscovered = new CountDownLatch(1);
        resolver.connect(endpoint, new EndpointEventCallback() {
            @Override
            public void onConnectionStateChanged(ProvisioningEndpoint aEndpoint, boolean aConnected, int aStatus) {
                // Discovery starts from the connection callback, keyed on aStatus matching
                // STATE_CONNECTED.
                if (aStatus == EndpointResolver.STATE_CONNECTED) {
                    resolver.discoverServices(aEndpoint);
                }
            }

            @Override
            public void onServiceDiscoveryComplete(ProvisioningEndpoint aEndpoint, boolean aSuccess) {
                if (aSuccess) {
                    servicesDiscovered.countDown();
                }
            }
        }, metrics);
        assertTrue(servicesDiscovered.await(5, TimeUnit.SECONDS));
        ServiceClient connection = resolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.CONNECTION_SERVICE).createClient();
        // The camera's shadow GATT reports the requested MTU, so 155 comes back as the result.
        assertEquals(Integer.valueOf(155), connection.getOperation(UpdateMtuOperation.class).execute(155).get(5, TimeUnit.SECONDS));

        ServiceClient deviceInfo = resolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.DEVICE_INFORMATION_SERVICE).createClient();
        // The serial number was written into the device-information characteristic by
        // CameraStandIn.
        assertEquals("G090LF0000000001",
                deviceInfo.getOperation(GetDeviceDetailsOperation.class).execute(null).get(5, TimeUnit.SECONDS).serialNumber);

        // Wi-Fi: the list is read entry by entry, the key is saved encrypted, the camera joins.
        ServiceClient wifi = resolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.WIFI_CONFIGURATION_SERVICE).createClient();
        final List<WifiScanResult> visible = new ArrayList<>();
        final List<Throwable> scanErrors = new ArrayList<>();
        wifi.getOperation(GetVisibleNetworksOperation.class).execute(new GetVisibleNetworkDiscoveredCallbacks() {
            @Override
            public void onNetworkDiscoveryStart() {
            }

            @Override
            public void onNetworkScanResult(WifiScanResult wifiScanResult) {
                visible.add(wifiScanResult);
            }

            @Override
            public void onNetworkScanComplete() {
            }

            @Override
            public void onNetworkScanError(Throwable throwable) {
                scanErrors.add(throwable);
            }
        }).get(10, TimeUnit.SECONDS);
        // Compared with an empty list rather than checked for emptiness, so a failure prints the
        // errors.
        assertEquals(new ArrayList<Throwable>(), scanErrors);
        // Both access points are listed; Home comes first, with its SSID in quotes and WPA_PSK key
        // management.
        assertEquals(2, visible.size());
        assertEquals("\"Home\"", visible.get(0).getSsid());
        assertEquals(WifiKeyManagement.WPA_PSK, visible.get(0).getKeyMgmt());

        wifi.getOperation(SaveNetworkOperation.class)
                .execute(WifiConfiguration.createWpaWifiConfiguration("\"Home\"", "\"secret123\"", 0, false))
                .get(10, TimeUnit.SECONDS);
        // The configuration carries the passphrase in quotes, while the camera records it
        // unquoted.
        assertEquals("secret123", camera.getSavedNetwork().get("psk").getAsString());
        for (byte[] written : camera.getReceivedBytes()) {
            // ISO-8859-1 maps each byte to one character, so any written bytes decode and a
            // plaintext passphrase would appear as a substring. This checks every write, the key
            // exchange included.
            assertFalse(new String(written, StandardCharsets.ISO_8859_1).contains("secret123"));
        }
        // 2 because the saved SSID is visible and its psk matches.
        assertEquals(Integer.valueOf(2),
                wifi.getOperation(GetWifiConnectionDetailsOperation.class).execute(null).get(10, TimeUnit.SECONDS).getState());

        // Register; a token the camera refuses surfaces with the camera's status code.
        ServiceClient registration = resolver.getServiceEndpoint(endpoint, ServiceEndpoint.Type.REGISTRATION_SERVICE).createClient();
        RegisterOftDeviceOperation register = registration.getOperation(RegisterOftDeviceOperation.class);
        try {
            // The camera rejects the empty token with its generic failure status. The test expects
            // that status as -1, two causes down the exception chain.
            register.execute(new RegistrationToken("", 60_000L)).get(10, TimeUnit.SECONDS);
            fail("empty token accepted");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof RemoteOperationExecutionException);
            assertEquals(-1, ((RequestFailedException) e.getCause().getCause()).apiRequestStatus.status);
        }
        // A refused token leaves the camera's token unset.
        assertNull(camera.getRegistrationToken());
        register.execute(new RegistrationToken("link-code", 60_000L)).get(10, TimeUnit.SECONDS);
        assertEquals("link-code", camera.getRegistrationToken());
        // State 2 once the camera holds a token.
        assertEquals(Integer.valueOf(2),
                registration.getOperation(GetRegistrationDetailsOperation.class).execute(null).get(10, TimeUnit.SECONDS).getState());

        resolver.disconnect(endpoint);
    }
}
