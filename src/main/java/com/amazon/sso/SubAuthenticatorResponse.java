/*
 * Defines the reply channel a sub-authenticator uses to report back: onError with a code and a
 * message, or onResult with an optional Bundle. A proxy marshals each call into a Parcel, and the
 * stub unmarshals it and dispatches to the implementation. A caller subclasses the stub and passes
 * it as the resp argument. The remote side then reaches it through the proxy that asInterface
 * builds from the received binder.
 */
package com.amazon.sso;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SubAuthenticatorResponse extends IInterface {
    void onError(int error, String msg) throws RemoteException;

    void onResult(Bundle result) throws RemoteException;
    
    public static abstract class SubAuthenticatorResponseStub extends Binder implements SubAuthenticatorResponse {
        public SubAuthenticatorResponseStub() {
            // Registers this object under the descriptor, so asInterface on a binder from the same
            // process returns this object directly instead of a proxy.
            attachInterface(this, "com.amazon.dcp.sso.ISubAuthenticatorResponse");
        }

        public static SubAuthenticatorResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.amazon.dcp.sso.ISubAuthenticatorResponse");

                if (iin != null && iin instanceof SubAuthenticatorResponse) {
                    return (SubAuthenticatorResponse)iin;
                } else {
                    return new SubAuthenticatorResponseProxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.amazon.dcp.sso.ISubAuthenticatorResponse");
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface("com.amazon.dcp.sso.ISubAuthenticatorResponse");
                    // Reads the error and then the message, matching the write order in the
                    // proxy's onError.
                    int error = data.readInt();
                    String msg = data.readString();
                    onError(error, msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface("com.amazon.dcp.sso.ISubAuthenticatorResponse");
                    Bundle extras;

                    // A flag of 1 means a Bundle follows and 0 means the result was null, so a
                    // remote onResult(null) is delivered here as onResult(null).
                    int opt = data.readInt();

                    if (opt != 0) {
                        extras = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }

                    onResult(extras);
                    reply.writeNoException();

                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class SubAuthenticatorResponseProxy implements SubAuthenticatorResponse {
            private IBinder remote;

            SubAuthenticatorResponseProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onError(int error, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.dcp.sso.ISubAuthenticatorResponse");
                    data.writeInt(error);
                    data.writeString(msg);
                    // This is a synchronous call that returns only after the stub has run onError
                    // and replied.
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.dcp.sso.ISubAuthenticatorResponse");
                    // Writes the presence flag that the stub checks before unparcelling a Bundle.
                    if (result != null)  {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows locally any exception the stub recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * onError uses the first call code and onResult the next one; the proxy and the stub both
         * read these constants.
         */
        private static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION + 1;
    }
}
