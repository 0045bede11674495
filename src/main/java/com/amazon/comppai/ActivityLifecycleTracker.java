/*
 * Tracks whether any of the app's activities is started and reports when the app moves between
 * foreground and background. Android calls the lifecycle callbacks, and onActivityStarted and
 * onActivityStopped keep a running count. When the count reaches one, notifyForeground runs; when
 * it reaches zero, notifyBackground runs. Each notification flips inForeground, posts a
 * BooleanState on the EventBus and calls every registered VisibilityListener.
 */
package com.amazon.comppai;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.utils.LogUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Not set at construction; getEventBus() fills it from the application component on first use.
     */
    private EventBus eventBus;

    private volatile boolean inForeground = false;

    // Counts number of started activities
    private int startedActivityCount = 0;

    private final Set<VisibilityListener> listeners = new HashSet<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logActivityEvent(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logActivityEvent(activity, "started");

        startedActivityCount += 1;

        // Example: A starts (count 1, foreground posted), B starts (2), A stops (1), B stops (0,
        // background posted). The inForeground check stops a second foreground post when the count
        // returns to 1 after a configuration change.
        if(startedActivityCount == 1 && !inForeground) {
            notifyForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logActivityEvent(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logActivityEvent(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logActivityEvent(activity, "stopped");
        startedActivityCount -= 1;

        // During a configuration change the count drops to 0 but inForeground stays true, so when
        // the recreated activity starts, the app is already marked as foreground and nothing is
        // posted.
        if(startedActivityCount == 0 && inForeground) {
            // If activity is changing configuration, an orientation change, no need to notify
            if(!activity.isChangingConfigurations()) {
                notifyBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logActivityEvent(activity, "saved state");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logActivityEvent(activity, "destroyed");
    }

    private void logActivityEvent(Activity activity, String event) {
        // Produces lines such as "MainActivity (12345) started"; the identity hash tells apart two
        // instances of the same class.
        LogUtils.logDebug("UserAction", String.format(Locale.US, "%s (%s) %s",
                activity.getClass().getSimpleName(),
                System.identityHashCode(activity),
                event));
    }

    private void notifyForeground() {
        LogUtils.logDebug("UserAction", "Application moved to foreground");
        inForeground = true;
        getEventBus().post(BooleanState.ENABLED);
        // Listeners must not call addListener or removeListener from inside these callbacks,
        // because changing the HashSet while it is being iterated throws
        // ConcurrentModificationException.
        for ( VisibilityListener listener : listeners ) {
            listener.onForeground();
        }
    }

    private void notifyBackground() {
        LogUtils.logDebug("UserAction", "Application moved to background");
        inForeground = false;
        getEventBus().post(BooleanState.DISABLED);
        for ( VisibilityListener listener : listeners ) {
            listener.onBackground();
        }
    }

    private EventBus getEventBus() {
        if ( eventBus == null )
        {
            eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
        }
        return eventBus;
    }

    public void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VisibilityListener listener) {
        listeners.remove(listener);
    }
}
