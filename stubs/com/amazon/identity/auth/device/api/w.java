// Stand-in for the identity SDK's future result (not served by any registry; the one-letter name
// is the one the app's code uses): a() waits for the result, or throws the error bundle.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class w<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private Bundle error;

    void complete(T result) {
        this.result = result;
        done.countDown();
    }

    void fail(Bundle error) {
        this.error = error;
        done.countDown();
    }

    public T a() throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new MAPCallbackErrorException(error);
        }
        return result;
    }
}
