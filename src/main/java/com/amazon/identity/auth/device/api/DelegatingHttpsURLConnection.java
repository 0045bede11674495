/*
 * Presents an HttpsURLConnection whose general HTTP calls go through a BufferingHttpURLConnection,
 * so the request body is buffered and authenticated before sending. TLS-only calls such as the
 * socket factory, hostname verifier, cipher suite, certificates and principals go directly to the
 * underlying HttpsURLConnection, because the buffering wrapper is a plain HttpURLConnection
 * without them. Both routes end at the same underlying object, so settings made through either are
 * seen by both. The authenticator reaches only the buffering wrapper.
 */
package com.amazon.identity.auth.device.api;

import android.annotation.TargetApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

class DelegatingHttpsURLConnection extends HttpsURLConnection {
    private static final String LOG_TAG;

    static {
        LOG_TAG = DelegatingHttpsURLConnection.class.getName();
    }

    /**
     * Handed to the buffering wrapper at construction.
     */
    private final Authenticator authenticator;
    /**
     * Route for every general HTTP call; it wraps the same object held in connection.
     */
    private final BufferingHttpURLConnection bufferingConnection;
    /**
     * The real HTTPS connection, used directly for TLS calls and also wrapped by
     * bufferingConnection.
     */
    private final HttpsURLConnection connection;

    /**
     * Takes the URL from the connection itself.
     */
    DelegatingHttpsURLConnection(HttpsURLConnection httpsURLConnection, Authenticator authenticator) {
        this(httpsURLConnection.getURL(), httpsURLConnection, authenticator);
    }

    DelegatingHttpsURLConnection(URL url, HttpsURLConnection httpsURLConnection, Authenticator authenticator) {
        super(url);
        this.authenticator = authenticator;
        this.connection = httpsURLConnection;
        // Wrapping the same connection object means a timeout set through bufferingConnection
        // applies to the same object that setSSLSocketFactory configures.
        this.bufferingConnection = new BufferingHttpURLConnection(url, httpsURLConnection, this.authenticator);
    }

    public void addRequestProperty(final String s, final String s2) {
        this.bufferingConnection.addRequestProperty(s, s2);
    }

    /**
     * BufferingHttpURLConnection does not define disconnect itself, so this reaches the version it
     * inherits from DeferredHttpURLConnection.
     */
    public void disconnect() {
        this.bufferingConnection.disconnect();
    }

    public boolean getAllowUserInteraction() {
        return this.bufferingConnection.getAllowUserInteraction();
    }

    /**
     * Set directly on the underlying connection because the buffering wrapper has no TLS methods.
     */
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.connection.setSSLSocketFactory(sslSocketFactory);
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.connection.setHostnameVerifier(hostnameVerifier);
    }

    public String getCipherSuite() {
        return this.connection.getCipherSuite();
    }

    public Certificate[] getLocalCertificates() {
        return this.connection.getLocalCertificates();
    }

    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return this.connection.getServerCertificates();
    }

    public Principal getLocalPrincipal() {
        return this.connection.getLocalPrincipal();
    }

    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return this.connection.getPeerPrincipal();
    }

    @Override
    public void connect() throws IOException {
        // connect goes through the buffering wrapper rather than the underlying connection, so it
        // runs DeferredHttpURLConnection's connect instead of opening the socket directly.
        this.bufferingConnection.connect();
    }

    public int getConnectTimeout() {
        return this.bufferingConnection.getConnectTimeout();
    }

    /**
     * Response-side reads, such as content, headers, input and error streams and the response
     * code, go through the buffering wrapper's inherited DeferredHttpURLConnection methods, none
     * of which BufferingHttpURLConnection defines.
     */
    public Object getContent() throws IOException {
        return this.bufferingConnection.getContent();
    }

    public Object getContent(final Class[] array) throws IOException {
        return this.bufferingConnection.getContent(array);
    }

    public String getContentEncoding() {
        return this.bufferingConnection.getContentEncoding();
    }

    public int getContentLength() {
        return this.bufferingConnection.getContentLength();
    }

    public String getContentType() {
        return this.bufferingConnection.getContentType();
    }

    public long getDate() {
        return this.bufferingConnection.getDate();
    }

    public boolean getDefaultUseCaches() {
        return this.bufferingConnection.getDefaultUseCaches();
    }

    public boolean getDoInput() {
        return this.bufferingConnection.getDoInput();
    }

    public boolean getDoOutput() {
        return this.bufferingConnection.getDoOutput();
    }

    public long getExpiration() {
        return this.bufferingConnection.getExpiration();
    }

    public InputStream getErrorStream() {
        return this.bufferingConnection.getErrorStream();
    }

    public String getHeaderField(final int n) {
        return this.bufferingConnection.getHeaderField(n);
    }

    public long getHeaderFieldDate(final String s, final long n) {
        return this.bufferingConnection.getHeaderFieldDate(s, n);
    }

    public int getHeaderFieldInt(final String s, final int n) {
        return this.bufferingConnection.getHeaderFieldInt(s, n);
    }

    public long getIfModifiedSince() {
        return this.bufferingConnection.getIfModifiedSince();
    }

    public boolean getInstanceFollowRedirects() {
        return this.bufferingConnection.getInstanceFollowRedirects();
    }

    public Map<String, List<String>> getHeaderFields() {
        return this.bufferingConnection.getHeaderFields();
    }

    public Map<String, List<String>> getRequestProperties() {
        return this.bufferingConnection.getRequestProperties();
    }

    public String getHeaderField(final String s) {
        return this.bufferingConnection.getHeaderField(s);
    }

    public String getHeaderFieldKey(final int n) {
        return this.bufferingConnection.getHeaderFieldKey(n);
    }

    /**
     * Reading the response goes through the buffering wrapper, never straight to the underlying
     * connection.
     */
    public InputStream getInputStream() throws IOException {
        return this.bufferingConnection.getInputStream();
    }

    public long getLastModified() {
        return this.bufferingConnection.getLastModified();
    }

    /**
     * Returns the in-memory buffer, so written bytes do not reach the socket until the wrapper's
     * getConnection copies them over.
     */
    public OutputStream getOutputStream() throws IOException {
        return this.bufferingConnection.getOutputStream();
    }

    public Permission getPermission() throws IOException {
        return this.bufferingConnection.getPermission();
    }

    public String getRequestMethod() {
        return this.bufferingConnection.getRequestMethod();
    }

    public String getRequestProperty(final String s) {
        return this.bufferingConnection.getRequestProperty(s);
    }

    public int getReadTimeout() {
        return this.bufferingConnection.getReadTimeout();
    }

    public String getResponseMessage() throws IOException {
        return this.bufferingConnection.getResponseMessage();
    }

    /**
     * Ends at the underlying connection's URL, because the buffering wrapper forwards getURL.
     */
    public URL getURL() {
        return this.bufferingConnection.getURL();
    }

    public int getResponseCode() throws IOException {
        return this.bufferingConnection.getResponseCode();
    }

    public boolean getUseCaches() {
        return this.bufferingConnection.getUseCaches();
    }

    /**
     * Read from the underlying connection, matching where setHostnameVerifier and
     * setSSLSocketFactory store their values.
     */
    @Override
    public HostnameVerifier getHostnameVerifier() {
        return this.connection.getHostnameVerifier();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return this.connection.getSSLSocketFactory();
    }

    public void setAllowUserInteraction(final boolean b) {
        this.bufferingConnection.setAllowUserInteraction(b);
    }

    public void setDefaultUseCaches(final boolean b) {
        this.bufferingConnection.setDefaultUseCaches(b);
    }

    public void setDoInput(final boolean b) {
        this.bufferingConnection.setDoInput(b);
    }

    public void setDoOutput(final boolean b) {
        this.bufferingConnection.setDoOutput(b);
    }

    public void setConnectTimeout(final int connectTimeout) {
        this.bufferingConnection.setConnectTimeout(connectTimeout);
    }

    public void setIfModifiedSince(final long ifModifiedSince) {
        this.bufferingConnection.setIfModifiedSince(ifModifiedSince);
    }

    public void setReadTimeout(final int readTimeout) {
        this.bufferingConnection.setReadTimeout(readTimeout);
    }

    public void setRequestProperty(final String s, final String s2) {
        this.bufferingConnection.setRequestProperty(s, s2);
    }

    public void setUseCaches(final boolean useCaches) {
        this.bufferingConnection.setUseCaches(useCaches);
    }

    public boolean usingProxy() {
        return this.bufferingConnection.usingProxy();
    }

    /**
     * Ends at the underlying connection's toString by way of the buffering wrapper.
     */
    public String toString() {
        return this.bufferingConnection.toString();
    }

    public void setRequestMethod(final String requestMethod) throws ProtocolException {
        this.bufferingConnection.setRequestMethod(requestMethod);
    }

    public void setInstanceFollowRedirects(final boolean b) {
        this.bufferingConnection.setInstanceFollowRedirects(b);
    }

    /**
     * Streaming modes end at the underlying connection even though the body is buffered first.
     */
    @Override
    public void setChunkedStreamingMode(final int n) {
        this.bufferingConnection.setChunkedStreamingMode(n);
    }

    @Override
    public void setFixedLengthStreamingMode(final int n) {
        this.bufferingConnection.setFixedLengthStreamingMode(n);
    }

    /**
     * The long overload exists only from API 19, so older platforms must use the int form.
     */
    @TargetApi(19)
    @Override
    public void setFixedLengthStreamingMode(final long n) {
        this.bufferingConnection.setFixedLengthStreamingMode(n);
    }
}
