// Stand-in for the identity SDK's HttpConnectionImpl (not served by any registry): the HTTP side
// of a connection whose TLS settings live in an SslConnectionState. The request is not signed: it
// goes out as set, over the platform's own connection, when the body or a response is first asked
// for.
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.framework.FrameworkContext;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpConnectionImpl extends DeferredHttpURLConnection {
    private final SslConnectionState sslState;
    private HttpURLConnection connection;

    public HttpConnectionImpl(SslConnectionState sslState, FrameworkContext frameworkContext, AuthCallback authCallback,
            Context context) {
        super(sslState.getUrl());
        this.sslState = sslState;
    }

    /** Opens the connection once, with the request as set so far. */
    @Override
    public synchronized HttpURLConnection getConnection() throws IOException {
        if (connection == null) {
            HttpURLConnection opened = (HttpURLConnection) url.openConnection();
            sslState.applyTo(opened);
            opened.setRequestMethod(method);
            opened.setDoInput(doInput);
            opened.setDoOutput(doOutput);
            opened.setUseCaches(useCaches);
            opened.setAllowUserInteraction(allowUserInteraction);
            opened.setIfModifiedSince(ifModifiedSince);
            opened.setInstanceFollowRedirects(instanceFollowRedirects);
            opened.setConnectTimeout(getConnectTimeout());
            opened.setReadTimeout(getReadTimeout());
            if (fixedContentLengthLong != -1) {
                opened.setFixedLengthStreamingMode(fixedContentLengthLong);
            } else if (fixedContentLength != -1) {
                opened.setFixedLengthStreamingMode(fixedContentLength);
            } else if (chunkLength != -1) {
                opened.setChunkedStreamingMode(chunkLength);
            }
            for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                for (String value : header.getValue()) {
                    opened.addRequestProperty(header.getKey(), value);
                }
            }
            connection = opened;
        }
        return connection;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return getConnection().getOutputStream();
    }

    @Override
    public boolean usingProxy() {
        try {
            return getConnection().usingProxy();
        } catch (IOException e) {
            return false;
        }
    }
}
