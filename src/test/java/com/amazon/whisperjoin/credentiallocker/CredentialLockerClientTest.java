package com.amazon.whisperjoin.credentiallocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.amazon.identity.auth.device.RequestBodySource;
import com.amazon.identity.auth.device.api.Authenticator;
import com.amazon.whisperjoin.credentiallocker.metrics.TargetDevice;
import com.amazon.whisperjoin.wifi.WifiConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CredentialLockerClientTest {
    private static final TargetDevice CAMERA = new TargetDevice.Builder()
            .withTargetManufacturer("Amazon").withTargetName("Pie").withTargetVersion("1.0").build();

    @Test
    public void savedConfigurationsComeBackForTheSameAccountOnly() throws Exception {
        CredentialLockerStandIn locker = new CredentialLockerStandIn();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Bundle metaData = new Bundle();
            metaData.putString(CredentialLockerClient.ENDPOINT_META_DATA, locker.endpoint());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

            new CredentialLockerClient(app, signedAs("token-1")).saveWifiConfigurations("user-1", "camera",
                    Arrays.asList(WifiConfiguration.createWpaWifiConfiguration("\"Home\"", "\"secret123\"", 0, false)));
            List<WifiConfiguration> kept = new CredentialLockerClient(app, signedAs("token-1")).getAllWifiConfigurations(CAMERA);
            assertEquals(1, kept.size());
            assertEquals("\"Home\"", kept.get(0).getSsid());
            assertEquals("\"secret123\"", kept.get(0).getPsk());
            assertEquals(0, new CredentialLockerClient(app, signedAs("token-2")).getAllWifiConfigurations(CAMERA).size());
            try {
                new CredentialLockerClient(app, signedAs(null)).getAllWifiConfigurations(CAMERA);
                fail("unsigned request answered");
            } catch (WhisperJoinException expected) {
            }
        } finally {
            locker.stop();
        }
    }

    @Test(expected = WhisperJoinException.class)
    public void withoutAnEndpointEveryCallFails() throws Exception {
        new CredentialLockerClient(RuntimeEnvironment.getApplication(), signedAs("token-1")).getAllWifiConfigurations(CAMERA);
    }

    private static Authenticator signedAs(final String token) {
        return new Authenticator() {
            @Override
            public void authenticate(RequestBodySource<? extends HttpURLConnection> request) {
                if (token != null) {
                    request.getOwner().setRequestProperty("x-amz-access-token", token);
                }
            }
        };
    }
}
