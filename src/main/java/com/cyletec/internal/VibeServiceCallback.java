/*
 * Binder contract of two calls, onConnected and onStateChanged, that another process can invoke on
 * a registered callback object. asInterface returns the local stub in the same process and a proxy
 * otherwise. The proxy parcels a nullable VibeState behind a 0/1 marker, and onTransact in the
 * stub reads it back in the same order before passing it to the implementation.
 */
package com.cyletec.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cyletec.model.api.VibeState;

public interface VibeServiceCallback extends IInterface {

    abstract class VibeServiceCallbackStub extends Binder implements VibeServiceCallback {

        public VibeServiceCallbackStub() {
            // The same descriptor string serves as the proxy token, in the enforce checks, in the
            // INTERFACE_TRANSACTION reply and in asInterface, so every copy must stay equal.
            this.attachInterface(this, "com.cyletec.internal.IVibeServiceCallback");
        }

        public static VibeServiceCallback asInterface(IBinder obj){
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.cyletec.internal.IVibeServiceCallback");
            // An in-process binder returns the implementation directly, so its methods run on the
            // calling thread with no parceling.
            if (iin != null && iin instanceof VibeServiceCallback) {
                return (VibeServiceCallback) iin;
            } else {
                return new VibeServiceCallbackProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.cyletec.internal.IVibeServiceCallback");
                    return true;
                case BINDER_TRANSACTION_onConnected:
                    data.enforceInterface("com.cyletec.internal.IVibeServiceCallback");
                    onConnected();
                    reply.writeNoException();
                    return true;
                case BINDER_TRANSACTION_onStateChanged:
                    data.enforceInterface("com.cyletec.internal.IVibeServiceCallback");
                    // A 0 marker yields null without reading further, which matches the proxy,
                    // since it writes no VibeState body for null.
                    onStateChanged((0!=data.readInt())?VibeState.CREATOR.createFromParcel(data):null);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used by whoever holds a remote callback binder; the service stub's registerCallback case
         * wraps the incoming binder through asInterface.
         */
        private static class VibeServiceCallbackProxy implements VibeServiceCallback {
            private IBinder mRemote;

            VibeServiceCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConnected() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyletec.internal.IVibeServiceCallback");
                    // Flags 0 make the call synchronous: the caller waits for the callback's
                    // reply, and readException surfaces any error recorded there.
                    mRemote.transact(BINDER_TRANSACTION_onConnected, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStateChanged(VibeState state) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyletec.internal.IVibeServiceCallback");
                    if (state != null) {
                        data.writeInt(1);
                        // Uses flag 0 rather than the return-value flag that the service stub's
                        // getState uses, because this VibeState is an argument.
                        state.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    mRemote.transact(BINDER_TRANSACTION_onStateChanged, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, and both ends of the connection must share this
         * numbering.
         */
        static final int BINDER_TRANSACTION_onConnected = (IBinder.FIRST_CALL_TRANSACTION);
        static final int BINDER_TRANSACTION_onStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    void onConnected() throws RemoteException;

    void onStateChanged(com.cyletec.model.api.VibeState state) throws RemoteException;
}
