/*
 * A dialog fragment made through newInstance, which stores the ad and the exit listener in plain
 * fields. onCreateDialog turns them into an alert dialog: a message, an exit button that calls the
 * listener, a cancel button, and the ad in a template view when one was given. The fields are not
 * saved in the arguments, so they hold only for the instance newInstance made.
 */
package com.cyrorex.common.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrorex.common.R;
import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;

/**
 * Asks the user to confirm leaving, shown instead of the rating dialog once the app is rated. Exit
 * runs the exit listener; cancel just closes the dialog.
 */
public class ExitAppDialogFragment extends DialogFragment {
    public THNativeAdvertisement mNativeAd;
    public OnExitClickListener mOnExitClickListener;

    public static ExitAppDialogFragment newInstance(THNativeAdvertisement nativeAd, OnExitClickListener onExitClickListener)
    {
        // The values go into fields rather than a Bundle, so a recreated fragment starts with both
        // null.
        ExitAppDialogFragment fragment = new ExitAppDialogFragment();
        fragment.mNativeAd = nativeAd;
        fragment.mOnExitClickListener = onExitClickListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Recreated after a configuration change, it has lost newInstance's ad and listener: exit
        // finishes the host, as LauncherSDK.showNativeRateAndConfirmExit's listener does.
        if (savedInstanceState != null) mOnExitClickListener = requireActivity()::finish;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.th_exit_message)
                .setPositiveButton(R.string.th_exit, (dialog, which) -> {
                    // The listener may be null, and then exit only closes the dialog, as cancel
                    // does.
                    if (mOnExitClickListener != null)
                        mOnExitClickListener.onClick();
                })
                .setNegativeButton(android.R.string.cancel, null);

        // The native ad, when there is one, is shown above the buttons.
        if (mNativeAd != null) {
            // Built in code with no attributes; the template inflates its own layout in its
            // constructor.
            TemplateView nativeAds = new TemplateView(requireContext(), null);
            // The ad fills the template before the template becomes the dialog's content view.
            mNativeAd.show(nativeAds);
            builder.setView(nativeAds);
        }
        return builder.create();
    }
}
