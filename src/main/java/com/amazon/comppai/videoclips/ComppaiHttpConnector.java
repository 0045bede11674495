package com.amazon.comppai.videoclips;

import com.amazon.comppai.networking.PieHttpURLConnectionFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Adapts a PieHttpURLConnectionFactory to the connection interface of the CloudDrive client.
 */
final class ComppaiHttpConnector implements com.amazon.clouddrive.HttpConnector {

    /**
     * Every connection the CloudDrive client asks for is opened through this factory.
     */
    private final PieHttpURLConnectionFactory networkClient;

    private ComppaiHttpConnector(PieHttpURLConnectionFactory networkClient) {
        this.networkClient = networkClient;
    }

    /**
     * The constructor is private, so instances come only from this method.
     */
    static com.amazon.clouddrive.HttpConnector create(PieHttpURLConnectionFactory networkClient) {
        return new ComppaiHttpConnector(networkClient);
    }

    /**
     * Opens an {@link HttpURLConnection} for the given URL through the network client.
     *
     * @param url the resource URL to connect to.
     * @return {@link HttpURLConnection} instance.
     * @throws IOException if connection failed.
     */
    @Override
    public HttpURLConnection openConnection(URL url) throws IOException {
        // Any IOException from the factory reaches the caller unchanged.
        return networkClient.openConnection(url);
    }
}
