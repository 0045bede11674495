// Stand-in for the identity SDK's PlatformAuthenticator (not served by any registry): signing
// through the device's sign-on platform, which this host does not have, so it always refuses.
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.identity.auth.device.RequestBodySource;

import java.io.IOException;
import java.net.HttpURLConnection;

class PlatformAuthenticator extends Authenticator {

    PlatformAuthenticator(Context context, String clientId, AuthenticatorType type) {
    }

    @Override
    public void authenticate(RequestBodySource<? extends HttpURLConnection> request) throws IOException {
        throw new AuthenticatedURLConnection.NoCredentialsException("No sign-on platform on this device");
    }
}
