/*
 * Loader that caches its last result and reloads on a background thread, at most once every 500
 * ms, registering with the shared EventBus while started when a subclass asks for it.
 */
package com.amazon.comppai.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.amazon.comppai.ComppaiApplication;

import org.greenrobot.eventbus.EventBus;

public abstract class EventBusLoader<T> extends AsyncTaskLoader<T> {

    protected final EventBus eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
    protected T result;

    public EventBusLoader(Context context) {
        super(context);
        setUpdateThrottle(500);
    }

    @Override
    public void deliverResult(T data) {
        // Results arriving after reset are dropped; while stopped the result is kept but only
        // delivered on the next start.
        if(!isReset()) {
            result = data;
            if(isStarted()) {
                super.deliverResult(result);
            }
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
        unregisterEventBus();
    }

    @Override
    protected void onStartLoading() {
        if(result != null) {
            deliverResult(result);
        }
        registerEventBus();
        // Reloads when content changed while stopped or when nothing is cached yet; otherwise the
        // cached result delivered above stands.
        if(takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    protected void registerEventBus() {
        if(requiresEventBus() && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    protected void unregisterEventBus() {
        if(requiresEventBus() && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    protected abstract boolean requiresEventBus();
}
