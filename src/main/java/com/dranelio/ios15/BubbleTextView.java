package com.dranelio.ios15;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * An app icon with its label below it.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromAppInfo(AppInfo info) {
        DeviceProfile profile = Launcher.getLauncher(getContext()).getDeviceProfile();
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        icon.setBounds(0, 0, profile.iconSizePx, profile.iconSizePx);
        setCompoundDrawables(null, icon, null, null);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx);
        setText(info.title);
        setContentDescription(info.contentDescription);
        setTag(info);
    }
}
