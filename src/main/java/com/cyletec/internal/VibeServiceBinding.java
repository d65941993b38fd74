/*
 * Defines a Binder IPC interface and its marshalling, so that a client can call a service that may
 * live in another process as if it were a local object. asInterface returns the service object
 * itself when its binder lives in the caller's process, and otherwise wraps the binder in a proxy.
 * Each proxy method writes the interface token and its arguments into a Parcel, sends a
 * transaction code through transact, reads any remote exception and then the result. The stub's
 * onTransact reverses this on the service side: it checks the token, calls the abstract method and
 * writes the reply in the order the proxy reads it.
 */
package com.cyletec.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.cyletec.model.api.VibeState;

public interface VibeServiceBinding extends IInterface {

    /**
     * Base for the service-side implementation. Subclasses supply the nine abstract methods, and
     * attachInterface in the constructor lets queryLocalInterface find this object for callers in
     * the same process.
     */
    abstract class VibeServiceBindingStub extends Binder implements VibeServiceBinding {

        public VibeServiceBindingStub() {
            // This literal must equal DESCRIPTOR, because asInterface looks up the local object by
            // that string.
            this.attachInterface(this, "com.cyletec.internal.IVibeServiceBinding");
        }

        /**
         * Returns null for a null binder. queryLocalInterface yields an object only when this
         * binder was attached in the caller's process under the same descriptor, so local callers
         * skip parcelling while remote callers get a proxy.
         */
        public static VibeServiceBinding asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.cyletec.internal.IVibeServiceBinding");
            if (iin != null && iin instanceof VibeServiceBinding) {
                return (VibeServiceBinding) iin;
            } else {
                return new VibeServiceBindingProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case BINDER_TRANSACTION_registerCallback:
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    // The incoming binder is turned back into a callback interface before it
                    // reaches the implementation.
                    registerCallback(VibeServiceCallback.VibeServiceCallbackStub.asInterface(data.readStrongBinder()));
                    // writeNoException must come before any result, because the proxy's
                    // readException consumes this header first.
                    reply.writeNoException();
                    return true;
                case BINDER_TRANSACTION_disconnect:
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    disconnect();
                    reply.writeNoException();
                    return true;
                case BINDER_TRANSACTION_getState: {
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    VibeState state = getState();
                    reply.writeNoException();
                    // An int marker comes before the state: 1 followed by the parcelled state, or
                    // 0 for null. The proxy's getState reads the same marker.
                    if ((state != null)) {
                        reply.writeInt(1);
                        state.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case BINDER_TRANSACTION_setListening:
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    // Booleans travel as ints: the proxy sends 1 or 0, and here any nonzero value
                    // counts as true.
                    setListening(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                case BINDER_TRANSACTION_getVid: {
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    String info = getVid();
                    reply.writeNoException();
                    // writeString also carries null, so a null value from the implementation
                    // arrives as null on the proxy side.
                    reply.writeString(info);
                    return true;
                }
                case BINDER_TRANSACTION_getClientId: {
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    String id = getClientId();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                }
                case BINDER_TRANSACTION_getProjectUrl: {
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    String url = getProjectUrl(data.readString());
                    reply.writeNoException();
                    reply.writeString(url);
                    return true;
                }
                case BINDER_TRANSACTION_isContextProcessingEnabled: {
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    boolean res = isContextProcessingEnabled();
                    reply.writeNoException();
                    reply.writeInt(res ? 1 : 0);
                    return true;
                }
                case BINDER_TRANSACTION_setContextProcessingEnabled: {
                    data.enforceInterface("com.cyletec.internal.IVibeServiceBinding");
                    setContextProcessingEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                // Standard descriptor query: the reply is the descriptor alone, with no token
                // check and no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cyletec.internal.IVibeServiceBinding");
                    return true;
            }
            // Codes not handled above go to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class VibeServiceBindingProxy implements VibeServiceBinding {
            /**
             * Binder of the service object, which may be in another process; asBinder hands it
             * back unchanged.
             */
            private IBinder mRemote;

            VibeServiceBindingProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Parcels are taken from a pool by obtain and must be returned by recycle; the
                // finally block returns both even when transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(BINDER_TRANSACTION_disconnect, data, reply, 0);
                    // readException rethrows an exception recorded on the service side, so a
                    // failure in the implementation surfaces in the caller.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public VibeState getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                VibeState result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(BINDER_TRANSACTION_getState, data, reply, 0);
                    reply.readException();
                    // Mirrors the stub's marker: 0 means the service returned null and nothing
                    // follows, so result stays null. Example: marker 1 is followed by the
                    // parcelled state.
                    if ((0 != reply.readInt())) {
                        result = VibeState.CREATOR.createFromParcel(reply);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setListening(boolean listening) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(listening ? 1 : 0);
                    mRemote.transact(BINDER_TRANSACTION_setListening, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(VibeServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; a null callback is
                    // sent as a null binder.
                    data.writeStrongBinder((IBinder) (callback != null ? callback.asBinder() : null));
                    mRemote.transact(BINDER_TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(BINDER_TRANSACTION_getVid, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getClientId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(BINDER_TRANSACTION_getClientId, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getProjectUrl(String projectName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single argument follows the token, matching the stub's readString after
                    // enforceInterface.
                    data.writeString(projectName);
                    mRemote.transact(BINDER_TRANSACTION_getProjectUrl, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isContextProcessingEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(BINDER_TRANSACTION_isContextProcessingEnabled, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setContextProcessingEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(BINDER_TRANSACTION_setContextProcessingEnabled, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only these codes tell onTransact which method is meant, so proxy and stub must use the
         * same number for each method. Example: getState is FIRST_CALL_TRANSACTION + 2 on both
         * sides.
         */
        static final int BINDER_TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int BINDER_TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int BINDER_TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int BINDER_TRANSACTION_setListening = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int BINDER_TRANSACTION_getVid = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int BINDER_TRANSACTION_getClientId = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int BINDER_TRANSACTION_getProjectUrl = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int BINDER_TRANSACTION_isContextProcessingEnabled = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int BINDER_TRANSACTION_setContextProcessingEnabled = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Interface token written by every proxy call and checked by enforceInterface; the stub
         * repeats the same text as literals, so both must change together.
         */
        static final String DESCRIPTOR = "com.cyletec.internal.IVibeServiceBinding";
    }

    void registerCallback(com.cyletec.internal.VibeServiceCallback callback) throws RemoteException;
    void disconnect() throws RemoteException;
    com.cyletec.model.api.VibeState getState() throws RemoteException;
    void setListening(boolean listening) throws RemoteException;
    String getVid() throws RemoteException;
    String getClientId() throws RemoteException;
    String getProjectUrl(String projectName) throws RemoteException;
    boolean isContextProcessingEnabled() throws RemoteException;
    void setContextProcessingEnabled(boolean enabled) throws RemoteException;
}
