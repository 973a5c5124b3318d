/*
 * Shows one App Library category as a grid whose first cell is a header with the category name and
 * whose remaining cells are app icons. The constructor copies the category's apps into its own
 * list, and position p ≥ 1 maps to app p − 1. onCreateViewHolder inflates the layout for the view
 * type and, for app cells, sets the height from the device profile's cell height. Each holder's
 * bind then fills its view. Click and long-click listeners come from the caller and are attached
 * once per app holder.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.senju.ios.iphone.ilauncher.R;
import store.DataStore;
import theme.ThemeUtil.DarkModeHelper;

import java.util.ArrayList;
import java.util.List;

public class AppLibraryCategoryAdapter extends RecyclerView.Adapter<AppLibraryCategoryAdapter.BaseViewHolder> {
    /**
     * getItemViewType returns HEADER only for position 0, and getLayoutResId and
     * onCreateViewHolder branch on APP, so any value other than APP gets the header layout and
     * holder.
     */
    private final int VIEW_TYPE_APP = 0;
    private final int VIEW_TYPE_HEADER = 1;
    /**
     * Snapshot of category.getApps() taken in the constructor; later changes to the category's own
     * list are not seen here unless a new adapter is built.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private final Launcher launcher;
    private final LibraryAppDto category;
    private final LayoutInflater inflater;
    /**
     * Supplies getScaledSize, used only to size app cells in onCreateViewHolder.
     */
    private final DataStore sizeHelper;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public AppLibraryCategoryAdapter(
            Launcher launcher,
            LibraryAppDto category,
            View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener
    ) {
        this.launcher = launcher;
        this.category = category;
        apps.clear();
        apps.addAll(category.getApps());
        sizeHelper = AppUtils.getDataStoreProvider().getDataStore(launcher);
        // Inflating from a themed context lets inflated views pick up the theme chosen through
        // DarkModeHelper rather than the launcher's own.
        inflater = LayoutInflater.from(DarkModeHelper.getThemedContext(launcher, 4));
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }


    private int getLayoutResId(int viewType) {
        return viewType == VIEW_TYPE_APP ? R.layout.app_library_icon : R.layout.item_app_library_category_header;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so a category with no apps still yields a single item,
        // the header; three apps give four items.
        return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_APP;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutResId(viewType), parent, false);
        if(viewType == VIEW_TYPE_APP) {
            DeviceProfile grid = launcher.getDeviceProfile();
            // The cast assumes the RecyclerView uses a GridLayoutManager; the height is set once
            // at creation, so recycled views keep the size they were given when inflated.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            lp.height = sizeHelper.getScaledSize(grid.getCellSize().y);
            view.setLayoutParams(lp);
        }
        return viewType == VIEW_TYPE_APP ? new AppViewHolder(view) : new HeaderViewHolder(view);
    }

    public class HeaderViewHolder extends BaseViewHolder {
        private final TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_category_header);
        }

        @Override
        public void bind(int position) {
            Log.d("LibraryCategoryAdapter", "bind HeaderViewHolder: " + position);
            titleView.setText(category.getAppCategory().getCategoryName());
        }
    }

    public class AppViewHolder extends BaseViewHolder {
        public View itemView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Listeners are set here rather than in bind, so each recycled view gets them once;
            // the caller's listener receives the cell view, not the position.
            this.itemView.setOnClickListener(clickListener);
            this.itemView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(int position) {
            Log.d("LibraryCategoryAdapter", "bind AppViewHolder: " + position);
            // A layout root other than BubbleTextView leaves the cell blank instead of failing the
            // cast.
            if (!(itemView instanceof BubbleTextView)) return;
            BubbleTextView bubbleTextView = (BubbleTextView) itemView;
            // Position 0 is the header, so apps start one slot later
            bubbleTextView.applyFromAppInfo(apps.get(position - 1));
            bubbleTextView.setAccessibilityDelegate(launcher.getAccessibilityDelegate());
            bubbleTextView.setIconVisible(true);
        }
    }

    /**
     * Common base so onBindViewHolder can call bind without checking the holder type.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
