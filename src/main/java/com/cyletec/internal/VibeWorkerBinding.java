/*
 * Binder contract of one call, startWork, which sends a list of strings, an optional Bundle and a
 * callback to another component. The proxy writes the list, then a 0/1 marker and the bundle, then
 * the callback binder. The stub's onTransact reads them back in exactly that order before calling
 * the implementation.
 */
package com.cyletec.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface VibeWorkerBinding extends IInterface {

    abstract class VibeWorkerBindingStub extends Binder implements VibeWorkerBinding {

        public VibeWorkerBindingStub() {
            this.attachInterface(this, "com.cyletec.internal.IVibeWorkerBinding");
        }

        public static VibeWorkerBinding asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.cyletec.internal.IVibeWorkerBinding");
            if (iin != null && iin instanceof VibeWorkerBinding) {
                return (VibeWorkerBinding) iin;
            } else {
                return new VibeWorkerBindingProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cyletec.internal.IVibeWorkerBinding");
                    return true;
                case BINDER_TRANSACTION_startWork:
                    data.enforceInterface("com.cyletec.internal.IVibeWorkerBinding");
                    // Argument order matters: the string list, then the marker and Bundle, then
                    // the callback binder; a null callback binder becomes a null callback.
                    startWork(data.createStringArrayList(), (0!=data.readInt())?Bundle.CREATOR.createFromParcel(data):null, VibeWorkerCallback.VibeWorkerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class VibeWorkerBindingProxy implements VibeWorkerBinding {
            private IBinder mRemote;

            VibeWorkerBindingProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startWork(List<String> config, Bundle extras, VibeWorkerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyletec.internal.IVibeWorkerBinding");
                    // writeStringList accepts null, and the stub's createStringArrayList then
                    // returns null rather than an empty list.
                    data.writeStringList(config);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // The callback travels as its binder, so the receiving side can call it
                    // through the VibeWorkerCallback proxy.
                    data.writeStrongBinder((android.os.IBinder) (callback != null ? callback.asBinder() : null));
                    // A synchronous transact that returns once the implementation's startWork has
                    // returned; the callback's onJobComplete is the separate path defined for
                    // passing a JobResult.
                    mRemote.transact(BINDER_TRANSACTION_startWork, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * A single transaction code; a method added later would take FIRST_CALL_TRANSACTION + 1 on
         * both sides.
         */
        static final int BINDER_TRANSACTION_startWork = (IBinder.FIRST_CALL_TRANSACTION);
    }

    void startWork(List<String> config, Bundle extras, VibeWorkerCallback callback) throws RemoteException;
}
