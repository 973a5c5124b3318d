/*
 * Shows the apps of one LibraryAppDto as a grid of icons. The constructor copies the dto's apps
 * into the adapter's own list. onCreateViewHolder inflates one icon cell and sizes it from the
 * launcher's device profile. Each IconViewHolder fills its BubbleTextView from that list on bind
 * and forwards clicks to the listener. The holder is an inner class, so it reads the adapter's
 * list, listener and launcher directly.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.senju.ios.iphone.ilauncher.R;

import app.settings.AppLibraryFragment;

import java.util.ArrayList;
import java.util.List;

import store.DataStore;
import theme.ThemeUtil;

/**
 * The icons of one category, as a grid in the App Library settings
 */
public class AppLibraryAdapter extends RecyclerView.Adapter<AppLibraryAdapter.BaseViewHolder> {

    private final DataStore iconSizer;
    private final Launcher launcher;
    private final LayoutInflater inflater;
    private final LibraryAppDto library;
    private final AppLibraryFragment.AppClickListener listener;

    private List<AppInfo> apps;

    public AppLibraryAdapter(Launcher launcher, LibraryAppDto library,
                             AppLibraryFragment.AppClickListener listener) {
        this.launcher = launcher;
        this.library = library;
        // The adapter keeps its own list, so apps added to or removed from the dto after
        // construction do not change the grid until a new adapter is made.
        apps = new ArrayList<>();
        apps.addAll(library.getApps());
        iconSizer = AppUtils.getDataStoreProvider().getDataStore(launcher);
        // Inflation uses a themed context built with the same value 4 that bind passes to
        // isDarkMode, so cell layouts and text colors follow one theme setting.
        inflater = LayoutInflater.from(ThemeUtil.DarkModeHelper.getThemedContext(launcher, 4));
        this.listener = listener;
    }

    /**
     * Every view type maps to the one icon layout, so onCreateViewHolder always builds an
     * IconViewHolder.
     */
    private int getItemLayout(int viewType) {
        return R.layout.app_library_icon;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getItemLayout(viewType), parent, false);
        DeviceProfile dp = launcher.getDeviceProfile();
        // Inflating with the parent gives the view layout params from the RecyclerView, and the
        // cast succeeds only when its layout manager is a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Each cell's height is the profile's icon size scaled by the data store, so rows follow
        // the chosen icon size.
        layoutParams.height = iconSizer.getScaledSize(dp.iconSizePx);
        view.setLayoutParams(layoutParams);

        return new IconViewHolder(view);
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    public class IconViewHolder extends BaseViewHolder {
        public View iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView;
            // The listener is set once per holder, so a recycled cell keeps it across later binds.
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // The click hands on the whole library dto and the clicked view, not the single app at
            // this position.
            listener.onAppClick(library, view);
        }

        @Override
        public void bind(int position) {
            Log.d("SettingDetailAdapter", "bind AppViewHolder: " + position);
            // A cell whose view is not a BubbleTextView is left unfilled.
            if (iconView instanceof BubbleTextView) {
                BubbleTextView icon = (BubbleTextView) iconView;
                icon.applyFromAppInfo(apps.get(position));
                icon.setLibraryMode(true);
                if (ThemeUtil.DarkModeHelper.isDarkMode(4)) {
                    icon.setTextColor(launcher.getResources().getColor(R.color.app_library_setting_text_dark));
                } else {
                    icon.setTextColor(launcher.getResources().getColor(R.color.app_library_setting_text_light));
                }
            }
        }
    }
}
