/*
 * Banner ad that builds its Android view for an activity, optionally reporting load results to a
 * listener.
 */
package com.cyrorex.common.ads.interf;

import android.app.Activity;
import android.view.View;

public interface THBannerView {
    View create(Activity activity);

    View create(Activity activity, THBannerAdListener listener);
}
