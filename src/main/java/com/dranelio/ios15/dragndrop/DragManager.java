/*
 * startDrag lifts a view into an IconDragView on the drag layer and tells the listeners;
 * onTouchEvent then moves it. A lift or a cancel goes to drop, which asks the delete target or the
 * workspace to accept, removes the drag view, tells the source and ends the drag for listeners.
 * dragObject is set only between startDrag and drop, which is what isDragging reports.
 */
package com.dranelio.ios15.dragndrop;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.DeleteDropTarget;
import com.dranelio.ios15.DropTarget;
import com.dranelio.ios15.IconDragView;
import com.dranelio.ios15.ItemInfo;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.Workspace;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one drag at a time: the lifted icon follows the finger over the drag layer and is dropped
 * on the workspace page under it when the finger is lifted.
 */
public class DragManager {
    public interface DragListener {
        void onDragStart(DropTarget.DragObject dragObject, DragInfo info);

        void onDragEnd();
    }

    private final Launcher launcher;
    private final List<DragListener> listeners = new ArrayList<>();
    /**
     * Kept after the drop and replaced by the next startDrag.
     */
    private DropTarget source;
    /**
     * Non-null exactly while a drag runs.
     */
    private DropTarget.DragObject dragObject;
    private IconDragView dragView;
    private View draggedView;

    public DragManager(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /** Whether the home screen's grid is locked against drops (a preference). */
    public boolean isLocked() {
        return AppUtils.getPreferences(launcher).isGridLocked();
    }

    public void addListener(DragListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DragListener listener) {
        listeners.remove(listener);
    }

    /** Lifts view, whose tag is the dragged item, out of source. */
    public void startDrag(View view, DropTarget source, DragInfo info) {
        this.source = source;
        draggedView = view;
        dragObject = new DropTarget.DragObject();
        // The view's tag must be an ItemInfo; the cast throws otherwise.
        dragObject.dragInfo = (ItemInfo) view.getTag();
        dragObject.dragSource = source;
        dragView = new IconDragView(launcher);
        // Icon size plus the drag view's own extra: e.g. a 48 px icon with 12 px extra gives a 60
        // px square.
        int size = launcher.getDeviceProfile().iconSizePx + dragView.getExtraSize();
        launcher.getDragLayer().addView(dragView, size, size);
        // Other item kinds get no bitmap from this method.
        if (dragObject.dragInfo instanceof AppInfo) {
            dragView.setBitmap(((AppInfo) dragObject.dragInfo).iconBitmap);
        }
        dragView.attachTo(view, (ViewGroup) view.getParent(), launcher.getDragLayer());
        dragView.show();
        // Listeners are iterated over a copy, so one may add or remove listeners from its
        // callback.
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart(dragObject, info);
        }
    }

    /** Moves the drag view with the finger; lifting it drops, a cancel drops nowhere. */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Centers the drag view on the touch point.
                dragView.setX(ev.getX() - dragView.getWidth() / 2f);
                dragView.setY(ev.getY() - dragView.getHeight() / 2f);
                break;
            case MotionEvent.ACTION_UP:
                // On a lift the drop goes to the workspace, unless the finger is over the delete
                // target.
                drop(true, launcher.getDragLayer().isEventOverView(launcher.findViewById(R.id.delete_target), ev));
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(false, false);
                break;
        }
        return true;
    }

    /** Drops on the delete target when the finger is over it, else on the workspace. */
    private void drop(boolean onWorkspace, boolean onDeleteTarget) {
        Workspace workspace = launcher.getWorkspace();
        DeleteDropTarget deleteTarget = launcher.findViewById(R.id.delete_target);
        DropTarget.DragObject dropped = dragObject;
        // E.g. a cancel passes false, false: neither target is asked and success is false.
        boolean success = onDeleteTarget ? deleteTarget.acceptDrop(draggedView) : onWorkspace && workspace.acceptDrop(dropped);
        launcher.getDragLayer().removeView(dragView);
        // Cleared before the callbacks, so isDragging() is already false when the source and
        // listeners run.
        dragObject = null;
        dragView = null;
        // The workspace is named as target even on a cancel.
        source.onDropCompleted(onDeleteTarget ? deleteTarget : workspace, dropped, false, success);
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }
}
