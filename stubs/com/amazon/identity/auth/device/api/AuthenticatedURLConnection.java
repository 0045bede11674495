// Stand-in for the identity SDK's AuthenticatedURLConnection (not served by any registry; a() is
// the name the app's code uses): opens a connection that the authenticator signs just before the
// request goes out.
package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class AuthenticatedURLConnection {
    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection a(URL url, Authenticator authenticator) throws IOException {
        if (authenticator == null) {
            throw new IllegalArgumentException("authenticator cannot be null");
        }
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            return new DelegatingHttpsURLConnection((HttpsURLConnection) connection, authenticator);
        }
        if (connection instanceof HttpURLConnection) {
            return new BufferingHttpURLConnection((HttpURLConnection) connection, authenticator);
        }
        throw new IOException("Not an HTTP URL: " + url);
    }

    /** No credentials could sign the request. */
    public static class NoCredentialsException extends IOException {
        public NoCredentialsException(String message) {
            super(message);
        }
    }
}
