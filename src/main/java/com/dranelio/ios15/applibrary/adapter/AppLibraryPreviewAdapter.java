/*
 * Shows up to four app icons from a list shared with its creator; the creator refills that list in
 * place and calls notifyDataSetChanged, and this adapter reads it afresh on each bind. Views come
 * from app_library_child_icon through a themed inflater, and each bound BubbleTextView gets the
 * launcher's accessibility delegate.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;
import store.DataStore;
import theme.ThemeUtil.DarkModeHelper;

import java.util.List;

public class AppLibraryPreviewAdapter extends RecyclerView.Adapter<AppLibraryPreviewAdapter.PreviewViewHolder> {
    private final Launcher launcher;
    private final List<AppInfo> apps;
    private final DataStore dataStore;
    private final LayoutInflater inflater;

    public AppLibraryPreviewAdapter(Launcher launcher, List<AppInfo> apps) {
        this.launcher = launcher;
        this.apps = apps;
        dataStore = AppUtils.getDataStoreProvider().getDataStore(launcher);
        inflater = LayoutInflater.from(DarkModeHelper.getThemedContext(launcher, 4));
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        // If the layout root is not a BubbleTextView the holder stays unbound rather than failing
        // the cast.
        if (!(holder.itemView instanceof BubbleTextView)) return;
        BubbleTextView bubbleTextView = (BubbleTextView) holder.itemView;
        bubbleTextView.applyFromAppInfo(apps.get(position));
        bubbleTextView.setAccessibilityDelegate(launcher.getAccessibilityDelegate());
        bubbleTextView.setIconVisible(true);
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.app_library_child_icon, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Same cap as the card adapter: with six apps handed in, only the first four show.
        return Math.min(apps.size(), 4);
    }

    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
