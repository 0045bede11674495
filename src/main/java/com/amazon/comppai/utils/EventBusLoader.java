package com.amazon.comppai.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.amazon.comppai.ComppaiApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Loader that keeps its last delivered result and, when requiresEventBus is true, is registered
 * with the event bus only while started.
 */
public abstract class EventBusLoader<T> extends AsyncTaskLoader<T> {

    protected final EventBus eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
    protected T result;

    public EventBusLoader(Context context) {
        super(context);
        // Reloads are throttled to at most one every 500 ms.
        setUpdateThrottle(500);
    }

    @Override
    public void b(T data) {
        // The result is kept even when the loader is stopped, so it can be redelivered on the next
        // start.
        if(!j()) {
            result = data;
            if(h()) {
                super.b(result);
            }
        }
    }

    @Override
    protected void t() {
        super.t();
        p();
        // The cached result is dropped on reset, so the next start forces a fresh load.
        result = null;
        unregisterEventBus();
    }

    @Override
    protected void l() {
        if(result != null) {
            b(result);
        }
        registerEventBus();
        // A load is forced when content changed while stopped or when nothing is cached yet.
        if(u() || result == null) {
            n();
        }
    }

    @Override
    protected void p() {
        m();
    }

    protected void registerEventBus() {
        // The registration check keeps repeated starts from registering the same subscriber twice.
        if(requiresEventBus() && !eventBus.b(this)) {
            eventBus.a(this);
        }
    }

    protected void unregisterEventBus() {
        if(requiresEventBus() && eventBus.b(this)) {
            eventBus.c(this);
        }
    }

    protected abstract boolean requiresEventBus();
}
