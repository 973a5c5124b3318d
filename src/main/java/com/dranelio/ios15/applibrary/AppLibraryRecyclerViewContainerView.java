/*
 * Layout that holds one IconDragView, added in the constructor and sized to the device icon size
 * plus the drag view's extra size. As a bubble bitmap callback it receives an icon and its bitmap
 * and places the drag view over that icon, relative to apps_list_view. A null icon or bitmap
 * clears the drag view instead.
 */
package com.dranelio.ios15.applibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.IconDragView;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;

public class AppLibraryRecyclerViewContainerView extends RelativeLayout implements BubbleTextView.BubbleBitmapCallback {
    private final IconDragView dragView;

    public AppLibraryRecyclerViewContainerView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AppLibraryRecyclerViewContainerView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        DeviceProfile grid = Launcher.getLauncher(context).getDeviceProfile();
        this.dragView = new IconDragView(context);
        // The drag view is square: for example, a 144px icon with an extra size of 24 gives a 168
        // by 168 view.
        int dragViewSize = grid.iconSizePx + this.dragView.getExtraSize();
        addView(this.dragView, dragViewSize, dragViewSize);
    }

    @Override
    public void onBubbleBitmap(BubbleTextView icon, Bitmap bitmap) {
        // A null icon or bitmap clears the drag view and cancels any running animation.
        if (icon == null || bitmap == null) {
            this.dragView.setBitmap(null);
            this.dragView.animate().cancel();
        } else if (this.dragView.setBitmap(bitmap)) {
            View attachedTo = findViewById(R.id.apps_list_view);
            this.dragView.attachTo(icon, (ViewGroup) icon.getParent(), attachedTo);
            this.dragView.show();
        }
    }
}
