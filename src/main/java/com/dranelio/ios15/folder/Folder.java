/*
 * Adds no behaviour to FrameLayout; the two-argument constructor is the one layout inflation
 * calls.
 */
package com.dranelio.ios15.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An open folder of the home screen, which items can be dropped into.
 */
public class Folder extends FrameLayout {
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
