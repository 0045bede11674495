/*
 * Package-private. A Loader turns a token into a Request whose call goes to the service and
 * returns an untyped result.
 */
package com.amazon.clouddrive.session;

import com.amazon.clouddrive.exceptions.CloudDriveException;

/**
 * Builds the request that loads a session's root folder with an account's token.
 */
interface Loader {

    Request createRequest(String token);

    /**
     * One call to the service.
     */
    interface Request {
        Object call() throws CloudDriveException, InterruptedException;
    }
}
