/*
 * Holds a row's cell list and section header, looked up by id once at creation so
 * WidgetListAdapter can rebind the row without searching for them again.
 */
package com.dranelio.ios15.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.BubbleTextView;
import com.senju.ios.iphone.ilauncher.R;

public class WidgetViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup cellList;
    public final BubbleTextView sectionHeader;

    public WidgetViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
        this.cellList = viewGroup.findViewById(R.id.widgets_cell_list);
        this.sectionHeader = viewGroup.findViewById(R.id.section);
    }
}
