/*
 * Shows the wallpaper settings screen with a suggested row, a current row and a confirm button,
 * all handled by one onClick. Results leave only through the WallpaperCallback given to
 * setCallback, and every call to it is guarded against null. The suggested row opens
 * WallpaperDialog under the "wallpaper" tag; confirming there and pressing the confirm button both
 * call onConfirmed with wallpaperId. The current row calls onCurrentSelected, and onCreateView
 * reattaches a restored dialog's confirm action to this fragment.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.senju.ios.iphone.ilauncher.R;

public class WallpaperSettingsFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout suggestedItem;
    private CheckBox suggestedCheck;
    private ImageView suggestedPreview;
    private LinearLayout currentItem;
    private CheckBox currentCheck;
    private ImageView currentPreview;
    private TextView confirmButton;
    /**
     * Only this initializer assigns wallpaperId, so both confirm paths report the suggested
     * drawable's id.
     */
    private int wallpaperId = R.drawable.wallpaper_suggested;
    /**
     * Not kept across recreation, so it stays null until setCallback runs again, and until then
     * clicks report nothing.
     */
    private WallpaperCallback callback;

    public void setCallback(WallpaperCallback callback) {
        this.callback = callback;
    }

    private void bindViews(View view) {
        suggestedItem = view.findViewById(R.id.wallpaper_suggested);
        suggestedCheck = view.findViewById(R.id.cb_wallpaper_suggested);
        suggestedPreview = view.findViewById(R.id.img_wallpaper_suggested);
        currentItem = view.findViewById(R.id.wallpaper_current);
        currentCheck = view.findViewById(R.id.cb_wallpaper_current);
        currentPreview = view.findViewById(R.id.img_wallpaper_current);
        confirmButton = view.findViewById(R.id.btn_confirm);
        suggestedItem.setOnClickListener(this);
        currentItem.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The suggested row starts checked each time the view is created, whatever was picked
        // before.
        suggestedCheck.setChecked(true);
        currentCheck.setChecked(false);
    }

    /**
     * Handed to WallpaperDialog, so confirming there reports the same wallpaperId as the confirm
     * button.
     */
    private void confirmSelection() {
        if (callback != null) {
            callback.onConfirmed(wallpaperId);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_suggested:
                // Flips the suggested checkbox before the dialog opens; the current checkbox is
                // left as it is.
                boolean isChecked = suggestedCheck.isChecked();
                suggestedCheck.setChecked(!isChecked);

                // Show the wallpaper dialog
                FragmentManager fragmentManager = getFragmentManager();
                DialogFragment dialog = new WallpaperDialog(getContext(), this::confirmSelection);
                // With no fragment manager the dialog is built but never shown, and nothing else
                // happens.
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "wallpaper");
                }

                break;
            case R.id.wallpaper_current:
                // With a callback, the suggested box ends checked again after onCurrentSelected;
                // without one it stays unchecked.
                suggestedCheck.setChecked(false);
                if (callback != null) {
                    callback.onCurrentSelected();
                    suggestedCheck.setChecked(true);
                }
                break;
            case R.id.btn_confirm:
                if (callback != null) {
                    callback.onConfirmed(wallpaperId);
                }
                break;
        }
    }

    public static WallpaperSettingsFragment newInstance() {
        WallpaperSettingsFragment myFragment = new WallpaperSettingsFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_ios_wallpaper, container, false);
        bindViews(view);
        // A wallpaper dialog restored after a rotation or process restart gets its listener again.
        WallpaperDialog restored = (WallpaperDialog) getParentFragmentManager().findFragmentByTag("wallpaper");
        if (restored != null) {
            restored.onConfirm = this::confirmSelection;
        }
        return view;
    }

    @Override
    public int getToolbarTitle() {
        return R.string.str_wallpaper_title;
    }

    public interface WallpaperCallback {
        void onCurrentSelected();

        void onConfirmed(int wallpaperId);
    }
}
