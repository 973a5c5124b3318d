/*
 * Provides a removal target for hosted app widgets. It registers with the launcher's drag manager
 * and hides itself whenever any drag ends. A widget dropped on it has its id freed in the
 * launcher's widget host and is detached from its parent; any other view is refused.
 */
package com.dranelio.ios15;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelio.ios15.dragndrop.DragInfo;
import com.dranelio.ios15.dragndrop.DragManager;

/**
 * The drop target that removes the item dropped on it. The Launcher shows it over the home screen
 * when it lifts a hosted widget, which is removed with its widget id; it hides when the drag ends.
 */
public class DeleteDropTarget extends TextView implements DragManager.DragListener {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering when attached means the end-of-drag callback reaches this view for every
        // drag, not only for widget drags.
        Launcher.getLauncher(getContext()).getDragManager().addListener(this);
    }

    @Override
    public void onDragStart(DropTarget.DragObject dragObject, DragInfo info) {
    }

    @Override
    public void onDragEnd() {
        setVisibility(GONE);
    }

    /** Removes the dragged view when it is a hosted widget, and deletes its id. */
    public boolean acceptDrop(View view) {
        // Icons and other views are refused and left where they are, so only widgets are ever
        // removed here.
        if (!(view instanceof AppWidgetHostView)) {
            return false;
        }
        // The id is freed first, while the view is still attached, so view.getParent() is still
        // the ViewGroup that holds it.
        Launcher.getLauncher(getContext()).getAppWidgetHost().deleteAppWidgetId(((AppWidgetHostView) view).getAppWidgetId());
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
