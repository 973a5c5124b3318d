/*
 * Walks the setup wizard as a first launch would. The Launcher starts it, and a terms dialog gates
 * the first continue. A permission step and a wallpaper step then lead to the settings host, at
 * which point the wizard finishes and marks the tutorial done. The main looper is idled after
 * every click, and the final hand-off is polled with real sleeps between idles.
 */
package com.dranelio.ios15.winzard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.settings.ui.SettingsiOSActivity;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest {

    /** The ad config is fetched from an unreachable loopback address, never from the real URL. */
    @BeforeClass
    public static void configUrl() {
        // Set once before any test here and cleared after all of them, so only this class sees the
        // loopback address.
        System.setProperty("ads_config_url", "http://127.0.0.1:1/ad_config");
    }

    @AfterClass
    public static void clearConfigUrl() {
        System.clearProperty("ads_config_url");
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock, so
        // delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Each click is followed by an idle, so the fragments and dialogs it triggers are in place
        // before the next check.
        view.performClick();
        idle();
    }

    private static Fragment shown(SetupWizardActivity wizard) {
        // The current step is whatever fragment sits in the R.id.content container; the terms
        // dialog is not found there.
        return wizard.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The first start: the Launcher opens the wizard; start, agree to the terms, continue. */
    private static SetupWizardActivity toPermissionStep() {
        // With the tutorial not done, starting the Launcher must start the wizard, and that intent
        // is reused to build it.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, SetupWizardActivity.class), intent.getComponent());
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class, intent).setup().get();
        click(wizard.findViewById(R.id.btn_start));
        // The terms dialog is the only fragment at this point, hence index 0.
        View terms = ((DialogFragment) wizard.getSupportFragmentManager().getFragments().get(0)).requireView();
        View agree = terms.findViewById(R.id.agree_container);
        View continueButton = terms.findViewById(R.id.btn_continue);
        // Continue is enabled only while agree is ticked. Ticking, unticking and ticking again
        // checks that it follows each toggle.
        assertFalse(continueButton.isEnabled());
        click(agree);
        assertTrue(continueButton.isEnabled());
        click(agree);
        assertFalse(continueButton.isEnabled());
        click(agree);
        click(continueButton);
        assertTrue(shown(wizard) instanceof PermissionFragment);
        return wizard;
    }

    @Test
    public void theTermsDialogAndEachStepOutliveARotation() throws Exception {
        Intent intent = shadowOf(Robolectric.buildActivity(Launcher.class).setup().get()).getNextStartedActivity();
        ActivityController<SetupWizardActivity> controller = Robolectric.buildActivity(SetupWizardActivity.class, intent).setup();
        click(controller.get().findViewById(R.id.btn_start));
        // recreate destroys and rebuilds the activity as a rotation would. The dialog and each
        // later step must come back.
        controller.recreate();
        SetupWizardActivity wizard = controller.get();
        View terms = ((DialogFragment) wizard.getSupportFragmentManager().getFragments().get(0)).requireView();
        click(terms.findViewById(R.id.agree_container));
        click(terms.findViewById(R.id.btn_continue));
        assertTrue(shown(wizard) instanceof PermissionFragment);
        controller.recreate();
        // Nothing is chosen on the permission step, so continue asks for nothing and moves on to
        // the wallpaper step.
        click(shown(controller.get()).requireView().findViewById(R.id.btn_continue));
        assertTrue(shown(controller.get()) instanceof WallpaperFragment);
        controller.recreate();
        click(shown(controller.get()).requireView().findViewById(R.id.btn_continue));
        awaitSettings(controller.get());
    }

    private static void awaitSettings(SetupWizardActivity wizard) throws InterruptedException {
        ShadowActivity shadow = shadowOf(wizard);
        // Polls up to 500 times with 10 ms sleeps, about 5 s. It only peeks, so the intent stays
        // queued for the check below.
        for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(new ComponentName(wizard, SettingsiOSActivity.class), shadow.getNextStartedActivity().getComponent());
        assertTrue(wizard.isFinishing());
        // The wizard must finish and record the tutorial as done, so a later Launcher start no
        // longer opens it.
        assertTrue(AppUtils.getPreferences(wizard).isTutorialDone());
    }

    @Test
    public void firstStartRunsTheWizardToTheSettingsHostAndASecondStartGoesHome() throws Exception {
        // Storage and both calendar permissions are granted beforehand, so choosing their rows
        // needs no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        SetupWizardActivity wizard = toPermissionStep();
        View permissions = shown(wizard).requireView();
        click(permissions.findViewById(R.id.ln_storage_container));
        click(permissions.findViewById(R.id.ln_calendar_container));
        click(permissions.findViewById(R.id.btn_continue));
        // all chosen permissions are granted: no request, straight to the wallpaper step
        assertNull(shadowOf(wizard).getLastRequestedPermission());
        click(shown(wizard).requireView().findViewById(R.id.btn_continue));
        // The wallpaper choice is left untouched, and continuing sets the wallpaper and shows the
        // success toast.
        assertEquals(wizard.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        awaitSettings(wizard);

        // A second Launcher start with the tutorial done must start no activity.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void onlyUngrantedPermissionsAreAskedAndWithoutStorageTheWizardEndsAtOnce() throws Exception {
        // Only READ_CALENDAR is granted, so choosing the calendar row must request just
        // WRITE_CALENDAR, with request code 100.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        SetupWizardActivity wizard = toPermissionStep();
        View permissions = shown(wizard).requireView();
        click(permissions.findViewById(R.id.ln_calendar_container));
        click(permissions.findViewById(R.id.btn_continue));
        ShadowActivity.PermissionsRequest request = shadowOf(wizard).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.WRITE_CALENDAR, String.join(",", request.requestedPermissions));
        // The request shows up as a started activity. Taking it off the queue means awaitSettings
        // sees the settings host next.
        shadowOf(wizard).getNextStartedActivity(); // the system's permission dialog

        // The denial is delivered by hand. Right after it the wizard is still on the permission
        // step; with storage not granted, it then reaches the settings host without the wallpaper
        // step.
        wizard.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shown(wizard) instanceof PermissionFragment);
        awaitSettings(wizard);
    }

    @Test
    public void keepingTheCurrentWallpaperSetsNone() throws Exception {
        SetupWizardActivity wizard = toPermissionStep();
        click(shown(wizard).requireView().findViewById(R.id.btn_continue));
        View wallpaper = shown(wizard).requireView();
        // the current wallpaper cannot be read without the storage permission, so only the suggested one shows
        assertEquals(View.GONE, wallpaper.findViewById(R.id.wallpaper_current).getVisibility());
        // The first-start test gets a success toast without touching the wallpaper choice. Here,
        // after the suggested wallpaper is tapped, continuing must set none and show no toast.
        click(wallpaper.findViewById(R.id.wallpaper_suggested));
        click(wallpaper.findViewById(R.id.btn_continue));
        assertNull(ShadowToast.getLatestToast());
        awaitSettings(wizard);
    }
}
