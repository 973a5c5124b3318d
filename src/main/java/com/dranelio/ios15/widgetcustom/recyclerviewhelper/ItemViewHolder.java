/*
 * Caches the views of one widget row so the adapter can set title, icon, add or remove button and
 * drag handle without repeated lookups. Fields are package-private and filled once here; the
 * adapter writes to them when binding and again after moves.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.senju.ios.iphone.ilauncher.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    ImageView iconView;
    ImageView addIconView;
    FrameLayout addIconContainer;
    ImageView handleView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.item_tv_name);
        iconView = itemView.findViewById(R.id.item_iv_icon);
        addIconView = itemView.findViewById(R.id.item_add_icon);
        addIconContainer = itemView.findViewById(R.id.item_add_icon_container);
        handleView = itemView.findViewById(R.id.handle);
    }
}
