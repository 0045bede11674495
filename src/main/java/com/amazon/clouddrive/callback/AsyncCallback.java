/*
 * CloudDriveClient's runAsync calls these on one of its pool threads and hands back the request
 * the call started with.
 */
package com.amazon.clouddrive.callback;

/**
 * Told the outcome of a call the client runs in the background: exactly one method is called.
 */
public interface AsyncCallback<Request, Result> {

    void onSuccess(Request request, Result result);

    void onFailure(Request request, Exception error);

    /** The call was interrupted before it finished. */
    void onCancel(Request request);
}
