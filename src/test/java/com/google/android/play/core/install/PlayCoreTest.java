/*
 * Checks that a review request made through ReviewHost completes with a ReviewInfo whose parcel
 * holds a PendingIntent aimed at the requesting app. The success listener is bound to the activity
 * and runs on the main looper, so the test idles the looper before reading infos. It then reads
 * the PendingIntent back from the ReviewInfo's parcel and checks the package-name extra of the
 * intent its shadow saved.
 */
package com.google.android.play.core.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.play.core.review.ReviewHost;
import com.google.android.play.core.review.ReviewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayCoreTest {

    @Test
    public void reviewRequestReturnsATaskWhoseInfoCarriesTheReviewIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.play.core.review.ReviewManager reviewManager = new ReviewHost(activity);
        List<ReviewInfo> infos = new ArrayList<>();

        reviewManager.requestReviewFlow().addOnSuccessListener(activity, infos::add);
        shadowOf(Looper.getMainLooper()).idle();

        Parcel parcel = Parcel.obtain();
        infos.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The PendingIntent is expected to be the first value the ReviewInfo writes.
        PendingIntent review = parcel.readParcelable(PendingIntent.class.getClassLoader(), PendingIntent.class);
        assertEquals(activity.getPackageName(), shadowOf(review).getSavedIntent().getStringExtra("android.intent.extra.PACKAGE_NAME"));
    }
}
