// Stand-in for the identity SDK's Authenticator (not served by any registry): signs a request
// before it is sent.
package com.amazon.identity.auth.device.api;

import com.amazon.identity.auth.device.RequestBodySource;

import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class Authenticator {

    public abstract void authenticate(RequestBodySource<? extends HttpURLConnection> request) throws IOException;
}
