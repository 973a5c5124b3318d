/*
 * Hosts the settings list and swaps one settings fragment at a time into settings_container,
 * putting each one on the back stack. The back stack count drives the rest. showListWhenNoScreen
 * hides the list while an entry exists. onBackPressed pops an entry, or hands the exit to the SDK
 * when none is left. Every finish, whatever triggers it, opens ExitActivity first.
 */
package com.dranelio.ios15.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyrorex.common.LauncherSDK;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.util.ToastUtils;
import com.senju.ios.iphone.ilauncher.R;

import app.settings.AppLibraryFragment;
import app.settings.NotificationSettingsFragment;
import app.settings.SettingsFragment;
import app.settings.ThemeSettingsFragment;
import app.settings.WallpaperSettingsFragment;
import app.settings.WeatherSettingsFragment;

/**
 * The settings host: lists the settings screens and opens the one tapped over the list; back
 * returns to the list.
 */
public class SettingsiOSActivity extends AppCompatActivity implements View.OnClickListener {

    /** The wallpaper screen's callback. */
    private final WallpaperSettingsFragment.WallpaperCallback wallpaperCallback = new WallpaperSettingsFragment.WallpaperCallback() {
        /** The current wallpaper stays: back to the list. */
        @Override
        public void onCurrentSelected() {
            getSupportFragmentManager().popBackStack();
        }

        // Applies the chosen wallpaper and shows the outcome in a toast once AppUtils.setWallpaper
        // calls back with its success flag; unlike onCurrentSelected, this does not pop the
        // wallpaper screen.
        @Override
        public void onConfirmed(int wallpaperId) {
            AppUtils.setWallpaper(getApplicationContext(), wallpaperId, success -> ToastUtils.show(getApplicationContext(),
                    getString(success ? R.string.str_set_wallpaper_success : R.string.str_set_wallpaper_fail)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_ios);
        // All six rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        for (int row : new int[]{R.id.settings_desktop, R.id.settings_notification, R.id.settings_theme,
                R.id.settings_wallpaper, R.id.settings_weather, R.id.settings_app_library}) {
            findViewById(row).setOnClickListener(this);
        }
        // A wallpaper screen restored after a rotation or process restart gets its callback again.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        if (shown instanceof WallpaperSettingsFragment) {
            ((WallpaperSettingsFragment) shown).setCallback(wallpaperCallback);
        }
        // The listener fires only when the back stack changes, so the direct call below sets the
        // list's visibility for the state at creation, including a restored stack.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showListWhenNoScreen);
        showListWhenNoScreen();
        // The interstitial that the exit screen shows (LauncherSDK.showInterstitialReload's key).
        LauncherSDK.loadInterstitial(this, "full_main_item");
    }

    /** Back on the list asks for a rating or to exit; back on a screen returns to the list. */
    @Override
    public void onBackPressed() {
        // A count above zero means a settings screen is showing; super pops it, and the back stack
        // listener then brings the list back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            LauncherSDK.showNativeRateAndConfirmExit(this);
        }
    }

    /** Leaving goes through the exit screen. */
    @Override
    public void finish() {
        // ExitActivity is started before super.finish, so any path that finishes this activity
        // goes through the exit screen.
        startActivity(new Intent(this, ExitActivity.class));
        super.finish();
    }

    @Override
    public void onClick(View row) {
        Fragment screen;
        int id = row.getId();
        // Each tap builds a new fragment; the final else covers settings_weather and would also
        // catch any other id.
        if (id == R.id.settings_desktop) {
            screen = SettingsFragment.newInstance();
        } else if (id == R.id.settings_notification) {
            screen = NotificationSettingsFragment.newInstance();
        } else if (id == R.id.settings_theme) {
            screen = ThemeSettingsFragment.newInstance();
        } else if (id == R.id.settings_wallpaper) {
            WallpaperSettingsFragment wallpaper = WallpaperSettingsFragment.newInstance();
            // Only the wallpaper screen takes the callback, and it is set before the transaction
            // is committed.
            wallpaper.setCallback(wallpaperCallback);
            screen = wallpaper;
        } else if (id == R.id.settings_app_library) {
            screen = AppLibraryFragment.newInstance();
        } else {
            screen = WeatherSettingsFragment.newInstance();
        }
        // replace swaps out the previous screen and addToBackStack lets back undo it; the entry
        // count that onBackPressed and showListWhenNoScreen read depends on this.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, screen)
                .addToBackStack(null)
                .commit();
    }

    private void showListWhenNoScreen() {
        // With no entries the list is shown and the settings title is restored; otherwise the list
        // is GONE while a screen is on the stack.
        boolean noScreen = getSupportFragmentManager().getBackStackEntryCount() == 0;
        findViewById(R.id.settings_list).setVisibility(noScreen ? View.VISIBLE : View.GONE);
        if (noScreen) {
            setTitle(R.string.settings_title);
        }
    }
}
