/*
 * Binds a flat list of AppInfo entries as a vertical index: entries carrying a custom label become
 * section header rows showing that label, all others become app rows with an icon and a separate
 * name. The list is held by reference, so the caller changes it and then notifies this adapter.
 * Each app row routes both its own click and its icon click to the same click listener, always
 * passing the icon view, while long press is handled only on the icon.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.BubbleTextView;
import com.senju.ios.iphone.ilauncher.R;

import java.util.List;

public class AppLibraryListAdapter extends RecyclerView.Adapter<AppLibraryListAdapter.ListBaseViewHolder> {
    /**
     * Headers and apps are interleaved in this one list, so position p indexes apps.get(p)
     * directly with no offset.
     */
    private final List<AppInfo> apps;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public AppLibraryListAdapter(List<AppInfo> apps, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.apps = apps;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with a label are section index headers
        return apps.get(position).getCustomLabel() != null ? 0 : 1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ListBaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ListBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 means header; both holders inflate with the parent's context rather than a
        // themed one.
        return viewType == 0
                ? new ListHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applibrary_list_header, parent, false))
                : new ListAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applibrary_list, parent, false));
    }

    class ListHeaderViewHolder extends ListBaseViewHolder {

        private TextView indexView;

        public ListHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tvIndex);
        }

        @Override
        public void bind(int position) {
            // Shows the entry's custom label, the same value that made getItemViewType choose a
            // header.
            indexView.setText(apps.get(position).getCustomLabel());
        }
    }

    class ListAppViewHolder extends ListBaseViewHolder {

        private View itemView;
        private BubbleTextView iconView;
        private TextView nameView;

        public ListAppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.app_name);
            // A tap anywhere on the row becomes a click on iconView, so the shared listener sees
            // the same view whether the row or the icon was tapped.
            this.itemView.setOnClickListener(this::onItemClicked);
            iconView.setOnClickListener(clickListener);
            iconView.setOnLongClickListener(longClickListener);
        }

        private void onItemClicked(View view) {
            clickListener.onClick(iconView);
        }

        @Override
        public void bind(int position) {
            iconView.applyFromAppInfo(apps.get(position));
            // The icon's own label is hidden and shrunk to zero size because nameView beside it
            // shows the title instead.
            iconView.setTextVisibility(false);
            iconView.setTextSize(0f);
            iconView.setIconVisible(true);
            nameView.setText(apps.get(position).getTitle());
        }
    }

    /**
     * Base type letting onBindViewHolder call bind for both row kinds.
     */
    public static abstract class ListBaseViewHolder extends RecyclerView.ViewHolder {
        public ListBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
