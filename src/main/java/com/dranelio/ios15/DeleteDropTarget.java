package com.dranelio.ios15;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The drop target that removes the item dropped on it.
 */
public class DeleteDropTarget extends TextView {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
