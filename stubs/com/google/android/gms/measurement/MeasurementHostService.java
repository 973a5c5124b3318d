// Stand-in for the Play services app's measurement service (IAppMeasurementDynamiteService), the
// host program that receives the calls of the com.google measurement client. It takes each call
// as it comes through a Parcel, checks its interface token and keeps it, with its arguments and
// the thread it came on, for whoever reads `calls`.
package com.google.android.gms.measurement;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MeasurementHostService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";

    public final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Parcel arguments = Parcel.obtain();
        arguments.appendFrom(data, data.dataPosition(), data.dataAvail());
        arguments.setDataPosition(0);
        // Each call is only queued, never carried out: no event is logged or sent, and a callback
        // binder among the arguments is never called.
        calls.add(new Call(code, arguments, Thread.currentThread().getName()));
        reply.writeNoException();
        return true;
    }

    /**
     * One received call: its transaction code, its arguments (read them in the order written) and
     * the name of the calling thread.
     */
    public static final class Call {
        public final int code;
        public final Parcel arguments;
        public final String thread;

        Call(int code, Parcel arguments, String thread) {
            this.code = code;
            this.arguments = arguments;
            this.thread = thread;
        }
    }
}
