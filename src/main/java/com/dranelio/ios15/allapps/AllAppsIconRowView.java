/*
 * A grid icon that, on beginDrag, starts a drag of itself to the home screen through the Workspace
 * and then switches the launcher back to the home screen, so it can be dropped there.
 */
package com.dranelio.ios15.allapps;

import android.content.Context;
import android.util.AttributeSet;

import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.DropTarget;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.dragndrop.DragInfo;

/**
 * An app of Spotlight's grid, which a long press lifts out to drop on the home screen.
 */
public class AllAppsIconRowView extends BubbleTextView {
    public AllAppsIconRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lifts this app out of source and closes Spotlight, so that it is dropped on the home screen. */
    public void beginDrag(DropTarget source) {
        Launcher launcher = Launcher.getLauncher(getContext());
        launcher.getWorkspace().startDrag(this, source, new DragInfo());
        launcher.showWorkspace(true);
    }
}
