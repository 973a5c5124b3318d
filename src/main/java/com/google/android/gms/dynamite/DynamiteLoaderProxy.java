/*
 * Sends calls to the remote IDynamiteLoader binder and reads back their results. Each method
 * writes its arguments after the interface token that createRequestParcel puts first, then sends
 * them with its own fixed transaction code through transactForResult. It reads one int or one
 * binder from the reply. Returned binders are turned into ObjectWrapper with
 * ObjectWrapper.Stub.asInterface. Every method recycles its reply once the value is read, and
 * transactForResult recycles the request. The order of the writes must match what the remote side
 * reads, so reordering them breaks the call.
 */
package com.google.android.gms.dynamite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.ParcelHelper;
import com.google.android.gms.internal.location.RemoteServiceProxy;

import wrapper.ObjectWrapper;

public final class DynamiteLoaderProxy extends RemoteServiceProxy implements IInterface {
    DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    /**
     * Transaction 5 sends the wrapper, the string and the boolean in that order, and the reply
     * holds one int.
     */
    public final int queryLocalVersion(ObjectWrapper wrapper, String str, boolean z) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        ParcelHelper.writeBoolean(data, z);
        Parcel reply = transactForResult(5, data);
        int readInt = reply.readInt();
        // The int is read before recycling, because a recycled parcel goes back to the pool and
        // must not be read again.
        reply.recycle();
        return readInt;
    }

    /**
     * Transaction 7 sends the same first three arguments as queryLocalVersion, followed by the
     * long. The reply holds one binder.
     */
    public final ObjectWrapper loadModuleWithTimeout(ObjectWrapper wrapper, String str, boolean z, long j) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        ParcelHelper.writeBoolean(data, z);
        data.writeLong(j);
        Parcel reply = transactForResult(7, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Transaction 8 puts the int after the string and writes the second wrapper last.
     */
    public final ObjectWrapper loadModuleWithCallback(ObjectWrapper wrapper, String str, int i, ObjectWrapper wrapper2) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeStrongInterface(data, wrapper2);
        Parcel reply = transactForResult(8, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Transaction 2 sends the wrapper, the string and the int. It has the same layout as
     * createModule, which uses code 4.
     */
    public final ObjectWrapper createModuleContext(ObjectWrapper wrapper, String str, int i) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = transactForResult(2, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Transaction 3 has the same layout as queryLocalVersion, which uses code 5, and also returns
     * one int.
     */
    public final int queryRemoteVersion(ObjectWrapper wrapper, String str, boolean z) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        ParcelHelper.writeBoolean(data, z);
        Parcel reply = transactForResult(3, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    /**
     * Transaction 4 returns the reply's binder as an ObjectWrapper and recycles the reply after
     * reading it.
     */
    public final ObjectWrapper createModule(ObjectWrapper wrapper, String str, int i) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = transactForResult(4, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Transaction 6. The request carries only what createRequestParcel writes, and the reply holds
     * one int.
     */
    public final int getVersion() throws RemoteException {
        Parcel reply = transactForResult(6, createRequestParcel());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
