/*
 * Holds the title view of a header row; the adapter sets its text and color, and the drag callback
 * refuses to move it.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.senju.ios.iphone.ilauncher.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.item_header);
    }

}
