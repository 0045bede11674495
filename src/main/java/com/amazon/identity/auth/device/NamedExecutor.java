/*
 * Executor that hands every task to a cached thread pool whose threads are named by
 * NamedThreadFactory from the given prefix.
 */
package com.amazon.identity.auth.device;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NamedExecutor implements Executor
{
    private final Executor executor;
    
    public NamedExecutor(final String s) {
        this.executor = new ExecutorAdapter(Executors.newCachedThreadPool(new NamedThreadFactory(s)));
    }
    
    @Override
    public void execute(final Runnable runnable) {
        this.executor.execute(runnable);
    }
}
