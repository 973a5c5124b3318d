/*
 * A dialog fragment with two buttons over the dialog_wallpaper layout. Cancel only closes it,
 * while set runs the stored confirm callback and then closes it.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.senju.ios.iphone.ilauncher.R;

/**
 * Shows the suggested wallpaper; "Set" reports the choice to the listener, then closes.
 */
public class WallpaperDialog extends DialogFragment {
    /** Set again by WallpaperSettingsFragment on a dialog that the fragment manager restored. */
    Runnable onConfirm;

    /** For the fragment manager, which restores the dialog after a rotation or process restart. */
    public WallpaperDialog() {
    }

    /** The context is the caller's; the dialog inflates through its own host. */
    public WallpaperDialog(Context context, Runnable onConfirm) {
        // Only the callback is kept; the fragment takes its inflater and resources from the
        // activity it is attached to.
        this.onConfirm = onConfirm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wallpaper, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // The callback runs before dismiss, so it executes while the dialog is still attached.
        view.findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> {
            onConfirm.run();
            dismiss();
        });
        return view;
    }
}
