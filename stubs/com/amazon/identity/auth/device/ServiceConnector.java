// Stand-in for the identity SDK's ServiceConnector (not served by any registry): binds the service
// an intent names and hands its binder to onBinderConnected.
package com.amazon.identity.auth.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public abstract class ServiceConnector {
    private static final String TAG = ServiceConnector.class.getName();

    private final Context context;
    private final Intent serviceIntent;
    private final int flags;
    private boolean bound;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ServiceConnector.this.onServiceConnected(name, binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceConnector(Context context, Intent serviceIntent, int flags) {
        this.context = context;
        this.serviceIntent = serviceIntent;
        this.flags = flags;
    }

    protected abstract void onBinderConnected(IBinder serviceBinder) throws RemoteException;

    protected void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        try {
            onBinderConnected(serviceBinder);
        } catch (RemoteException e) {
            Logger.logErrorWithThrowable(TAG, "The bound service failed", e);
            unbind();
        }
    }

    /** False when the service cannot be bound. */
    public synchronized boolean bind() {
        bound = context.bindService(serviceIntent, connection, flags);
        return bound;
    }

    public synchronized void unbind() {
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }
}
