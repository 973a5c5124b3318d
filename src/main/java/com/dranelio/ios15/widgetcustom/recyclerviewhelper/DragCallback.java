/*
 * Adapts ItemTouchHelper to vertical reordering only: swiping is disabled and long-press drag is
 * off, so a drag starts only when something calls startDrag. Header rows get no movement flags and
 * cannot be dragged. Each move is passed on with both adapter positions to the listener, which
 * must change the list itself.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragCallback extends ItemTouchHelper.Callback {
    public interface OnItemMoveListener{
        void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target,int from,int to);
    }
    private OnItemMoveListener listener;


    public DragCallback(OnItemMoveListener onItemMoveListener) {
        this.listener = onItemMoveListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // The header row can't be moved.
        if (viewHolder instanceof HeaderViewHolder){
            return 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                0
        );
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened; the listener must already have
        // updated the list and notified the adapter.
        listener.onItemMove(viewHolder,target,viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }
}
