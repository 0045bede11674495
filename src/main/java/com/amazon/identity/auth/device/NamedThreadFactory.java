/*
 * ThreadFactory that names threads "prefix#n", with n starting at 1, such as "worker#1" and then
 * "worker#2".
 */
package com.amazon.identity.auth.device;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory
{
    private final String namePrefix;
    /**
     * Atomic so concurrent newThread calls each get a distinct number.
     */
    private final AtomicInteger threadCounter;
    
    NamedThreadFactory(final String namePrefix) {
        this.threadCounter = new AtomicInteger(1);
        this.namePrefix = namePrefix;
    }
    
    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(runnable, String.format("%s#%d", this.namePrefix, this.threadCounter.getAndIncrement()));
    }
}
