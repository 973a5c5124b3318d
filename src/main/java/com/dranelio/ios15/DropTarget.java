/*
 * Defines the contract between a drag's source and the drop handling. A DragObject carries the
 * dragged item, where it came from, and two flags: whether to keep the drag view and whether to
 * keep dragging. By default, implementors allow drags and ignore how a drop ended.
 */
package com.dranelio.ios15;

import android.graphics.Rect;
import android.view.View;

/**
 * A view that items are dragged from and dropped on; it hears how a drag it started ended.
 */
public interface DropTarget {
    /** The item being dragged and what to do with the drag once it is dropped. */
    class DragObject {
        public ItemInfo dragInfo;
        /** Where the item was lifted from. */
        public DropTarget dragSource;
        /** Whether the drag view stays until the drop's own animation removes it. */
        public boolean deferDragViewCleanup;
        /** Whether the drag goes on after the drop, as after a drop that found no place. */
        public boolean keepDragging;
    }

    void setInsets(Rect insets);

    /**
     * Drags are allowed unless an implementor overrides this.
     */
    default boolean isDragEnabled() {
        return true;
    }

    /** Told after an item dragged from here was dropped on target, successfully or not. */
    default void onDropCompleted(View target, DragObject dragObject, boolean isFlingToDelete, boolean success) {
    }
}
