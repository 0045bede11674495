/*
 * Holds the connector given to the constructor and returns that same reference from getConnector;
 * the field is final and is not checked for null.
 */
package com.amazon.clouddrive;

/**
 * The account the client works for, reached through the connector that signs its calls.
 */
public class AccountConfiguration {

    private final HttpConnector connector;

    public AccountConfiguration(HttpConnector connector) {
        this.connector = connector;
    }

    public HttpConnector getConnector() {
        return connector;
    }
}
