package com.amazon.comppai.networking;

public abstract class ResponseCallback<T> {

    /**
     * Called when a network request starts.
     */
    public void onStart(){};

    /**
     * Called when the network requests successfully completes. The response body is given as a
     * parameter.
     */
    public abstract void onSuccess(T responseBody);

    /**
     * Called when the network request is unable to complete. Typically indicates a network error.
     */
    public abstract void onFailure(Exception error);

}
