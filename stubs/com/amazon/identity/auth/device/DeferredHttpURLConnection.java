// Stand-in for the identity SDK's DeferredHttpURLConnection (the SDK is not served by any
// registry): a connection whose real connection is asked for only when a response is needed, so
// the request can still be changed (signed) before it goes out.
package com.amazon.identity.auth.device;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Each response call first gets the real connection from the subclass's getConnection, once, at
 * the first call that needs it, and forwards to it; the header getters and getErrorStream give
 * null, an empty map or the caller's default when opening it throws an IOException, while
 * disconnect does nothing if the connection was never opened.
 */
public abstract class DeferredHttpURLConnection extends HttpURLConnection {

    protected DeferredHttpURLConnection(URL url) {
        super(url);
    }

    /** The connection with the request made final; each response call goes to it. */
    public abstract HttpURLConnection getConnection() throws IOException;

    private HttpURLConnection made;

    /** The connection made once, at the first call that needs it; later calls reuse it. */
    private synchronized HttpURLConnection connection() throws IOException {
        if (made == null) {
            made = getConnection();
        }
        return made;
    }

    private HttpURLConnection connectionOrNull() {
        try {
            return connection();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void connect() throws IOException {
        connection().connect();
        connected = true;
    }

    @Override
    public void disconnect() {
        if (made != null) {
            made.disconnect();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection().getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? null : connection.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection().getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return connection().getResponseMessage();
    }

    @Override
    public Object getContent() throws IOException {
        return connection().getContent();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Object getContent(Class[] classes) throws IOException {
        return connection().getContent(classes);
    }

    @Override
    public Permission getPermission() throws IOException {
        return connection().getPermission();
    }

    @Override
    public String getHeaderField(int index) {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? null : connection.getHeaderField(index);
    }

    @Override
    public String getHeaderField(String name) {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? null : connection.getHeaderField(name);
    }

    @Override
    public String getHeaderFieldKey(int index) {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? null : connection.getHeaderFieldKey(index);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
    }

    @Override
    public long getHeaderFieldDate(String name, long defaultValue) {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? defaultValue : connection.getHeaderFieldDate(name, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String name, int defaultValue) {
        HttpURLConnection connection = connectionOrNull();
        return connection == null ? defaultValue : connection.getHeaderFieldInt(name, defaultValue);
    }

    @Override
    public String getContentEncoding() {
        return getHeaderField("content-encoding");
    }

    @Override
    public int getContentLength() {
        return getHeaderFieldInt("content-length", -1);
    }

    @Override
    public String getContentType() {
        return getHeaderField("content-type");
    }

    @Override
    public long getDate() {
        return getHeaderFieldDate("date", 0);
    }

    @Override
    public long getExpiration() {
        return getHeaderFieldDate("expires", 0);
    }

    @Override
    public long getLastModified() {
        return getHeaderFieldDate("last-modified", 0);
    }
}
