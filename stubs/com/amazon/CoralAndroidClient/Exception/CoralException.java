// Stand-in for the maker's Coral client SDK (com.amazon.CoralAndroidClient, served by no registry):
// base of the exceptions a Coral service answers with; each service's own exceptions extend it.
package com.amazon.CoralAndroidClient.Exception;

public class CoralException extends Exception {

    public CoralException() {
        super();
    }

    public CoralException(String message) {
        super(message);
    }
}
