/*
 * Runs the first-launch setup. The start button opens a terms dialog, and accepting it shows a
 * permission step. Whether the storage permission is granted then decides if a wallpaper step
 * follows before setup is marked done and the settings screen is launched. Steps are fragments
 * swapped into R.id.content by showStep, and each reports back through a method reference to this
 * activity. Permission requests use request code 100, which onRequestPermissionsResult checks
 * before acting. Fragments restored by the fragment manager are found by tag in onCreate, so the
 * tags in showStep and showTermsDialog must match those lookups.
 */
package com.dranelio.ios15.winzard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.settings.ui.SettingsiOSActivity;
import com.dranelio.ios15.util.ToastUtils;
import com.senju.ios.iphone.ilauncher.R;
import com.cyrorex.common.LauncherSDK;

import java.util.ArrayList;
import java.util.List;

public class SetupWizardActivity extends AppCompatActivity {

    /**
     * Asks the system only for permissions not yet granted. If every selected permission is
     * already granted, or the list is empty, no request is made and the wallpaper step opens at
     * once. Otherwise the answer arrives later in onRequestPermissionsResult.
     */
    private void requestMissingPermissions(List<String> permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(
                    getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    deniedPermissions.toArray(new String[0]),
                    100
            );
        } else {
            showStep(2);
        }
    }

    /**
     * Marks the tutorial as shown in the app preferences, then hands an Intent for
     * SettingsiOSActivity to LauncherSDK with the tag "full_splash". It is reached both from the
     * wallpaper step and when storage permission is missing.
     */
    private void finishSetupAndOpenSettings() {
        AppUtils.getPreferences(this).setTutorialShown(true);
        LauncherSDK.loadAndShowSplashAndOpenActivity(
                this, new Intent(this, SettingsiOSActivity.class), "full_splash");
    }

    private void onStartButtonClick(View view) {
        showTermsDialog();
    }

    /**
     * Result callback passed to AppUtils.setWallpaper. It picks the success or failure string
     * resource from the reported flag and shows it as a toast.
     */
    private void showWallpaperResult(boolean success) {
        ToastUtils.show(
                getApplicationContext(),
                success ? getApplicationContext().getResources().getString(R.string.str_set_wallpaper_success) :
                        getApplicationContext().getResources().getString(R.string.str_set_wallpaper_fail));
    }

    /**
     * When the suggested wallpaper is chosen, it is applied with the given drawable id.
     * finishSetupAndOpenSettings runs right after that call returns, not from showWallpaperResult,
     * and it also runs when the current wallpaper is kept.
     */
    private void setWallpaperAndFinish(boolean useSuggested, int wallpaperId) {
        if (useSuggested) {
            AppUtils.setWallpaper(getApplicationContext(), wallpaperId, this::showWallpaperResult);
        }
        finishSetupAndOpenSettings();
    }

    private void goToPermissionStep() {
        showStep(1);
    }

    /**
     * Builds a new fragment for step 1 (permissions) or step 2 (wallpaper), wires its callback,
     * and replaces whatever is in R.id.content. Any other step number throws
     * IllegalStateException.
     */
    private void showStep(int step) {
        Fragment targetFragment;
        String tag;

        switch (step) {
            case 1:
                PermissionFragment permissionFragment = PermissionFragment.newInstance();
                permissionFragment.setCallback(this::requestMissingPermissions);
                targetFragment = permissionFragment;
                tag = "permission";
                break;
            case 2:
                WallpaperFragment wallpaperFragment = WallpaperFragment.newInstance();
                wallpaperFragment.setCallback(this::setWallpaperAndFinish);
                targetFragment = wallpaperFragment;
                tag = "setWallpaper";
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + step);
        }

        // Each step goes on the back stack under its tag, so popping it brings back the previous
        // content with the fade_in and slide_out pop animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                .replace(R.id.content, targetFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    private void showTermsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The dialog gets goToPermissionStep as its listener, so accepting the terms opens step 1.
        TermsDialogFragment dialog = new TermsDialogFragment(this, this::goToPermissionStep);
        dialog.show(fragmentManager, "terms");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(
                ContextCompat.getColor(this, android.R.color.transparent));
        // The cutout mode field exists only from API 28 (Android P), so older versions skip it and
        // keep the default layout around a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_setup_wizard);
        TextView startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this::onStartButtonClick);
        // A terms dialog or step restored after a rotation or process restart gets its listener again.
        TermsDialogFragment terms = (TermsDialogFragment) getSupportFragmentManager().findFragmentByTag("terms");
        if (terms != null) {
            terms.listener = this::goToPermissionStep;
        }
        PermissionFragment permission = (PermissionFragment) getSupportFragmentManager().findFragmentByTag("permission");
        if (permission != null) {
            permission.setCallback(this::requestMissingPermissions);
        }
        WallpaperFragment wallpaper = (WallpaperFragment) getSupportFragmentManager().findFragmentByTag("setWallpaper");
        if (wallpaper != null) {
            wallpaper.setCallback(this::setWallpaperAndFinish);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the answer to the request made in requestMissingPermissions is handled; other
        // request codes are ignored.
        if (requestCode == 100) {
            // Log the requested permissions when the first one was not granted
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                StringBuilder builder = new StringBuilder();
                for (String permission : permissions) {
                    builder.append("\n").append(permission);
                }
                Log.d("SetupWizardActivity", builder.toString());
            }
            // The next step depends only on READ_EXTERNAL_STORAGE, read directly from the system
            // rather than from grantResults, so a grant given earlier also counts. For example, if
            // the user chose only contacts and storage was granted before, the wallpaper step
            // still opens. If storage is not granted, setup finishes without the wallpaper step.
            if (ContextCompat.checkSelfPermission(
                    getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                showStep(2);
            } else {
                finishSetupAndOpenSettings();
            }
        }
    }
}
