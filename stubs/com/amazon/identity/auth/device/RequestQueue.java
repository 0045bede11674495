// Stand-in for the identity SDK's RequestQueue (not served by any registry): the one worker thread
// the SDK's requests run on in turn, started once per process.
package com.amazon.identity.auth.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();
    private ExecutorService worker;

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("MAP-RequestQueue"));
        }
    }
}
