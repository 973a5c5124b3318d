/*
 * A frame layout that inflates the native template into itself when constructed. It keeps
 * references to the text, button, rating and icon views found there, so the code that fills in the
 * ad reaches them through public fields.
 */
package com.cyrorex.common.ads.interf.nativetemplates;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.cyrorex.common.R;

/**
 * Native ad template declared in layouts. It inflates its own NativeAdView (with a MediaView) and
 * exposes the asset views that a THNativeAdvertisement fills in.
 */
public class TemplateView extends FrameLayout {
    public TextView primaryView;
    public TextView secondaryView;
    public TextView tertiaryView;
    public Button callToActionView;
    public RatingBar ratingBar;
    public ImageView iconView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the template's views become children of this frame and the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.th_native_template, this, true);
        // Each lookup gives null if the layout has no view with that id.
        primaryView = findViewById(R.id.th_primary);
        secondaryView = findViewById(R.id.th_secondary);
        tertiaryView = findViewById(R.id.th_tertiary);
        callToActionView = findViewById(R.id.th_cta);
        ratingBar = findViewById(R.id.th_rating_bar);
        iconView = findViewById(R.id.th_icon);
    }

    /**
     * This template has no shimmer placeholder, so there is nothing to stop.
     */
    public void stopShimmer() {
    }

    /**
     * True when the ad names a store but no advertiser.
     */
    public boolean adHasOnlyStore(NativeAd nativeAd) {
        // TextUtils.isEmpty treats null as empty, so a missing store or advertiser counts the same
        // as an empty one.
        return !TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser());
    }
}
