/*
 * Sends two calls to the remote IDynamiteLoaderV2 binder. Both calls write the same arguments in
 * the same order: wrapper, string, int, then a second wrapper. They differ only in transaction
 * code, 2 or 3. Each call turns the reply's binder into an ObjectWrapper and recycles the reply,
 * and transactForResult recycles the request.
 */
package com.google.android.gms.dynamite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.ParcelHelper;
import com.google.android.gms.internal.location.RemoteServiceProxy;

import wrapper.ObjectWrapper;

public final class DynamiteLoaderV2Proxy extends RemoteServiceProxy implements IInterface {
    DynamiteLoaderV2Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    /**
     * Code 2 is sent with the same parcel layout as createModuleV2, so the remote reader has to
     * accept the same field order for both.
     */
    public final ObjectWrapper createModuleContextV2(ObjectWrapper wrapper, String str, int i, ObjectWrapper wrapper2) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeStrongInterface(data, wrapper2);
        Parcel reply = transactForResult(2, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Code 3 is sent, and the result comes back through the reply's strong binder.
     */
    public final ObjectWrapper createModuleV2(ObjectWrapper wrapper, String str, int i, ObjectWrapper wrapper2) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeStrongInterface(data, wrapper2);
        Parcel reply = transactForResult(3, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
