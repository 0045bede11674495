/*
 * Carries what the client says about itself and where it sends calls. The user agent is fixed when
 * the object is built, while the app id and endpoint start as null and can be replaced any number
 * of times through their setters.
 */
package com.amazon.clouddrive;

/**
 * How the client presents itself (user agent, application id) and where the service is: the
 * endpoint comes from the app's settings, the client knows no address of its own.
 */
public class ClientConfiguration {

    private final String userAgent;
    private String appId;
    private String endpoint;

    public ClientConfiguration(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * @param endpoint base URL of the service's metadata API, for example "http://host:port/drive/v1/".
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
