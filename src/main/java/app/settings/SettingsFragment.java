/*
 * Desktop settings screen that mirrors stored launcher preferences in its controls and writes each
 * change straight back. onCreateView binds every view, reads the base icon size from
 * DeviceProfile, fills the controls through updateViews, and only then attaches the seek bar
 * listener. Taps on rows and size containers go through onClick. The icon scale seek bar maps its
 * progress to a scale, and a preview image is resized to match that scale.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Base icon size from DeviceProfile, multiplied by the icon scale to size the preview.
     */
    private float baseSize;
    private ConstraintLayout autoRearrangeItem;
    private ToggleButton autoRearrangeSwitch;
    private ConstraintLayout hideNavigationBarItem;
    private ToggleButton hideNavigationBarSwitch;
    private CheckBox size46CheckBox;
    private CheckBox size47CheckBox;
    private LinearLayout size46Container;
    private LinearLayout size47Container;
    private ConstraintLayout iphone8StyleItem;
    private ToggleButton iphone8StyleSwitch;
    private SeekBar iconScaleSeekBar;
    private ImageView previewImage;

    /**
     * The grid size rows are shown only when a context and a Launcher instance exist and the
     * screen height is at least 760. With a context but a shorter screen, their visibility is left
     * as the layout sets it.
     */
    private void updateViews(View view) {
        View gridSizeTitle = view.findViewById(R.id.grid_size_title);
        View gridSizeContent = view.findViewById(R.id.grid_size_content);
        if (getContext() != null && Launcher.getInstance(getContext()) != null) {
            DeviceProfile screenProfile = new DeviceProfile(getContext());
            if (screenProfile != null && screenProfile.getHeight() >= 760) {
                gridSizeTitle.setVisibility(View.VISIBLE);
                gridSizeContent.setVisibility(View.VISIBLE);

                //noinspection ConstantConditions
                if (AppUtils.getPreferences(getContext()).getGridSize("6").equals("6")) {
                    size46CheckBox.setChecked(true);
                    size47CheckBox.setChecked(false);
                } else {
                    size46CheckBox.setChecked(false);
                    size47CheckBox.setChecked(true);
                }
            }
        } else {
            gridSizeTitle.setVisibility(View.GONE);
            gridSizeContent.setVisibility(View.GONE);
        }

        //noinspection ConstantConditions
        iphone8StyleSwitch.setChecked(AppUtils.getPreferences(getContext()).isIphone8Style());
        autoRearrangeSwitch.setChecked(AppUtils.getPreferences(getContext()).isAutoRearrange());
        hideNavigationBarSwitch.setChecked(AppUtils.getPreferences(getContext()).isNavigationBarHidden());
        //noinspection ConstantConditions
        iconScaleSeekBar.setProgress((int) ((AppUtils.getPreferences(getContext()).getIconScale() - 0.9f) * 1000));
        float newScale = AppUtils.getPreferences(getContext()).getIconScale();
        // The preview side is the truncated scaled base size in dp minus 8, converted to pixels.
        // With a base size of 60 and scale 1.0, that is 52 dp.
        int side = AppUtils.dpToPx(((int) ((baseSize) * newScale)) - 8, getContext());
        Glide.with(getContext())
                .load(R.drawable.icon_preview)
                .override(side, side)
                .into(previewImage);
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the two boxes mutually exclusive and stores "6" for 4x6 or "7" for 4x7, the values
     * updateViews reads back.
     */
    private void selectScreenSize(boolean size46) {
        size46CheckBox.setChecked(size46);
        size47CheckBox.setChecked(!size46);
        AppUtils.getPreferences(getContext()).setGridSize(size46 ? "6" : "7");
    }

    /**
     * Each toggle row flips its switch and stores the new checked state. Clicks from any view not
     * listed fall through with no effect.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        //noinspection ConstantConditions
        switch (v.getId()) {
            case R.id.size_4_6_container:
                selectScreenSize(true);
                break;
            case R.id.size_4_7_container:
                selectScreenSize(false);
                break;
            case R.id.item_iphone8_style:
                iphone8StyleSwitch.setChecked(!iphone8StyleSwitch.isChecked());
                AppUtils.getPreferences(getContext()).setIphone8Style(iphone8StyleSwitch.isChecked());
                break;
            case R.id.item_auto_rearrange:
                autoRearrangeSwitch.setChecked(!autoRearrangeSwitch.isChecked());
                AppUtils.getPreferences(getContext()).setAutoRearrange(autoRearrangeSwitch.isChecked());
                break;
            case R.id.item_hide_navigation_bar:
                hideNavigationBarSwitch.setChecked(!hideNavigationBarSwitch.isChecked());
                AppUtils.getPreferences(getContext()).setHideNavigationBar(hideNavigationBarSwitch.isChecked());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAG::", "SettingsFragment");
        View rootView = inflater.inflate(R.layout.fragment_settings_ios_desktop, container, false);
        // requireActivity throws if the fragment is not attached to an activity; its result is not
        // used.
        requireActivity();
        size46CheckBox = rootView.findViewById(R.id.cb_size_4_6);
        size47CheckBox = rootView.findViewById(R.id.cb_size_4_7);
        size46Container = rootView.findViewById(R.id.size_4_6_container);
        size47Container = rootView.findViewById(R.id.size_4_7_container);
        iphone8StyleItem = rootView.findViewById(R.id.item_iphone8_style);
        iphone8StyleSwitch = rootView.findViewById(R.id.sw_iphone8_style);
        iconScaleSeekBar = rootView.findViewById(R.id.sb_scale_icon);
        previewImage = rootView.findViewById(R.id.image_preview);
        autoRearrangeItem = rootView.findViewById(R.id.item_auto_rearrange);
        autoRearrangeSwitch = rootView.findViewById(R.id.sw_auto_rearrange);
        hideNavigationBarItem = rootView.findViewById(R.id.item_hide_navigation_bar);
        hideNavigationBarSwitch = rootView.findViewById(R.id.sw_hide_navigation_bar);

        size46Container.setOnClickListener(this);
        size47Container.setOnClickListener(this);
        iphone8StyleItem.setOnClickListener(this);
        autoRearrangeItem.setOnClickListener(this);
        hideNavigationBarItem.setOnClickListener(this);

        DeviceProfile screenProfile = new DeviceProfile(getContext());
        // baseSize must be set before updateViews, which sizes the preview from it.
        baseSize = screenProfile.baseSize;

        // Controls are filled before the seek bar listener is attached, so setting the initial
        // progress does not write the icon scale back.
        updateViews(rootView);
        iconScaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is stored, whether or not the user made it. Progress 100
                // gives 1.0, and progress 0 gives 0.9.
                AppUtils.getPreferences(getContext()).setIconScale(1.0f * progress / 1000f + 0.9f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview is reloaded only when a drag ends, with the same size formula as
                // updateViews.
                float newScale = (1.0f * seekBar.getProgress() / 1000f + 0.9f);
                Glide.with(getContext())
                        .load(R.drawable.icon_preview)
                        .override(AppUtils.dpToPx(((int) (baseSize * newScale)) - 8,
                                getContext()),
                                AppUtils.dpToPx(((int) (baseSize * newScale)) - 8,
                                getContext()))
                        .into(previewImage);
            }
        });
        return rootView;
    }

    @Override
    public int getToolbarTitle() {
        // String resource shown by BaseFragment in the toolbar.
        return R.string.desktop;
    }
}
