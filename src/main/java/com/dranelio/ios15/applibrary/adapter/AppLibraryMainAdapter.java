/*
 * Fills one category card with up to four cells in a 2×2 grid. With four or fewer apps each cell
 * is an icon; with more, the fourth cell becomes a nested preview grid built by ChildViewHolder,
 * fed the apps from index 3 onward through an AppLibraryPreviewAdapter. The app list is shared by
 * reference with the caller, which refills it and notifies this adapter. Tapping the preview calls
 * the OnViewAllListener given to setCategoryListener, so that must be set before such a tap can
 * happen.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;
import decoration.AppGridSpacingDecoration;
import store.DataStore;
import theme.ThemeUtil.DarkModeHelper;

import java.util.ArrayList;
import java.util.List;

public class AppLibraryMainAdapter extends RecyclerView.Adapter<AppLibraryMainAdapter.BaseViewHolder> {
    /**
     * Set through setCategoryListener; ChildViewHolder reads it at click time, so the value set
     * most recently is the one called.
     */
    private AppLibraryPageAdapter.OnViewAllListener categoryListener;
    private final int VIEW_TYPE_APPS = 0;
    private final int VIEW_TYPE_MORE = 1;
    private final Launcher launcher;
    private final List<AppInfo> apps;
    private final DataStore sizeHelper;
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public AppLibraryMainAdapter(
            Launcher launcher,
            List<AppInfo> apps,
            View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener
    ) {
        this.launcher = launcher;
        this.apps = apps;
        sizeHelper = AppUtils.getDataStoreProvider().getDataStore(launcher);
        inflater = LayoutInflater.from(DarkModeHelper.getThemedContext(launcher, 4));
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }


    private int getLayoutResId(int viewType) {
        return viewType == VIEW_TYPE_APPS ? R.layout.app_library_icon : R.layout.item_app_library_grid_detail;
    }

    @Override
    public int getItemCount() {
        // Caps the card at four cells: 9 apps give 4 items, 2 apps give 2.
        return Math.min(apps.size(), 4);
    }

    /**
     * Example: 9 apps give types APPS, APPS, APPS, MORE; exactly 4 apps give four APPS cells,
     * since nothing is left over to preview.
     */
    @Override
    public int getItemViewType(int position) {
        // The last slot shows a small preview grid when there are more apps than fit
        if(position == 3 && apps.size() > 4) {
            return VIEW_TYPE_MORE;
        }
        return VIEW_TYPE_APPS;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutResId(viewType), parent, false);
        DeviceProfile grid = launcher.getDeviceProfile();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Icon cells and the preview cell both get a square of iconSizePx, so the preview grid
        // takes the footprint of one icon; the cast requires a GridLayoutManager parent.
        lp.width = lp.height = grid.iconSizePx;
        view.setLayoutParams(lp);
        return viewType == VIEW_TYPE_APPS ? new AppViewHolder(view) : new ChildViewHolder(view);
    }

    public void setCategoryListener(AppLibraryPageAdapter.OnViewAllListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public class ChildViewHolder extends BaseViewHolder {
        /**
         * Shadows the outer apps; this list is handed to the preview adapter, which keeps the same
         * reference, so refilling it in bind and notifying updates the preview.
         */
        private final List<AppInfo> apps = new ArrayList<>();
        private final AppLibraryPreviewAdapter adapter;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_apps);
            adapter = new AppLibraryPreviewAdapter(launcher, apps);
            int cols = 2;
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), cols));
            // Decoration is added once at creation; adding it in bind would stack another spacing
            // decoration on each rebind.
            recyclerView.addItemDecoration(new AppGridSpacingDecoration(cols, AppUtils.dpToPx(5, launcher), true));
            recyclerView.setAdapter(adapter);

            // Clicks are taken from the view with id view_above, not from the preview items
            // themselves.
            itemView.findViewById(R.id.view_above).setOnClickListener(this::onViewAllClicked);
        }

        private void onViewAllClicked(View view) {
            categoryListener.onViewAll();
        }

        @Override
        public void bind(int position) {
            Log.d("AppLibraryMainAdapter", "bind child - child: " + position);
            apps.clear();
            // Copies from position onward and stops at four; since this holder is only used at
            // position 3, 9 apps give indices 3, 4, 5 and 6.
            for (int i = position; i < AppLibraryMainAdapter.this.apps.size(); i++) {
                apps.add(AppLibraryMainAdapter.this.apps.get(i));
                if(apps.size() == 4) {
                    break;
                }
            }
            // Needed because the list was changed in place under the preview adapter.
            adapter.notifyDataSetChanged();
        }
    }

    public class AppViewHolder extends BaseViewHolder {
        public View itemView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(clickListener);
            this.itemView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(int position) {
            if (!(itemView instanceof BubbleTextView)) return;
            BubbleTextView bubbleTextView = (BubbleTextView) itemView;
            // Position maps straight to apps.get(position); unlike the category adapter there is
            // no header offset.
            bubbleTextView.applyFromAppInfo(apps.get(position));
            bubbleTextView.setAccessibilityDelegate(launcher.getAccessibilityDelegate());
            // Label hidden and set to size zero so only the icon fills the small square cell.
            bubbleTextView.setTextVisibility(false);
            bubbleTextView.setTextSize(0f);
            bubbleTextView.setIconVisible(true);
        }
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
