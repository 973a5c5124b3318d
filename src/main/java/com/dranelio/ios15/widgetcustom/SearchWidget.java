/*
 * A search bar card with a blur background placed the same way as BatteryWidget's. After each
 * layout, a posted runnable sums the left offsets up to LauncherRootView and reads the screen y,
 * then moves the drawable, minus the offset. The drawable listens only while the view is attached.
 * Tapping the input starts a web search with an empty query. It has no context-only constructor,
 * so it is created with attributes, as from a layout file.
 */
package com.dranelio.ios15.widgetcustom;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.senju.ios.iphone.ilauncher.R;

import spotlight.BlurDrawable;

public class SearchWidget extends FrameLayout {

    /**
     * A horizontal shift from setOffset, subtracted from rootLeft when the blur is placed.
     */
    private float offset;

    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable background;
    private Launcher launcher;
    private LinearLayout blurBackground;
    private int rootLeft;
    private int screenY;

    /**
     * Sums getLeft values from blurBackground up to LauncherRootView. If the chain ends before
     * reaching it, the sum so far is used.
     */
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            int left = 0;
            View view = blurBackground;

            while (!(view instanceof LauncherRootView)) {
                if (view == null) {
                    rootLeft = left;

                    // The y value is the view's location from AppUtils.getViewLocation, while x is
                    // measured relative to the root view.
                    screenY = AppUtils.getViewLocation(blurBackground).y;

                    applyPosition();
                    return;
                }
                left += view.getLeft();
                view = (View) view.getParent();
            }

            rootLeft = left;

            screenY = AppUtils.getViewLocation(blurBackground).y;

            applyPosition();
        }
    };

    public SearchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        View view = FrameLayout.inflate(context, R.layout.widget_search, null);

        launcher = Launcher.getLauncher(context);
        background = launcher.getBlurProvider().createDrawable();

        blurBackground = view.findViewById(R.id.blur_background);
        blurBackground.setBackground(background);

        // on click search move to google search
        view.findViewById(R.id.search_box_input).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    // Limits the search to the Google Search app; when no app handles the intent,
                    // the exception is printed and the tap does nothing.
                    intent.setPackage("com.google.android.googlequicksearchbox");
                    intent.putExtra(SearchManager.QUERY, "");
                    // Starts the activity from the context passed to initView.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        addView(view);
    }

    /**
     * Casts without a check, so the background must be a BlurDrawable.
     */
    private void applyPosition() {
        ((BlurDrawable) background).setPositionY(screenY);
        ((BlurDrawable) background).setPositionX(rootLeft - offset);
    }

    /**
     * Moves the blur at once instead of waiting for the next layout.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        applyPosition();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).startListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).stopListening();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so that it runs after layout, when every parent's getLeft is final.
        post(positionUpdater);
    }
}
