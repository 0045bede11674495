/*
 * Hands out four long-lived executors created once per instance, so callers share these threads
 * rather than creating their own.
 */
package com.amazon.comppai.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's shared thread pools: one thread for disk work, a few for network calls, the main
 * thread for results and callbacks, and a scheduler for timed and repeated work.
 */
public class AppExecutors {

    /**
     * One thread, so disk tasks run one at a time in the order they were submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor networkIO = Executors.newFixedThreadPool(3);
    private final Executor mainThread = new MainThreadExecutor();
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public ScheduledExecutorService scheduler() {
        return scheduler;
    }

    /**
     * post always queues the command on the main looper, so it runs later even when execute is
     * called from the main thread.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
