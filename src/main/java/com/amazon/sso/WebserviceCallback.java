/*
 * Defines a Binder callback for a web service request with five notifications: onStart, onConnect,
 * onData, onDisconnect and onFinish. onData carries a server processing time, a map of headers and
 * the raw content bytes. The stub attaches itself under the descriptor, so in-process callers get
 * it directly through asInterface. Remote callers get a proxy that parcels each call and sends it
 * with a blocking transact. The stub's onTransact checks the descriptor token, rebuilds any
 * arguments and invokes the matching method on the binder thread.
 */
package com.amazon.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface WebserviceCallback extends IInterface {
    
    public void onData(long serverProcessingTime, Map heardersMap, byte[] content) throws RemoteException;
    
    public void onStart() throws RemoteException;
    
    public void onFinish() throws RemoteException;
    
    public void onConnect() throws RemoteException;
    
    public void onDisconnect() throws RemoteException;
    
    public static abstract class WebserviceCallbackStub extends Binder implements WebserviceCallback {
        
        /**
         * Transaction codes do not follow declaration order: onData is +0, onConnect +1,
         * onDisconnect +2, onStart +3 and onFinish +4. The proxy and the stub both use these
         * constants, so a change on one side must be matched on the other.
         */
        private static final int TRANSACTION_onData = FIRST_CALL_TRANSACTION;
        
        private static final int TRANSACTION_onStart = FIRST_CALL_TRANSACTION + 3;
        
        private static final int TRANSACTION_onFinish = FIRST_CALL_TRANSACTION + 4;
        
        private static final int TRANSACTION_onConnect = FIRST_CALL_TRANSACTION + 1;
        
        private static final int TRANSACTION_onDisconnect = FIRST_CALL_TRANSACTION + 2;
        
        public WebserviceCallbackStub() {
            // Without this registration, queryLocalInterface would find nothing and even
            // in-process callers would go through a proxy.
            attachInterface(this, "com.amazon.dcp.sso.IWebserviceCallback"); 
        }
        
        public static WebserviceCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iinterface = obj.queryLocalInterface("com.amazon.dcp.sso.IWebserviceCallback");
            if ((iinterface != null) && (iinterface instanceof WebserviceCallback)) {
                return (WebserviceCallback) iinterface;
            }
            return new WebserviceCallbackProxy(obj);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.dcp.sso.IWebserviceCallback");
                    // Each handled case breaks to the common return true; only the default path
                    // hands the code on to Binder.
                    break;
                case TRANSACTION_onData:
                    data.enforceInterface("com.amazon.dcp.sso.IWebserviceCallback");
                    long lng = data.readLong();
                    // Arguments are read in the order the proxy writes them: long, map, byte
                    // array. The stub class's loader is used to create any custom classes found
                    // among the map's values.
                    Map map = data.readHashMap(getClass().getClassLoader());
                    // createByteArray reads the length-prefixed array that writeByteArray produced
                    // on the proxy side.
                    onData(lng, map, data.createByteArray());
                    reply.writeNoException();
                    break;
                case TRANSACTION_onConnect:
                    data.enforceInterface("com.amazon.dcp.sso.IWebserviceCallback");
                    onConnect();
                    reply.writeNoException();
                    break;
                case TRANSACTION_onDisconnect:
                    data.enforceInterface("com.amazon.dcp.sso.IWebserviceCallback");
                    onDisconnect();
                    reply.writeNoException();
                    break;
                case TRANSACTION_onStart:
                    data.enforceInterface("com.amazon.dcp.sso.IWebserviceCallback");
                    onStart();
                    reply.writeNoException();
                    break;
                case TRANSACTION_onFinish:
                    data.enforceInterface("com.amazon.dcp.sso.IWebserviceCallback");
                    onFinish();
                    reply.writeNoException();
                    break;
                default:
                    // Unknown codes get Binder's default handling and its return value.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
        
        static class WebserviceCallbackProxy implements WebserviceCallback {
            
            private IBinder remote;
            
            WebserviceCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }
            
            @SuppressWarnings("rawtypes")
            @Override
            public void onData(long serverProcessingTime, Map heardersMap, byte[] content) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                // parcel carries the request and parcel1 receives the reply; both are recycled in
                // finally whatever happens.
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.amazon.dcp.sso.IWebserviceCallback");
                    parcel.writeLong(serverProcessingTime);
                    // writeMap and writeByteArray pair with readHashMap and createByteArray in
                    // onTransact. Map values must be types that Parcel can write, or writeMap
                    // throws.
                    parcel.writeMap(heardersMap);
                    parcel.writeByteArray(content);
                    // Blocks until onData has finished on the stub side.
                    remote.transact(TRANSACTION_onData, parcel, parcel1, 0);
                    // Rethrows any exception the stub recorded in the reply.
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            
            @Override
            public void onStart() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.amazon.dcp.sso.IWebserviceCallback");
                    // No-argument notifications send only the interface token, which is what the
                    // stub's enforceInterface check needs.
                    remote.transact(TRANSACTION_onStart, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            
            @Override
            public void onFinish() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.amazon.dcp.sso.IWebserviceCallback");
                    remote.transact(TRANSACTION_onFinish, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            
            @Override
            public void onConnect() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.amazon.dcp.sso.IWebserviceCallback");
                    remote.transact(TRANSACTION_onConnect, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            
            @Override
            public void onDisconnect() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.amazon.dcp.sso.IWebserviceCallback");
                    remote.transact(TRANSACTION_onDisconnect, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            
            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy to another call forwards the
                // original stub rather than wrapping a proxy in a proxy.
                return remote;
            }
            
        }
        
    }
}
