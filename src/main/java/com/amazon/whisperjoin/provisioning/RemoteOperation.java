/*
 * Asynchronous remote call that takes an input and returns a Future of the output.
 */
package com.amazon.whisperjoin.provisioning;

import java.util.concurrent.Future;

public interface RemoteOperation<I, O> {
    Future<O> execute(I aInput);
}
