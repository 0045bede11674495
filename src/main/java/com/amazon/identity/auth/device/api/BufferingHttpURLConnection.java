/*
 * Wraps an HttpURLConnection and captures the request body in memory so an Authenticator can read
 * the whole body before it reaches the network. Callers write through getOutputStream into a
 * lazily created RequestBodyOutputStream. getConnection, overridden from
 * DeferredHttpURLConnection, first calls authenticate with a source that yields the buffered
 * bytes, then writes the buffer to the wrapped connection and returns it. Headers, timeouts and
 * flags are forwarded straight to the wrapped connection. A shared lock guards the buffer between
 * writers and getConnection.
 */
package com.amazon.identity.auth.device.api;

import android.annotation.TargetApi;

import com.amazon.identity.auth.device.DeferredHttpURLConnection;
import com.amazon.identity.auth.device.RequestBodySource;
import com.amazon.identity.auth.device.RequestBodyOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

class BufferingHttpURLConnection extends DeferredHttpURLConnection {
    private static final String LOG_TAG;

    static {
        LOG_TAG = BufferingHttpURLConnection.class.getName();
    }

    private final HttpURLConnection connection;
    /**
     * Receives the request body through authenticate before the wrapped connection is handed out.
     */
    private final Authenticator executor;
    /**
     * A zero-length array used only as a monitor guarding outputBuffer.
     */
    private final Object[] lock;
    /**
     * Stays null until getOutputStream is first called, which marks a request with no body.
     */
    private RequestBodyOutputStream outputBuffer;

    /**
     * getURL below forwards to the wrapped connection, so the url given here only reaches the
     * superclass. The second constructor passes the connection's own URL.
     */
    BufferingHttpURLConnection(final URL url, final HttpURLConnection connection, final Authenticator executor) {
        super(url);
        this.lock = new Object[0];
        this.executor = executor;
        this.connection = connection;
    }

    BufferingHttpURLConnection(final HttpURLConnection httpURLConnection, final Authenticator executor) {
        this(httpURLConnection.getURL(), httpURLConnection, executor);
    }

    /**
     * Request properties live only on the wrapped connection; this wrapper keeps no copy.
     */
    public void addRequestProperty(final String s, final String s2) {
        this.connection.addRequestProperty(s, s2);
    }

    public boolean getAllowUserInteraction() {
        return this.connection.getAllowUserInteraction();
    }

    // Hands the buffered body to the authenticator, then writes it to the wrapped connection.
    @Override
    public HttpURLConnection getConnection() throws IOException {
        // authenticate runs outside the synchronized block, so getBody can take the lock from
        // whatever thread the authenticator uses.
        this.executor.authenticate(new RequestBodySource<BufferingHttpURLConnection>(this) {
            @Override
            public byte[] getBody() {
                // The body is read only when the authenticator calls getBody, not when the source
                // is built.
                return getOwner().getBufferedBytes();
            }
        });
        synchronized (this.lock) {
            // Without a buffer nothing was written, and the wrapped connection is returned
            // untouched.
            if (this.outputBuffer != null) {
                // The body reaches the wrapped connection only after authenticate has returned, so
                // the authenticator sees it before it is sent.
                this.outputBuffer.writeToConnection();
            }
            return this.connection;
        }
    }

    public int getConnectTimeout() {
        return this.connection.getConnectTimeout();
    }

    byte[] getBufferedBytes() {
        synchronized (this.lock) {
            if (this.outputBuffer == null) {
                // Returns an empty array rather than null when no body was written, so getBody
                // never yields null.
                return new byte[0];
            }
            return this.outputBuffer.toByteArray();
        }
    }

    public boolean getDefaultUseCaches() {
        return this.connection.getDefaultUseCaches();
    }

    public boolean getDoInput() {
        return this.connection.getDoInput();
    }

    public boolean getDoOutput() {
        return this.connection.getDoOutput();
    }

    public long getIfModifiedSince() {
        return this.connection.getIfModifiedSince();
    }

    public boolean getInstanceFollowRedirects() {
        return this.connection.getInstanceFollowRedirects();
    }

    public OutputStream getOutputStream() throws IOException {
        synchronized (this.lock) {
            // Created at most once. Repeated calls return the same stream, so writes from several
            // calls accumulate in one body.
            if (this.outputBuffer == null) {
                this.outputBuffer = new RequestBodyOutputStream(this.connection);
            }
            return this.outputBuffer;
        }
    }

    public Map<String, List<String>> getRequestProperties() {
        return this.connection.getRequestProperties();
    }

    public String getRequestMethod() {
        return this.connection.getRequestMethod();
    }

    public String getRequestProperty(final String s) {
        return this.connection.getRequestProperty(s);
    }

    public int getReadTimeout() {
        return this.connection.getReadTimeout();
    }

    public URL getURL() {
        return this.connection.getURL();
    }

    public boolean getUseCaches() {
        return this.connection.getUseCaches();
    }

    public void setAllowUserInteraction(final boolean b) {
        this.connection.setAllowUserInteraction(b);
    }

    public void setDefaultUseCaches(final boolean b) {
        this.connection.setDefaultUseCaches(b);
    }

    public void setDoInput(final boolean b) {
        this.connection.setDoInput(b);
    }

    public void setDoOutput(final boolean b) {
        this.connection.setDoOutput(b);
    }

    /**
     * Streaming modes are set on the wrapped connection even though the body is first held here.
     */
    @Override
    public void setChunkedStreamingMode(final int n) {
        this.connection.setChunkedStreamingMode(n);
    }

    @Override
    public void setFixedLengthStreamingMode(final int n) {
        this.connection.setFixedLengthStreamingMode(n);
    }

    /**
     * The long overload exists only from API 19, so older platforms must use the int form.
     */
    @TargetApi(19)
    @Override
    public void setFixedLengthStreamingMode(final long n) {
        this.connection.setFixedLengthStreamingMode(n);
    }

    public void setIfModifiedSince(final long ifModifiedSince) {
        this.connection.setIfModifiedSince(ifModifiedSince);
    }

    public void setRequestProperty(final String s, final String s2) {
        this.connection.setRequestProperty(s, s2);
    }

    public void setUseCaches(final boolean useCaches) {
        this.connection.setUseCaches(useCaches);
    }

    public void setConnectTimeout(final int connectTimeout) {
        this.connection.setConnectTimeout(connectTimeout);
    }

    public void setReadTimeout(final int readTimeout) {
        this.connection.setReadTimeout(readTimeout);
    }

    public boolean usingProxy() {
        return this.connection.usingProxy();
    }

    /**
     * Describes the wrapped connection, not this wrapper.
     */
    public String toString() {
        return this.connection.toString();
    }

    public void setRequestMethod(final String requestMethod) throws ProtocolException {
        this.connection.setRequestMethod(requestMethod);
    }

    public void setInstanceFollowRedirects(final boolean b) {
        this.connection.setInstanceFollowRedirects(b);
    }
}
