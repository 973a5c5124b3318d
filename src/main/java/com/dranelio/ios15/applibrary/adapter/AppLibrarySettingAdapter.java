/*
 * Shows every App Library category as a section with a name, a four-column app grid and an empty
 * message. Each section's grid gets its layout manager and spacing once, when the holder is
 * created; each bind then sets a fresh AppLibraryAdapter built from the category at that position
 * and the shared AppLibraryFragment.AppClickListener. The categories list is held by reference and
 * only read here.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.senju.ios.iphone.ilauncher.R;
import decoration.AppGridSpacingDecoration;
import app.settings.AppLibraryFragment;
import theme.ThemeUtil.DarkModeHelper;

import java.util.ArrayList;

public class AppLibrarySettingAdapter extends RecyclerView.Adapter<AppLibrarySettingAdapter.SettingBaseViewHolder> {
    private final Launcher launcher;
    private final ArrayList<LibraryAppDto> categories;
    private final LayoutInflater inflater;
    private final AppLibraryFragment.AppClickListener listener;

    public AppLibrarySettingAdapter(
            Launcher launcher,
            ArrayList<LibraryAppDto> categories,
            AppLibraryFragment.AppClickListener listener
    ) {
        this.launcher = launcher;
        this.categories = categories;
        inflater = LayoutInflater.from(DarkModeHelper.getThemedContext(launcher, 4));
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SettingBaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public SettingBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One view type only; every item is a category section.
        View view = inflater.inflate(R.layout.item_app_library_setting_header, parent, false);
        return new SettingHeaderViewHolder(view);
    }

    public class SettingHeaderViewHolder extends SettingBaseViewHolder {
        private AppLibraryAdapter adapter;
        private View itemView;
        private View headerView;
        private TextView categoryView;
        private TextView emptyView;
        private RecyclerView recyclerView;

        public SettingHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerView = itemView.findViewById(R.id.header);
            categoryView = itemView.findViewById(R.id.category);
            emptyView = itemView.findViewById(R.id.empty_layout);
            recyclerView = itemView.findViewById(R.id.recycler_apps);

            int cols = 4;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(launcher, cols);
            // Gap between icons plus one dp: cell width + cell gap − icon size + dpToPx(1); e.g.
            // 216 + 0 − 160 = 56 px plus one dp.
            int space = launcher.getDeviceProfile().getCellSize().x + launcher.getDeviceProfile().cellGapPx - launcher.getDeviceProfile().iconSizePx + AppUtils.dpToPx(1, launcher);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Added once here; adding it in bind would stack decorations on every rebind.
            recyclerView.addItemDecoration(new AppGridSpacingDecoration(cols, space, true));
        }

        @Override
        public void bind(int position) {
            categoryView.setText(categories.get(position).getAppCategory().getCategoryName());
            // A new adapter per bind, so a recycled section never shows the previous category's
            // apps.
            adapter = new AppLibraryAdapter(launcher, categories.get(position), listener);
            recyclerView.setAdapter(adapter);
            // The empty message shows only when the category has zero apps; the grid stays
            // attached either way.
            emptyView.setVisibility(categories.get(position).getApps().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static abstract class SettingBaseViewHolder extends RecyclerView.ViewHolder {
        public SettingBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
