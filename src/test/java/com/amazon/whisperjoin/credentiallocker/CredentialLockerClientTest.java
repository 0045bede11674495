/*
 * Checks that CredentialLockerClient, built with an Authenticator that only stamps an access-token
 * header, throws WhisperJoinException on getAllWifiConfigurations when no endpoint is set up.
 */
package com.amazon.whisperjoin.credentiallocker;

import com.amazon.identity.auth.device.RequestBodySource;
import com.amazon.identity.auth.device.api.Authenticator;
import com.amazon.whisperjoin.credentiallocker.metrics.TargetDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;

@RunWith(RobolectricTestRunner.class)
public class CredentialLockerClientTest {
    /**
     * Fixed target-device metadata passed to the call under test.
     */
    private static final TargetDevice CAMERA = new TargetDevice.Builder()
            .withTargetManufacturer("Amazon").withTargetName("Pie").withTargetVersion("1.0").build();

    @Test(expected = WhisperJoinException.class)
    public void withoutAnEndpointEveryCallFails() throws Exception {
        new CredentialLockerClient(RuntimeEnvironment.getApplication(), signedAs("token-1")).getAllWifiConfigurations(CAMERA);
    }

    /**
     * Returns an Authenticator that sets the given token as the x-amz-access-token header on the
     * connection that owns each request.
     */
    private static Authenticator signedAs(final String token) {
        return new Authenticator() {
            @Override
            public void authenticate(RequestBodySource<? extends HttpURLConnection> request) {
                request.getOwner().setRequestProperty("x-amz-access-token", token);
            }
        };
    }
}
