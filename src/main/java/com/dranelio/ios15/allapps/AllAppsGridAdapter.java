/*
 * Binds the AppsModel's items to AllAppsIconRowView cells in a GridLayoutManager that the adapter
 * makes and owns, so setColumns only takes effect on a list using getLayoutManager(). A tap on a
 * cell first takes focus off the search field when a controller is set, then calls the given click
 * listener; long presses go straight to the given listener. Several setters have empty bodies and
 * change nothing here.
 */
package com.dranelio.ios15.allapps;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;

import anim.SpringAnimationHandler;

/**
 * The cells of Spotlight's app grid: one icon with its label for each app that the model shows.
 * A tap starts the app, a long press lifts it to drag it to the home screen.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.AppHolder> {

    /**
     * Has no fields of its own: binding reads itemView directly.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        AppHolder(View view) {
            super(view);
        }
    }

    private final Launcher launcher;
    private final AppsModel appsModel;
    private final View.OnClickListener onClickListener;
    private final View.OnLongClickListener onLongClickListener;
    private final GridLayoutManager layoutManager;
    private final SpringAnimationHandler<AppHolder> springAnimationHandler = new SpringAnimationHandler<>();
    /**
     * May stay null; the click path checks for that.
     */
    private SearchBarController searchBarController;

    public AllAppsGridAdapter(Launcher launcher, AppsModel appsModel, View.OnClickListener onClickListener,
            View.OnLongClickListener onLongClickListener) {
        this.launcher = launcher;
        this.appsModel = appsModel;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
        // Starts with 4 columns, which setColumns changes later.
        layoutManager = new GridLayoutManager(launcher, 4);
    }

    public SpringAnimationHandler<AppHolder> getSpringAnimationHandler() {
        return springAnimationHandler;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setColumns(int columns) {
        layoutManager.setSpanCount(columns);
    }

    /** The cells lie inside the list, which the container already pads by the background's padding. */
    public void setBackgroundPadding(Rect padding) {
    }

    /** The bar works out its range itself from the list's scroll. */
    public void setFastScrollRange(int range) {
    }

    /** The container's Web, Maps and Store buttons search for the query themselves. */
    public void setSearchQuery(String query) {
    }

    /** The icons are drawn at the home screen's icon size, which the grid size settings set. */
    public void setGridSize(int size, int round) {
    }

    /** Its keyboard is put away before an app found by a search starts. */
    public void setSearchBarController(SearchBarController searchBarController) {
        this.searchBarController = searchBarController;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AllAppsIconRowView icon = (AllAppsIconRowView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_apps_icon, parent, false);
        // The listener is set once for each created cell, not on each bind, and reads
        // searchBarController when tapped, so a controller set later still applies.
        icon.setOnClickListener(view -> {
            // Only a focused field is cleared; with no controller, the tap goes straight to
            // onClickListener.
            if (searchBarController != null && searchBarController.isSearchFieldFocused()) {
                searchBarController.unfocusSearchField();
            }
            onClickListener.onClick(view);
        });
        icon.setOnLongClickListener(onLongClickListener);
        icon.setAccessibilityDelegate(launcher.getAccessibilityDelegate());
        return new AppHolder(icon);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AllAppsIconRowView icon = (AllAppsIconRowView) holder.itemView;
        // position indexes straight into the model's current list, so the adapter must be notified
        // whenever that list changes to keep positions in range.
        icon.applyFromAppInfo(appsModel.getItems().get(position));
        // A cell size of 0 or less leaves the height from the layout file, and a recycled cell
        // keeps any height set on an earlier bind.
        if (appsModel.getCellSize() > 0) {
            icon.getLayoutParams().height = appsModel.getCellSize();
        }
    }

    @Override
    public int getItemCount() {
        // Read on each call, so the count follows the model's list as it is now.
        return appsModel.getItems().size();
    }
}
