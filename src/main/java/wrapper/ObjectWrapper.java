/*
 * Binder interface with no calls of its own, used to carry a local object across a binder call.
 * asInterface returns the local wrapper when one is registered under DESCRIPTOR; otherwise it
 * returns a Proxy around the remote binder.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.location.RemoteServiceProxy;
import com.google.android.gms.internal.location.RpcStubBase;

/**
 * An object of this process passed through a binder call as a binder; in this process the binder
 * is the wrapper itself.
 */
public interface ObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub extends RpcStubBase implements ObjectWrapper {
        protected Stub() {
            super(DESCRIPTOR);
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local ObjectWrapper found under DESCRIPTOR is returned as is; any other result,
            // null included, gets a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ObjectWrapper ? (ObjectWrapper) local : new Proxy(binder);
        }

        /**
         * The wrapper has no calls.
         */
        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Every incoming transaction code is reported as not handled here.
            return false;
        }
    }

    final class Proxy extends RemoteServiceProxy implements ObjectWrapper {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
