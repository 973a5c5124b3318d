/*
 * Subclasses supply the descriptor and dispatchTransaction, which handles each call code.
 */
package com.google.android.gms.internal.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder endpoints that receive calls. It registers itself under its descriptor, so
 * asInterface finds the local object in this process, checks the interface token each call starts
 * with, and passes the call to dispatchTransaction.
 */
public abstract class RpcStubBase extends Binder implements IInterface {
    protected RpcStubBase(String descriptor) {
        // Makes queryLocalInterface with this descriptor return this object, so a caller in the
        // same process reaches it directly.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are binder system transactions and go to Binder's own
        // handling.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller wrote a different interface token.
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
