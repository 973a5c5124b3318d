/*
 * Drives AppMeasurementService against an in-process MeasurementHostService under Robolectric and
 * reads back what arrives there. Tasks go in through queue(). The host gives each transaction it
 * receives to host.calls as a Call, with its code, the name of the thread it ran on and its
 * argument parcel, and the tests poll that queue with a five-second limit. The first test checks
 * the order and parcel layout of two calls. The second makes one transaction code throw and checks
 * that the caller gets null and a health report is sent.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.ParcelHelper;
import com.google.android.gms.measurement.MeasurementHostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementServiceTest {

    @Test
    public void queuedCallsReachTheMeasurementServiceInOrderOnTheFrontendThread() throws Exception {
        MeasurementHostService host = new MeasurementHostService();
        AppMeasurementService service = new AppMeasurementService(host);
        Bundle params = new Bundle();
        params.putString("item", "weather");

        // Queued in this order, and the log-event call is polled before set-user-id, so the test
        // also checks that the queue keeps order.
        service.queue(new LogEventTask(service, 42L, "app", "open", params, true, false));
        service.queue(new SetUserIdTask(service, "user-1"));

        MeasurementHostService.Call logEvent = host.calls.poll(5, TimeUnit.SECONDS);
        assertEquals(2, logEvent.code);
        // The call must run on the thread named ScionFrontendApi, not on the test thread.
        assertEquals("ScionFrontendApi", logEvent.thread);
        // Fields are read in the order they were written; reading out of order would misread them.
        // For LogEventTask(42L, "app", "open", params, true, false) the expected layout is the two
        // strings, the bundle, the flags as ints 1 and 0, and the 42L last.
        Parcel arguments = logEvent.arguments;
        assertEquals("app", arguments.readString());
        assertEquals("open", arguments.readString());
        assertEquals("weather", ParcelHelper.readParcelable(arguments, Bundle.CREATOR).getString("item"));
        assertEquals(1, arguments.readInt());
        assertEquals(0, arguments.readInt());
        assertEquals(42L, arguments.readLong());
        MeasurementHostService.Call setUserId = host.calls.poll(5, TimeUnit.SECONDS);
        assertEquals(24, setUserId.code);
        assertEquals("user-1", setUserId.arguments.readString());
    }

    @Test
    public void aFailedGetterAnswersNullAndIsReportedAsHealthData() throws Exception {
        // Transaction code 16 throws before reaching the normal host; every other code, the health
        // report included, is passed on to it.
        MeasurementHostService host = new MeasurementHostService() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code == 16) {
                    throw new RemoteException("measurement service died");
                }
                return super.onTransact(code, data, reply, flags);
            }
        };
        AppMeasurementService service = new AppMeasurementService(host);
        BundleResultCallback callback = new BundleResultCallback();

        service.queue(new GetAppInstanceIdTask(service, callback));

        // The first call polled is already the health report, code 33, so the failed transaction
        // 16 is never handed to the queue.
        MeasurementHostService.Call health = host.calls.poll(5, TimeUnit.SECONDS);
        // After the failure the callback is expected to hold a null answer rather than an id.
        assertNull(callback.await(0));
        assertEquals(33, health.code);
        // The health report carries the int 5 and then the message string, read in that order.
        assertEquals(5, health.arguments.readInt());
        assertEquals("Error with data collection. Data lost.", health.arguments.readString());
    }
}
