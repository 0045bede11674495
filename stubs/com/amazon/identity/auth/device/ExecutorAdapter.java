// Stand-in for the identity SDK's ExecutorAdapter (not served by any registry): an executor that
// runs its tasks on an executor service.
package com.amazon.identity.auth.device;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ExecutorAdapter implements Executor {
    private final ExecutorService service;

    public ExecutorAdapter(ExecutorService service) {
        this.service = service;
    }

    @Override
    public void execute(Runnable runnable) {
        service.execute(runnable);
    }
}
