/*
 * Defines a Binder interface with three remote calls (authenticate, refreshAuth and startSession),
 * plus the stub and proxy that marshal them. A caller obtains an implementation through
 * asInterface, which returns the local object when one is found for the descriptor and otherwise
 * wraps the binder in a proxy. The proxy writes the descriptor token and the arguments into a
 * Parcel and makes a blocking transact. The stub's onTransact checks the token, reads the
 * arguments back in the same order and dispatches to the abstract methods. Outcomes come back
 * separately through the SubAuthenticatorResponse and AuthenticationCallback binders passed as
 * arguments.
 */
package com.amazon.sso;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SubAuthenticator extends IInterface {
    void authenticate(SubAuthenticatorResponse response, String merchantId, String marketplaceId, String amazonUserId,
            Bundle callerExtras, AuthenticationCallback callback) throws RemoteException;

    void refreshAuth(SubAuthenticatorResponse response, String merchantId, String marketplaceId, String amazonUserId,
            Bundle callerExtras, AuthenticationCallback callback) throws RemoteException;

    void startSession(SubAuthenticatorResponse response, String merchantId, String marketplaceId) throws RemoteException;

    public static abstract class SubAuthenticatorStub extends Binder implements com.amazon.sso.SubAuthenticator {
        public static com.amazon.sso.SubAuthenticator asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only when the binder lives in this process
                // and has an interface attached under this descriptor; the instanceof check
                // rejects any other type registered under the same name.
                IInterface iin = obj.queryLocalInterface("com.amazon.dcp.sso.ISubAuthenticator");

                if (iin != null && iin instanceof com.amazon.sso.SubAuthenticator) {
                    return (com.amazon.sso.SubAuthenticator)iin;
                } else {
                    // Otherwise the binder is remote, or has nothing attached, so every call goes
                    // through transact.
                    return new SubAuthenticatorProxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries so the other side can learn which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.amazon.dcp.sso.ISubAuthenticator");
                    return true;
                }
                case TRANSACTION_authenticate: {
                    // enforceInterface throws SecurityException if the token written by the caller
                    // does not match this descriptor, so a parcel meant for another interface is
                    // rejected before any field is read.
                    data.enforceInterface("com.amazon.dcp.sso.ISubAuthenticator");
                    SubAuthenticatorResponse resp = SubAuthenticatorResponse.SubAuthenticatorResponseStub.asInterface(data.readStrongBinder());
                    String merchantId = data.readString();
                    String marketplaceId = data.readString();
                    String amazonId = data.readString();
                    Bundle extras;
                    // A leading int says whether a Bundle follows: the proxy writes 1 and then the
                    // bundle, or only 0. For example, null extras arrive as 0 and leave extras
                    // null here.
                    int opt = data.readInt();

                    if (opt != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }

                    AuthenticationCallback callback = AuthenticationCallback.AuthenticationCallbackStub.asInterface(data.readStrongBinder());
                    // Runs the implementation on the binder thread; the outcome goes back through
                    // resp or callback, not through reply.
                    authenticate(resp, merchantId, marketplaceId, amazonId, extras, callback);
                    // Marks the reply as exception-free so the proxy's readException returns
                    // normally.
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_refreshAuth: {
                    data.enforceInterface("com.amazon.dcp.sso.ISubAuthenticator");
                    SubAuthenticatorResponse resp = SubAuthenticatorResponse.SubAuthenticatorResponseStub.asInterface(data.readStrongBinder());
                    String merchantId = data.readString();
                    String marketplaceId = data.readString();
                    String amazonId = data.readString();
                    Bundle extras;

                    // This is the same optional-Bundle flag as in authenticate; the field order
                    // here must match refreshAuth in the proxy.
                    int opt = data.readInt();

                    if (opt != 0) {
                        extras = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }

                    final AuthenticationCallback callback = AuthenticationCallback.AuthenticationCallbackStub.asInterface(data.readStrongBinder());
                    refreshAuth(resp, merchantId, marketplaceId, amazonId, extras, callback);
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_startSession: {
                    data.enforceInterface("com.amazon.dcp.sso.ISubAuthenticator");
                    // Only the response binder and two strings are sent for this call, with no
                    // extras and no callback.
                    SubAuthenticatorResponse resp = SubAuthenticatorResponse.SubAuthenticatorResponseStub.asInterface(data.readStrongBinder());
                    String merchantId = data.readString();
                    String marketplaceId = data.readString();
                    startSession(resp, merchantId, marketplaceId);
                    reply.writeNoException();

                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class SubAuthenticatorProxy implements SubAuthenticator {
            /**
             * Binder of the remote stub; every call is sent through it.
             */
            private IBinder remote;

            SubAuthenticatorProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void authenticate(SubAuthenticatorResponse resp, String merchantId, String marketplaceId,
                    String amazonId, Bundle callerExtras, AuthenticationCallback callback) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.dcp.sso.ISubAuthenticator");
                    // A null response is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    data.writeStrongBinder(resp != null ? resp.asBinder() : null);
                    data.writeString(merchantId);
                    data.writeString(marketplaceId);
                    data.writeString(amazonId);
                    // Writes the 1/0 presence flag before the bundle; the stub reads that flag to
                    // decide whether to unparcel one.
                    if (callerExtras != null) {
                        data.writeInt(1);
                        callerExtras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags of 0 make this a two-way call that blocks until the stub replies.
                    remote.transact(TRANSACTION_authenticate, data, reply, 0);
                    // Rethrows on this side any exception the stub wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startSession(SubAuthenticatorResponse resp, String merchantId, String marketplaceId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.dcp.sso.ISubAuthenticator");
                    data.writeStrongBinder(resp != null ? resp.asBinder() : null);
                    data.writeString(merchantId);
                    data.writeString(marketplaceId);
                    remote.transact(TRANSACTION_startSession, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void refreshAuth(SubAuthenticatorResponse resp, String merchantId, String marketplaceId,
                    String amazonId, Bundle callerExtras, AuthenticationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.dcp.sso.ISubAuthenticator");
                    data.writeStrongBinder(resp != null ? resp.asBinder() : null);
                    data.writeString(merchantId);
                    data.writeString(marketplaceId);
                    data.writeString(amazonId);
                    if (callerExtras != null) {
                        data.writeInt(1);
                        callerExtras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The argument layout is identical to authenticate, so only the transaction
                    // code tells the stub which method to run.
                    remote.transact(TRANSACTION_refreshAuth, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Stub and proxy share these codes, so both ends of a connection must agree on them; for
         * example, startSession is FIRST_CALL_TRANSACTION + 1 on each side.
         */
        private static final int TRANSACTION_refreshAuth = FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_startSession = FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_authenticate = FIRST_CALL_TRANSACTION + 0;
    }
}
