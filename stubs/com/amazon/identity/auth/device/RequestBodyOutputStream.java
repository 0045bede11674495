// Stand-in for the identity SDK's RequestBodyOutputStream (not served by any registry): holds the
// request body in memory until the signed request is sent, then writes it to the connection.
package com.amazon.identity.auth.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class RequestBodyOutputStream extends ByteArrayOutputStream {
    private final HttpURLConnection connection;
    private boolean written;

    public RequestBodyOutputStream(HttpURLConnection connection) {
        this.connection = connection;
    }

    public synchronized void writeToConnection() throws IOException {
        if (written) {
            return;
        }
        written = true;
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            writeTo(out);
        }
    }
}
