/*
 * Shows a dialog with the app's launcher icon, an optional native ad, an exit button and a row of
 * rating stars. newInstance supplies the ad and the exit callback. onCreate sets up config access
 * and, after recreation, makes exit finish the host activity. onViewCreated wires the views.
 * Picking any star records the app as rated. Five stars opens the app store, and fewer shows a
 * thank-you toast. Either way the dialog is dismissed and the exit callback runs.
 */
package com.cyrorex.common.utility;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.R;
import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;
import com.cyrorex.common.data.ConfigManager;

public class RattingDialogFragment extends DialogFragment {
    /**
     * Built in onCreate from the fragment's context. The rating handler makes its own
     * ConfigManager instances.
     */
    public ConfigManager mConfigManager;

    /**
     * Plain fields set by newInstance. onViewCreated and the click handlers accept null for both.
     * Recreated after a configuration change, the fragment has no ad, and exit finishes its host.
     */
    public THNativeAdvertisement mNativeAd;
    public OnExitClickListener mOnExitClickListener;

    public static RattingDialogFragment newInstance(THNativeAdvertisement nativeAd, OnExitClickListener onExitClickListener)
    {
        RattingDialogFragment fragment = new RattingDialogFragment();
        fragment.mNativeAd = nativeAd;
        fragment.mOnExitClickListener = onExitClickListener;
        return fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is only
        // sized when one exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width, with height fitted to the content. This is set in onStart because the
            // dialog window only exists once the dialog has been created.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rating_app, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfigManager = new ConfigManager(requireContext());
        // The exit that LauncherSDK.showNativeRateAndConfirmExit gives, lost with the old host.
        if (savedInstanceState != null) mOnExitClickListener = requireActivity()::finish;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TemplateView nativeAds = view.findViewById(R.id.nativeAds);
        View divider = view.findViewById(R.id.divider);

        // The ad is bound only when one was given, for example not after recreation.
        if (mNativeAd != null) {
            mNativeAd.show(nativeAds);
        }

        if (mNativeAd != null) {
            nativeAds.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the missing ad and its divider take no space.
            nativeAds.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        ImageView ivApp = view.findViewById(R.id.ivApp);
        // Looks for ic_launcher in the host app's mipmap resources, then in drawable. If neither
        // exists, the layout's own image is kept.
        int resId = getResources().getIdentifier("ic_launcher", "mipmap", requireContext().getPackageName());
        if (resId == 0)
            resId = getResources().getIdentifier("ic_launcher", "drawable", requireContext().getPackageName());

        if (resId != 0)
            ivApp.setImageResource(resId);

        // The callback runs before dismiss. After recreation it finishes the host activity.
        view.findViewById(R.id.btnExit).setOnClickListener(v -> {
            if(mOnExitClickListener != null)
                mOnExitClickListener.onClick();

            dismiss();
        });

        RateStarGroup rateStarGroup = new RateStarGroup(view.findViewById(R.id.adv_rate_star_container), false);
        // For example, three stars records the rating, shows the toast, dismisses and then runs
        // the exit callback. Five stars opens the store instead of showing the toast.
        rateStarGroup.setOnRateListener(index -> {
            new ConfigManager(requireContext()).putRateApp(true);
            if (index == 5) {
                openAppStore();
            } else {
                Toast.makeText(requireContext(), "Thanks for your ratting, We have an acknowledge your feedback.", Toast.LENGTH_SHORT).show();
            }
            dismiss();

            new ConfigManager(requireContext()).putRateApp(true);
            if(mOnExitClickListener != null)
                mOnExitClickListener.onClick();
        });
    }


    /**
     * Opens the store listing through LauncherCommonSDK, then closes this dialog.
     */
    public void openAppStore() {

        LauncherCommonSDK.openAppStore(requireContext());

        dismiss();
    }
}
