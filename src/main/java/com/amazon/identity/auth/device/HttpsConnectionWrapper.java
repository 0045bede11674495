/*
 * An HttpsURLConnection whose behavior lives in two helpers. SSL settings and session queries go
 * to an SslConnectionState, while request setup, I/O, headers and timeouts go to an
 * HttpConnectionImpl. The constructor builds the SslConnectionState first and hands that same
 * instance, with the FrameworkContext, AuthCallback and Context, to HttpConnectionImpl, so
 * verifier or socket factory changes made here land on the object the delegate holds. Only methods
 * overridden here reach the helpers; any others use HttpsURLConnection's own state set up by
 * super(url).
 */
package com.amazon.identity.auth.device;

import android.annotation.TargetApi;
import android.content.Context;

import com.amazon.identity.auth.device.framework.FrameworkContext;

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

class HttpsConnectionWrapper extends HttpsURLConnection {
    private static final String className = HttpsConnectionWrapper.class.getName();

    private final SslConnectionState urlConnection;
    private final HttpConnectionImpl delegate;
    /**
     * The FrameworkContext and AuthCallback are kept on the wrapper as well as being passed to
     * HttpConnectionImpl.
     */
    private final FrameworkContext frameworkContext;
    private final AuthCallback storage;

    HttpsConnectionWrapper(URL url, FrameworkContext frameworkContext, AuthCallback authCallback, Context context) throws IOException {
        super(url);
        // Must come before the delegate is built, since HttpConnectionImpl receives this instance
        // as its first argument.
        this.urlConnection = new SslConnectionState(url);
        this.frameworkContext = frameworkContext;
        this.delegate = new HttpConnectionImpl(this.urlConnection, this.frameworkContext, authCallback, context);
        this.storage = authCallback;
    }

    /**
     * The body is written to the delegate's stream, and setDoOutput is forwarded too, so that flag
     * is read from the delegate as well.
     */
    public OutputStream getOutputStream() throws IOException {
        return this.delegate.getOutputStream();
    }

    /**
     * Overriding replaces HttpsURLConnection's own field and null check, so a null verifier is
     * handled however SslConnectionState handles it.
     */
    public void setHostnameVerifier(HostnameVerifier verifier)
    {
        this.urlConnection.setHostnameVerifier(verifier);
    }

    public void setSSLSocketFactory(SSLSocketFactory factory)
    {
        this.urlConnection.setSocketFactory(factory);
    }

    /**
     * Reads back what setSSLSocketFactory stored on SslConnectionState, not the superclass field.
     */
    public SSLSocketFactory getSSLSocketFactory()
    {
        return this.urlConnection.getSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier()
    {
        return this.urlConnection.getHostnameVerifier();
    }

    /**
     * Cipher suite, certificates and principals come from SslConnectionState, not from the
     * delegate that connect is forwarded to.
     */
    public String getCipherSuite()
    {
        return this.urlConnection.getCipherSuite();
    }

    public Certificate[] getLocalCertificates()
    {
        return this.urlConnection.getLocalCertificates();
    }

    public Certificate[] getServerCertificates()
            throws SSLPeerUnverifiedException
    {
        return this.urlConnection.getServerCertificates();
    }

    public Principal getPeerPrincipal()
            throws SSLPeerUnverifiedException
    {
        return this.urlConnection.getPeerPrincipal();
    }

    public Principal getLocalPrincipal()
    {
        return this.urlConnection.getLocalPrincipal();
    }

    /**
     * Only the delegate is told, so the verifier and factory stay set on SslConnectionState.
     */
    public void disconnect() {
        this.delegate.disconnect();
    }

    public InputStream getErrorStream()
    {
        return this.delegate.getErrorStream();
    }

    public String getRequestMethod()
    {
        return this.delegate.getRequestMethod();
    }

    public int getResponseCode()
            throws IOException
    {
        return this.delegate.getResponseCode();
    }

    public String getResponseMessage()
            throws IOException
    {
        return this.delegate.getResponseMessage();
    }

    /**
     * Accepting or rejecting the method is up to HttpConnectionImpl, and any ProtocolException
     * comes from there.
     */
    public void setRequestMethod(String method)
            throws ProtocolException
    {
        this.delegate.setRequestMethod(method);
    }

    public boolean usingProxy()
    {
        return this.delegate.usingProxy();
    }

    public boolean getInstanceFollowRedirects()
    {
        return this.delegate.getInstanceFollowRedirects();
    }

    public void setInstanceFollowRedirects(boolean followRedirects)
    {
        this.delegate.setInstanceFollowRedirects(followRedirects);
    }

    /**
     * Together with getInputStream, getOutputStream and getResponseCode, this sends the whole
     * request and response through HttpConnectionImpl.
     */
    public void connect()
            throws IOException
    {
        this.delegate.connect();
    }

    public boolean getAllowUserInteraction()
    {
        return this.delegate.getAllowUserInteraction();
    }

    public Object getContent()
            throws IOException
    {
        return this.delegate.getContent();
    }

    public Object getContent(Class[] classes)
            throws IOException
    {
        return this.delegate.getContent(classes);
    }

    public String getContentEncoding()
    {
        return this.delegate.getContentEncoding();
    }

    public int getContentLength()
    {
        return this.delegate.getContentLength();
    }

    public String getContentType()
    {
        return this.delegate.getContentType();
    }

    public long getDate()
    {
        return this.delegate.getDate();
    }

    public boolean getDefaultUseCaches()
    {
        return this.delegate.getDefaultUseCaches();
    }

    public boolean getDoInput()
    {
        return this.delegate.getDoInput();
    }

    public boolean getDoOutput()
    {
        return this.delegate.getDoOutput();
    }

    public long getExpiration()
    {
        return this.delegate.getExpiration();
    }

    /**
     * This overload looks up by index; the name-based overload further down also forwards to the
     * delegate.
     */
    public String getHeaderField(int index)
    {
        return this.delegate.getHeaderField(index);
    }

    public Map<String, List<String>> getHeaderFields()
    {
        return this.delegate.getHeaderFields();
    }

    public Map<String, List<String>> getRequestProperties()
    {
        return this.delegate.getRequestProperties();
    }

    public void addRequestProperty(String key, String value)
    {
        this.delegate.addRequestProperty(key, value);
    }

    public String getHeaderField(String name)
    {
        return this.delegate.getHeaderField(name);
    }

    /**
     * The default is passed through unchanged, and whether it is returned for a missing or
     * malformed header is up to the delegate.
     */
    public long getHeaderFieldDate(String name, long defaultValue)
    {
        return this.delegate.getHeaderFieldDate(name, defaultValue);
    }

    public int getHeaderFieldInt(String name, int defaultValue)
    {
        return this.delegate.getHeaderFieldInt(name, defaultValue);
    }

    public String getHeaderFieldKey(int index)
    {
        return this.delegate.getHeaderFieldKey(index);
    }

    public long getIfModifiedSince()
    {
        return this.delegate.getIfModifiedSince();
    }

    public InputStream getInputStream()
            throws IOException
    {
        return this.delegate.getInputStream();
    }

    public long getLastModified()
    {
        return this.delegate.getLastModified();
    }

    public Permission getPermission()
            throws IOException
    {
        return this.delegate.getPermission();
    }

    public String getRequestProperty(String key)
    {
        return this.delegate.getRequestProperty(key);
    }

    /**
     * Answers from the delegate, not from the URL given to super(url).
     */
    public URL getURL()
    {
        return this.delegate.getURL();
    }

    public boolean getUseCaches()
    {
        return this.delegate.getUseCaches();
    }

    public void setAllowUserInteraction(boolean allowUserInteraction)
    {
        this.delegate.setAllowUserInteraction(allowUserInteraction);
    }

    public void setDefaultUseCaches(boolean defaultUseCaches)
    {
        this.delegate.setDefaultUseCaches(defaultUseCaches);
    }

    public void setDoInput(boolean doInput)
    {
        this.delegate.setDoInput(doInput);
    }

    public void setDoOutput(boolean doOutput)
    {
        this.delegate.setDoOutput(doOutput);
    }

    public void setIfModifiedSince(long ifModifiedSince)
    {
        this.delegate.setIfModifiedSince(ifModifiedSince);
    }

    public void setRequestProperty(String key, String value)
    {
        this.delegate.setRequestProperty(key, value);
    }

    public void setUseCaches(boolean useCaches)
    {
        this.delegate.setUseCaches(useCaches);
    }

    /**
     * Timeouts are stored only on the delegate, so the matching getters are overridden to read
     * them back from it.
     */
    public void setConnectTimeout(int timeout)
    {
        this.delegate.setConnectTimeout(timeout);
    }

    public int getConnectTimeout()
    {
        return this.delegate.getConnectTimeout();
    }

    public void setReadTimeout(int timeout)
    {
        this.delegate.setReadTimeout(timeout);
    }

    public int getReadTimeout()
    {
        return this.delegate.getReadTimeout();
    }

    /**
     * Both streaming modes are forwarded as given, so any check on negative lengths or on calls
     * after connecting is left to the delegate.
     */
    public void setChunkedStreamingMode(int chunkLength)
    {
        this.delegate.setChunkedStreamingMode(chunkLength);
    }

    public void setFixedLengthStreamingMode(int contentLength)
    {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * HttpURLConnection has setFixedLengthStreamingMode(long) only from API level 19, and
     * TargetApi tells lint that this override targets that level.
     */
    @TargetApi(value=19)
    public void setFixedLengthStreamingMode(long contentLength)
    {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Describes the delegate's connection rather than using the superclass's URL-based text.
     */
    public String toString()
    {
        return this.delegate.toString();
    }
}
