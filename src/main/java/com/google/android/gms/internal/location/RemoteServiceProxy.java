/*
 * Base for binder client proxies. It keeps the remote binder and interface descriptor, starts
 * every request with the descriptor token, and makes blocking two-way calls. transact is for calls
 * without a result and recycles both parcels. transactForResult hands the reply to the caller, who
 * must read it and then recycle it. Both methods rethrow any failure as it was thrown, including a
 * checked RemoteException.
 */
package com.google.android.gms.internal.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;
    protected RemoteServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected final Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        // The interface token lets the receiving side check that the request is meant for its
        // interface.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected final void transact(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags of 0 make a two-way call that blocks until the reply arrives.
                this.binder.transact(code, data, reply, 0);
                // readException rethrows any exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    protected final Parcel transactForResult(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } catch (RuntimeException e) {
                // The caller never receives this reply, so it is recycled here before the
                // exception goes up.
                reply.recycle();
                throw e;
            } finally {
                // The request is recycled on every path, so callers must not touch it after the
                // call.
                data.recycle();
            }
        } catch (Throwable e2) {
            throw rethrow(e2);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
