/*
 * A text view whose label is paired with an icon drawn as a compound drawable. The apply methods
 * load an icon, size it, and set the text and tag from a model object. The visibility and state
 * methods change alpha, text colour or shadow without moving the layout, and onMeasure squares the
 * cell when its width is fixed but its height is not.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * An app icon with its label below it.
 */
public class BubbleTextView extends TextView {
    /**
     * The label colours as they were before the first hide; null until then.
     */
    private ColorStateList shownTextColors;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A section head of the widget picker: the app's icon and name. */
    public void applyFromPackageInfo(model.PackageInfo info) {
        Drawable icon;
        try {
            icon = getContext().getPackageManager().getApplicationIcon(info.packageName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // A package that is not installed falls back to the default activity icon.
            icon = getContext().getPackageManager().getDefaultActivityIcon();
        }
        int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        icon.setBounds(0, 0, size, size);
        // Relative placement puts the icon at the start, so it swaps sides in right-to-left
        // layouts.
        setCompoundDrawablesRelative(icon, null, null, null);
        setText(info.title);
        // The tag lets whoever handles this view read the info object back.
        setTag(info);
    }

    public void applyFromAppInfo(AppInfo info) {
        // The context must lead to the Launcher, whose device profile sets the icon and text
        // sizes.
        DeviceProfile profile = Launcher.getLauncher(getContext()).getDeviceProfile();
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        icon.setBounds(0, 0, profile.iconSizePx, profile.iconSizePx);
        // The icon goes on top, the slot that onMeasure and setIconVisible read.
        setCompoundDrawables(null, icon, null, null);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx);
        setText(info.title);
        setContentDescription(info.contentDescription);
        setTag(info);
    }

    /**
     * A cell of set width and free height, no wider than the icon (one of the App Library card's
     * 2x2 preview), shows the icon alone, as a square as wide as the cell.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable icon = getCompoundDrawables()[1];
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, an exact width of 100, a height that is not exact and a 144 px icon shrink
        // the icon to 100 by 100 and force a height of 100.
        if (icon != null && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width <= icon.getBounds().width()) {
            // When the width equals the icon, the bounds already fit and only the height is
            // forced. The shrink changes the drawable's bounds, so it lasts until the icon is set
            // again.
            if (width < icon.getBounds().width()) {
                icon.setBounds(0, 0, width, width);
                setCompoundDrawables(null, icon, null, null);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows the item enabled, or greyed out while it is disabled (its app suspended, say). */
    public void applyState(ItemInfo info, boolean animate) {
        float alpha = info.isDisabled() ? 0.5f : 1f;
        if (animate) {
            // Animated with the default duration, starting from the current alpha.
            animate().alpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    /** Told the bitmap of a pressed icon, to lift a copy of it. */
    public interface BubbleBitmapCallback {
        void onBubbleBitmap(BubbleTextView icon, Bitmap bitmap);
    }

    /** Shows or hides the label, keeping its room. */
    public void setTextVisibility(boolean visible) {
        // Saved only on the first hide, so hiding twice does not store the transparent colour.
        if (!visible && shownTextColors == null) {
            shownTextColors = getTextColors();
        }
        setTextColor(visible && shownTextColors != null ? shownTextColors : ColorStateList.valueOf(Color.TRANSPARENT));
    }

    public void setIconVisible(boolean visible) {
        Drawable icon = getCompoundDrawables()[1];
        if (icon != null) {
            // Only the top drawable changes; an icon placed at the start by applyFromPackageInfo
            // is not affected.
            icon.setAlpha(visible ? 255 : 0);
        }
    }

    /** In the App Library settings the label stands on a plain background, without a shadow. */
    public void setLibraryMode(boolean libraryMode) {
        // A radius of 0 drops the shadow; the offset and colour are passed through unchanged.
        setShadowLayer(libraryMode ? 0 : getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
    }
}
