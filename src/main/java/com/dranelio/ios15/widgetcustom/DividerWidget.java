/*
 * A plain container whose constructors all inflate the divider layout into it; it has no state or
 * behaviour of its own.
 */
package com.dranelio.ios15.widgetcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.senju.ios.iphone.ilauncher.R;

public class DividerWidget extends FrameLayout {

    public DividerWidget(Context context) {
        this(context, null);
    }

    public DividerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        View view = FrameLayout.inflate(context, R.layout.widget_divider, null);
        addView(view);
    }

}
