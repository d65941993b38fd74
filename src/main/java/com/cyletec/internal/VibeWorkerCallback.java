/*
 * Binder contract of one call, onJobComplete, which hands a JobResult to a callback object that
 * may live in another process. asInterface returns the local stub or a proxy. The proxy parcels a
 * nullable result behind a 0/1 marker, and the stub reads it with JobResult.CREATOR before passing
 * it to the implementation.
 */
package com.cyletec.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cyletec.common.jobs.JobResult;

public interface VibeWorkerCallback extends IInterface {

    abstract class VibeWorkerCallbackStub extends Binder implements VibeWorkerCallback {

        public VibeWorkerCallbackStub() {
            this.attachInterface(this, "com.cyletec.internal.IVibeWorkerCallback");
        }

        public static VibeWorkerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.cyletec.internal.IVibeWorkerCallback");
            // For a local binder the implementation is returned as is, so onJobComplete runs
            // directly on the caller's thread.
            if (iin != null && iin instanceof VibeWorkerCallback) {
                return (VibeWorkerCallback) iin;
            } else {
                return new VibeWorkerCallbackProxy(obj);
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
                    reply.writeString("com.cyletec.internal.IVibeWorkerCallback");
                    return true;
                case BINDER_TRANSACTION_onJobComplete:
                    data.enforceInterface("com.cyletec.internal.IVibeWorkerCallback");
                    // A marker of 0 passes null to onJobComplete, so implementations must accept a
                    // null result.
                    onJobComplete((0 != data.readInt())?JobResult.CREATOR.createFromParcel(data):null);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class VibeWorkerCallbackProxy implements VibeWorkerCallback {
            private IBinder mRemote;

            VibeWorkerCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onJobComplete(JobResult result) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyletec.internal.IVibeWorkerCallback");
                    // Marker and body must match the stub's read, in this order: int 1 then the
                    // JobResult fields, or int 0 alone.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    mRemote.transact(BINDER_TRANSACTION_onJobComplete, data, reply, 0);
                    // Any exception the implementation recorded in the reply is rethrown here, in
                    // the caller's process.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Code shared with the stub's switch; both sides must use the same value.
         */
        static final int BINDER_TRANSACTION_onJobComplete = (IBinder.FIRST_CALL_TRANSACTION);
    }

    void onJobComplete(JobResult result) throws RemoteException;
}
