// Stand-in for the identity SDK's device-credential (ADP) signer (not served by any registry):
// this host holds no device credentials, so it always refuses.
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.identity.auth.device.RequestBodySource;

import java.io.IOException;
import java.net.HttpURLConnection;

class StandaloneAdpAuthenticator extends Authenticator {

    StandaloneAdpAuthenticator(Context context, String clientId, String packageName, AuthenticatorType type) {
    }

    @Override
    public void authenticate(RequestBodySource<? extends HttpURLConnection> request) throws IOException {
        throw new AuthenticatedURLConnection.NoCredentialsException("No device credentials on this device");
    }
}
