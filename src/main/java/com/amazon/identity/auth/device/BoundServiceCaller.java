/*
 * Binds to a service through a ServiceConnector and, once connected, moves the callback onto a
 * shared thread pool. From the pool it calls this class's onServiceConnected, which forwards the
 * binder to onBinderConnected for subclasses. start begins the binding, and release unbinds and
 * then calls finish.
 */
package com.amazon.identity.auth.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BoundServiceCaller extends ServiceBase
{
    /**
     * Static, so every instance shares this pool of four threads, and connection work runs there
     * rather than on the thread that reports the connection.
     */
    private static final Executor callbackExecutor = Executors.newFixedThreadPool(4, new NamedThreadFactory("MAP-SyncBoundServiceCallerThreadPool"));
    private final ServiceConnector serviceBinder;

    public BoundServiceCaller(Context context, Intent serviceIntent, int flag)
    {
        this.serviceBinder = new ServiceConnector(context, serviceIntent, flag)
        {
            protected void onBinderConnected(IBinder serviceBinder) throws RemoteException
            {
            }

            protected void onServiceConnected(final ComponentName name, final IBinder serviceBinder)
            {
                // Hand the connection off to the worker pool
                BoundServiceCaller.callbackExecutor.execute(new Runnable() {
                    public void run() {
                        BoundServiceCaller.this.onServiceConnected(name, serviceBinder);
                    }
                });
            }
        };
    }

    protected void onBinderConnected(IBinder serviceBinder)
    {
    }

    protected void onServiceConnected(ComponentName name, IBinder serviceBinder)
    {
        onBinderConnected(serviceBinder);
    }

    protected void release()
    {
        this.serviceBinder.unbind();
        finish();
    }

    /**
     * If bind returns false, release runs at once instead of waiting for a connection.
     */
    public void start() {
        if (!this.serviceBinder.bind()) {
            release();
        }
    }
}
