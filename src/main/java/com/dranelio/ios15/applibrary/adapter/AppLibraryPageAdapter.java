/*
 * Lists App Library categories as cards; each PageViewHolder shows a category's title and hosts an
 * AppLibraryMainAdapter over a per-holder app list that bind refills from the category. The
 * categories list is held by reference and edited in place by updateCategories and
 * prependCategory, both of which keep a suggestions category, recognised by its id, at the front.
 * Card height is computed from the device profile when each card is created. A tap on a card's
 * preview cell reaches categoryClickListener with the category at the position that card was last
 * bound to.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.applibrary.AppLibraryContainerView;
import com.dranelio.ios15.applibrary.AppLibraryUpdateController;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.senju.ios.iphone.ilauncher.R;
import decoration.AppGridSpacingDecoration;
import store.DataStore;
import theme.ThemeUtil.DarkModeHelper;

import java.util.ArrayList;
import java.util.List;

public class AppLibraryPageAdapter extends RecyclerView.Adapter<AppLibraryPageAdapter.PageViewHolder> {
    private final Launcher launcher;
    private final DataStore dataStore;
    private final LayoutInflater inflater;
    /**
     * Shared with the caller; both update methods clear or edit it in place, so the caller sees
     * the changes too.
     */
    private final ArrayList<LibraryAppDto> categories;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final AppLibraryContainerView.OnCategoryClickListener categoryClickListener;

    public AppLibraryPageAdapter(
            Launcher launcher,
            ArrayList<LibraryAppDto> categories,
            View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener,
            AppLibraryContainerView.OnCategoryClickListener categoryClickListener
    ) {
        this.launcher = launcher;
        dataStore = AppUtils.getDataStoreProvider().getDataStore(launcher);
        inflater = LayoutInflater.from(DarkModeHelper.getThemedContext(launcher, 4));
        this.categories = categories;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app_library, parent, false);
        CardView cardView = view.findViewById(R.id.card_library_apps);
        DeviceProfile grid = this.launcher.getDeviceProfile();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // Gap beside each icon: cell width plus cell gap minus icon size. Example: 216 + 0 − 160 =
        // 56 px; with availableWidthPx 1080, 1080 − 168 = 912, halved to 456 for the card height
        // below.
        int paddingWithLeading = grid.getCellSize().x + grid.cellGapPx - grid.iconSizePx;
        // Two cards side by side with three gaps across the available width
        params.height = (grid.availableWidthPx - paddingWithLeading * 3) / 2 + AppUtils.dpToPx(0, launcher);
        cardView.setLayoutParams(params);
        return new PageViewHolder(view);
    }

    public void updateCategories(List<LibraryAppDto> categories) {
        // A null list ends the update with no change and no notification.
        if (this.categories == null) return;
        LibraryAppDto suggestion = null;

        // The current suggestions entry is captured before the clear below, which would otherwise
        // lose it.
        if (this.categories.size() > 0 && this.categories.get(0).getAppCategory().getCategoryId() == AppLibraryUpdateController.Constants.INSTANCE.getSUGGESTIONS_ID()) {
            suggestion = this.categories.get(0);
        }

        this.categories.clear();

        // Keep the current suggestions category instead of the incoming one
        for (int i = 0; i < categories.size(); i++) {
            // The incoming list itself is edited and the loop stops at the first suggestions
            // entry; example: current [S, X] and incoming [S', A, B] give [S, A, B], while with no
            // current suggestion S' is kept.
            if (categories.get(i).getAppCategory().getCategoryId() == AppLibraryUpdateController.Constants.INSTANCE.getSUGGESTIONS_ID()) {
                if (suggestion != null) {
                    categories.remove(0);
                    categories.add(0, suggestion);
                }
                break;
            }
        }

        this.categories.addAll(categories);
        // Whole-list refresh, since entries can be added, removed and reordered in one call.
        notifyDataSetChanged();
    }

    public void prependCategory(LibraryAppDto category) {
        if (this.categories == null) return;
        // Size before the change, compared after the insert to tell growth from replacement.
        int count = this.categories.size();
        // Any suggestions category already at the front is dropped, so the new one takes its place
        // instead of sitting beside it. Otherwise the new one is inserted.
        if (this.categories.size() > 0 && this.categories.get(0).getAppCategory().getCategoryId() == AppLibraryUpdateController.Constants.INSTANCE.getSUGGESTIONS_ID()) {
            this.categories.remove(0);
        }

        this.categories.add(0, category);
        // Example: [S, A] plus S'' gives [S'', A], same size, so item 0 is reported changed; [A]
        // plus S'' gives [S'', A], a new item at 0.
        if (this.categories.size() > count) notifyItemInserted(0);
        else notifyItemChanged(0);
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Passed to AppLibraryMainAdapter by reference; bind clears and refills it, then notifies
         * that adapter.
         */
        private final List<AppInfo> apps = new ArrayList<>();
        private final View itemView;
        private final CardView cardView;
        private final TextView titleView;
        private final RecyclerView recyclerView;
        private final AppLibraryMainAdapter adapter;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardView = itemView.findViewById(R.id.card_library_apps);
            titleView = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_apps);
            adapter = new AppLibraryMainAdapter(launcher, apps, clickListener, longClickListener);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            recyclerView.addItemDecoration(new AppGridSpacingDecoration(2, AppUtils.dpToPx(5, launcher), true));
            // Layout manager and decoration are set once here, so rebinding never adds decorations
            // again.
            recyclerView.setAdapter(adapter);
        }

        private void onCategoryClicked(int position) {
            // The category is looked up at click time, so it reflects the list's contents then
            // rather than at bind time.
            categoryClickListener.onCategorySelected(categories.get(position));
        }

        public void bind(int position) {
            Log.d("AppLibraryMainAdapter", "bind child: " + position);
            // Card colour is chosen on every bind, so a theme change shows once cards are rebound.
            if(DarkModeHelper.isDarkMode(4)) cardView.setCardBackgroundColor(launcher.getResources().getColor(R.color.app_library_card_dark));
            else cardView.setCardBackgroundColor(launcher.getResources().getColor(R.color.app_library_card_light));
            // Replaced on each bind so a recycled holder reports its new position.
            adapter.setCategoryListener(() -> onCategoryClicked(position));
            LibraryAppDto category = categories.get(position);
            titleView.setText(category.getAppCategory().getCategoryName());
            apps.clear();
            apps.addAll(category.getApps());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback from AppLibraryMainAdapter's preview cell to the page holder that hosts it.
     */
    public interface OnViewAllListener {
        void onViewAll();
    }
}
