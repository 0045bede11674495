/*
 * Runs a subclass's poll on a dedicated background handler thread while polling is enabled and a
 * user is signed in. start enables polling and queues one run; each run moves state to RUNNING,
 * then COMPLETE or an error log, then STOPPED, and tells listeners on the main thread. Subclasses
 * call scheduleNext to queue further runs, and visibility and sign-out events from the EventBus
 * start or stop it.
 */
package com.amazon.comppai.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.piedevices.exception.UserLoggedOutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Polls a resource on a background handler thread while polling is enabled and a user is signed in
 */
public abstract class PollingTask<T> implements Pollable {

    public static enum PollState {
        RUNNING, COMPLETE, STOPPED, ERROR
    }

    protected final AuthManager authManager;
    protected final EventBus eventBus;
    protected final AppExecutors executorProvider;
    private final Handler handler;
    protected final String tag;
    private volatile boolean pollingEnabled;
    /**
     * Volatile because it is written on the handler thread and read by isPolling from others;
     * after every run it ends as STOPPED.
     */
    protected volatile PollState state = PollState.STOPPED;
    /**
     * Copy-on-write so listeners can be added or removed while a notification loop runs.
     */
    private List<PollListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if(shouldPoll()) {
                onPollStarted();
                try {
                    poll();
                    // A sign-out during poll turns the run into a failure, so onPollCompleted, and
                    // anything a subclass saves there, is skipped.
                    if(!authManager.isCurrentUserSignedIn()) {
                        throw new UserLoggedOutException("User logged out after polling with " + tag + ", avoid saving result");
                    }
                    onPollCompleted();
                } catch(Exception e) {
                    onPollFailed(e);
                } finally {
                    // Runs after success and failure alike, so each reported start is followed by
                    // a reported stop.
                    onPollStopped();
                }
            }
        }
    };

    public PollingTask(EventBus eventBus, AuthManager authManager, AppExecutors executorProvider,
                       String threadName, String tag) {
        this.eventBus = eventBus;
        this.authManager = authManager;
        this.executorProvider = executorProvider;
        this.tag = tag;
        // Each instance starts its own background thread, and the handler runs polls on it one at
        // a time.
        final HandlerThread thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Registering here is what delivers the visibility and sign-out events below.
        eventBus.register(this);
    }

    public abstract T poll() throws Exception;

    @Override
    public boolean start() {
        boolean success = true;
        if(!authManager.isCurrentUserSignedIn()) {
            LogUtils.logInfo(tag, "Ignoring start of sync because user isn't logged in: " + tag);
            success = false;
        } else if(isPolling()) {
            LogUtils.logInfo(tag, "Ignoring start of sync because its already in progress: " + tag);
            success = false;
        } else {
            if(!pollingEnabled) {
                pollingEnabled = true;
                LogUtils.logInfo(tag, "Polling is now enabled for: " + tag);
            }
            // Removing first leaves at most one queued run, even if start is called repeatedly
            // while idle.
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        }
        return success;
    }

    public void stopPolling() {
        if(pollingEnabled) {
            pollingEnabled = false;
            handler.removeCallbacks(pollRunnable);
            // A run already executing is not interrupted; only queued runs are removed.
            onPollStopped();
            LogUtils.logInfo(tag, "Polling is now disabled for: " + tag);
        }
    }

    protected void onPollStarted() {
        LogUtils.logInfo(tag, "Started polling: " + tag);
        state = PollState.RUNNING;
        onStateChanged();
        notifyListeners(true);
    }

    protected void onPollStopped() {
        LogUtils.logInfo(tag, "Stopped polling: " + tag);
        state = PollState.STOPPED;
        onStateChanged();
        notifyListeners(false);
    }

    protected void onPollCompleted() {
        LogUtils.logInfo(tag, "Completed polling: " + tag);
        state = PollState.COMPLETE;
        onStateChanged();
    }

    private void notifyListeners(final boolean polling) {
        executorProvider.mainThread().execute(() -> {
            for(PollListener listener : listeners) {
                listener.onPollingChanged(polling);
            }
        });
    }

    protected void onPollFailed(Exception e) {
        LogUtils.logException(tag, "Failed to poll: " + tag, e);
    }

    protected void onStateChanged() {

    }

    /**
     * True only during a run; COMPLETE and STOPPED both count as not polling.
     */
    public boolean isPolling() {
        return PollState.RUNNING.equals(state);
    }

    protected boolean shouldPoll() {
        return pollingEnabled && authManager.isCurrentUserSignedIn();
    }

    /**
     * Queues the next run after delay ms; shouldPoll is checked again when it fires, so a stop in
     * between skips it.
     */
    protected void scheduleNext(long delay) {
        handler.postDelayed(pollRunnable, delay);
    }

    protected void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    // EventBus

    @Subscribe
    public void onApplicationVisibilityChanged(final BooleanState event) {
        // Any BooleanState event is taken as visibility: true starts polling, false stops it.
        if(event.getValue()) {
            start();
        } else {
            stopPolling();
        }
    }

    @Subscribe
    public void onSignOut(Toggle event) {
        stopPolling();
    }

    @Override
    public void addListener(PollListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PollListener listener) {
        listeners.remove(listener);
    }

}
