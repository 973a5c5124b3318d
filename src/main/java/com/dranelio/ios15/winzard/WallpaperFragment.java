/*
 * Lets the user choose between a bundled suggested wallpaper and the device's current one, then
 * reports the choice to a listener. bindViews ticks the suggested option first. It shows a preview
 * of the current wallpaper only when AppUtils.canReadWallpaper allows it and WallpaperManager
 * returns a drawable; otherwise that row is hidden. onClick keeps the two checkboxes opposite, and
 * continue passes whether the suggested one is ticked, together with wallpaperId.
 */
package com.dranelio.ios15.winzard;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

public class WallpaperFragment extends Fragment implements View.OnClickListener {

    /**
     * useSuggested mirrors the suggested checkbox. wallpaperId is the drawable resource to apply
     * when useSuggested is true.
     */
    public interface WallpaperSelectionListener {
        void onWallpaperChosen(boolean useSuggested, int wallpaperId);
    }

    private LinearLayout wallpaperSuggested;
    private ImageView imgWallpaperSuggested;
    private CheckBox cbWallpaperSuggested;
    private LinearLayout wallpaperCurrent;
    private ImageView imgWallpaperCurrent;
    private CheckBox cbWallpaperCurrent;
    private TextView btnContinue;

    /**
     * No method in this class assigns it, so the listener always receives
     * R.drawable.wallpaper_suggested.
     */
    private int wallpaperId = R.drawable.wallpaper_suggested;
    private WallpaperSelectionListener callback;

    /**
     * getDrawable can return null, which bindViews handles by hiding the current wallpaper row.
     */
    private Drawable getCurrentWallpaper(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        return wallpaperManager.getDrawable();
    }

    private void bindViews(View view) {
        wallpaperSuggested = view.findViewById(R.id.wallpaper_suggested);
        cbWallpaperSuggested = view.findViewById(R.id.cb_wallpaper_suggested);
        imgWallpaperSuggested = view.findViewById(R.id.img_wallpaper_suggested);
        wallpaperCurrent = view.findViewById(R.id.wallpaper_current);
        cbWallpaperCurrent = view.findViewById(R.id.cb_wallpaper_current);
        imgWallpaperCurrent = view.findViewById(R.id.img_wallpaper_current);
        btnContinue = view.findViewById(R.id.btn_continue);

        wallpaperSuggested.setOnClickListener(this);
        wallpaperCurrent.setOnClickListener(this);
        btnContinue.setOnClickListener(this);

        // The initial state has exactly one box ticked, and the paired updates in onClick keep it
        // that way.
        cbWallpaperSuggested.setChecked(true);
        cbWallpaperCurrent.setChecked(false);

        if (!AppUtils.canReadWallpaper(getContext())) {
            wallpaperCurrent.setVisibility(View.GONE);
        } else {
            Drawable wallpaperDrawable = getCurrentWallpaper(getContext());
            if (wallpaperDrawable != null) {
                imgWallpaperCurrent.setImageDrawable(wallpaperDrawable);
            } else {
                wallpaperCurrent.setVisibility(View.GONE);
            }
        }
    }

    public static WallpaperFragment newInstance() {
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        wallpaperFragment.setArguments(bundle);
        return wallpaperFragment;
    }

    public void setCallback(WallpaperSelectionListener callback) {
        this.callback = callback;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continue: {
                // If no callback is set, continue does nothing.
                if (callback != null) {
                    callback.onWallpaperChosen(cbWallpaperSuggested.isChecked(), wallpaperId);
                }
                break;
            }
            // The tapped box flips first and the other box is then set to its inverse, so the two
            // stay opposite. Starting with suggested ticked, a tap on the current row leaves
            // current ticked and suggested clear. A second tap restores the starting state.
            case R.id.wallpaper_current: {
                cbWallpaperCurrent.setChecked(!cbWallpaperCurrent.isChecked());
                cbWallpaperSuggested.setChecked(!cbWallpaperCurrent.isChecked());
                break;
            }
            case R.id.wallpaper_suggested: {
                cbWallpaperSuggested.setChecked(!cbWallpaperSuggested.isChecked());
                cbWallpaperCurrent.setChecked(!cbWallpaperSuggested.isChecked());
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_wizard_4, container, false);
        bindViews(view);
        return view;
    }
}
