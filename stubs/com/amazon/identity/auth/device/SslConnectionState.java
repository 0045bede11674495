// Stand-in for the identity SDK's SslConnectionState (not served by any registry): the TLS
// settings of one connection, applied to the HTTPS connection when it is opened, which then
// answers for its session.
package com.amazon.identity.auth.device;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Principal;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class SslConnectionState {
    private final URL url;
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory socketFactory;
    private HttpsURLConnection connection;

    public SslConnectionState(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    public synchronized void setHostnameVerifier(HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
    }

    public synchronized HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier != null ? hostnameVerifier : HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public synchronized void setSocketFactory(SSLSocketFactory factory) {
        this.socketFactory = factory;
    }

    public synchronized SSLSocketFactory getSocketFactory() {
        return socketFactory != null ? socketFactory : HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /** Gives a newly opened HTTPS connection these settings; a plain HTTP one has none. */
    synchronized void applyTo(HttpURLConnection opened) {
        if (opened instanceof HttpsURLConnection) {
            connection = (HttpsURLConnection) opened;
            if (hostnameVerifier != null) {
                connection.setHostnameVerifier(hostnameVerifier);
            }
            if (socketFactory != null) {
                connection.setSSLSocketFactory(socketFactory);
            }
        }
    }

    private synchronized HttpsURLConnection secureConnection() {
        if (connection == null) {
            throw new IllegalStateException("No secure connection is open");
        }
        return connection;
    }

    public String getCipherSuite() {
        return secureConnection().getCipherSuite();
    }

    public Certificate[] getLocalCertificates() {
        return secureConnection().getLocalCertificates();
    }

    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return secureConnection().getServerCertificates();
    }

    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return secureConnection().getPeerPrincipal();
    }

    public Principal getLocalPrincipal() {
        return secureConnection().getLocalPrincipal();
    }
}
