/*
 * Binder plumbing for a callback. A local implementation extends AuthenticationCallbackStub, which
 * registers itself under the interface descriptor. asInterface turns a received IBinder back into
 * an AuthenticationCallback: it returns the local object when the binder was registered in this
 * process and wraps the binder in a proxy otherwise. The proxy carries only the remote binder.
 */
package com.amazon.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the callback handed to a sub-authenticator with each authentication request.
 */
public interface AuthenticationCallback extends IInterface {

    public static abstract class AuthenticationCallbackStub extends Binder implements AuthenticationCallback {

        public AuthenticationCallbackStub() {
            // Makes queryLocalInterface on this binder return this object for the descriptor,
            // which asInterface relies on to skip the proxy in-process.
            attachInterface(this, "com.amazon.dcp.sso.IAuthenticationCallback");
        }

        /**
         * A null binder gives null.
         */
        public static AuthenticationCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iinterface = obj.queryLocalInterface("com.amazon.dcp.sso.IAuthenticationCallback");
            if ((iinterface != null) && (iinterface instanceof AuthenticationCallback)) {
                return (AuthenticationCallback) iinterface;
            }
            // Reached for a binder from another process, or one registered under another
            // descriptor.
            return new AuthenticationCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class AuthenticationCallbackProxy implements AuthenticationCallback {

            private IBinder remote;

            AuthenticationCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so handing the proxy on passes the original remote
                // object.
                return remote;
            }
        }
    }
}
