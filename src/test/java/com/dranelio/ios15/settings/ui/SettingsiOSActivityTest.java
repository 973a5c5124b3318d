/*
 * Drives the settings screen end to end under Robolectric. Each test installs apps, starts the
 * launcher, long-presses a home page and builds the settings activity from the intent the launcher
 * started. It then opens one settings screen by clicking its row, changes values, and checks the
 * result on the running launcher, in stored preferences, or in a fresh or recreated settings
 * activity. The private helpers all share the main looper: every click is followed by draining
 * queued main-thread work, so the asserts see settled state.
 */
package com.dranelio.ios15.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrorex.common.LauncherSDKTest;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.CellLayout;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.TestApps;
import com.dranelio.ios15.Workspace;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.settings.IconPackDialog;
import app.settings.WallpaperDialog;
import theme.ThemeUtil;

/**
 * The qualifiers pin one screen width and height in dp, so layout-dependent asserts such as page
 * counts always run against the same screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsiOSActivityTest {

    /** As a user who has been through the setup wizard. */
    @Before
    public void setupCompleted() throws ReflectiveOperationException {
        // Written to the application's preferences before any activity is built, so every launcher
        // and settings activity in the test reads it when it starts.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
        // A ReflectiveOperationException thrown here fails the test before its body runs.
        LauncherSDKTest.newAdvertisement();
    }

    /**
     * Runs the tasks already queued on the main looper without moving the clock forward; work
     * posted with a delay stays pending, which is why the exit test uses idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A wrong id makes findViewById return null and this throw NullPointerException; the idle
     * afterwards lets listeners and fragment transactions posted by the click finish.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the first CellLayout child in child order and skips anything else the workspace
     * holds, such as the app library view; a workspace without any page fails with an
     * AssertionError.
     */
    private static CellLayout firstPage(Workspace workspace) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i) instanceof CellLayout) {
                return (CellLayout) workspace.getChildAt(i);
            }
        }
        throw new AssertionError("no app page");
    }

    /**
     * Only CellLayout children count, so the app library child never raises the number; with 25
     * apps the desktop test expects 2 pages before the grid change and 1 after.
     */
    private static int pages(Workspace workspace) {
        int pages = 0;
        for (int i = 0; i < workspace.getChildCount(); i++) {
            pages += workspace.getChildAt(i) instanceof CellLayout ? 1 : 0;
        }
        return pages;
    }

    /** Opens the settings the way a user does: a long press on a home-screen page. */
    private static SettingsiOSActivity openSettings(Launcher launcher) {
        // The launcher is expected to start the settings activity rather than show it in place, so
        // the started intent is read back from the launcher's shadow.
        firstPage(launcher.getWorkspace()).performLongClick();
        // Returns null if nothing was started, and the next line then throws NullPointerException.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, SettingsiOSActivity.class), intent.getComponent());
        // Built from the exact intent the launcher sent, so any extras reach it; setup carries it
        // through create, start, resume and visible.
        return Robolectric.buildActivity(SettingsiOSActivity.class, intent).setup().get();
    }

    /**
     * Returns the root view of whichever fragment holds settings_container after the click; a
     * missing fragment throws NullPointerException and a fragment without a view makes requireView
     * throw.
     */
    private static View openScreen(SettingsiOSActivity settings, int row) {
        click(settings.getWindow().getDecorView(), row);
        return settings.getSupportFragmentManager().findFragmentById(R.id.settings_container).requireView();
    }

    @Test
    public void eachScreenOpensFromTheHomeScreenAndBackReturns() {
        // One installed app gives the launcher something to lay out on a page before the long
        // press.
        TestApps.install("com.example.mail", "Mail");
        SettingsiOSActivity settings = openSettings(Robolectric.buildActivity(Launcher.class).setup().get());
        View list = settings.findViewById(R.id.settings_list);
        // Pairs each list row id with the title string its screen must show in the toolbar.
        int[][] screens = {{R.id.settings_desktop, R.string.desktop}, {R.id.settings_notification, R.string.notification},
                {R.id.settings_theme, R.string.theme_pref_title}, {R.id.settings_wallpaper, R.string.str_wallpaper_title},
                {R.id.settings_weather, R.string.weather}};
        for (int[] screen : screens) {
            View view = openScreen(settings, screen[0]);
            assertEquals(settings.getString(screen[1]), ((TextView) view.findViewById(R.id.toolbar_title)).getText().toString());
            // The list is hidden while a screen is open; back must show it again and leave no
            // back-stack entry, so every round of the loop starts from the same state.
            assertEquals(View.GONE, list.getVisibility());
            click(view, R.id.btn_back);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(0, settings.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void desktopSettingsReachTheHomeScreenAndSurviveARestart() {
        // 25 apps overflow the 24 cells of the default 4x6 page, which gives the two pages
        // asserted below.
        for (int i = 0; i < 25; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        assertEquals(2, pages(launcher.getWorkspace()));
        // Read before any change, so the scale check below compares against the starting size.
        int iconSize = launcher.getDeviceProfile().iconSizePx;

        View desktop = openScreen(openSettings(launcher), R.id.settings_desktop);
        // 4x6 is the grid selected at first.
        assertTrue(((CheckBox) desktop.findViewById(R.id.cb_size_4_6)).isChecked());
        // Clicks the row container, not the checkbox itself, as a user tapping the row would.
        click(desktop, R.id.size_4_7_container);
        ((SeekBar) desktop.findViewById(R.id.sb_scale_icon)).setProgress(0);
        click(desktop, R.id.item_hide_navigation_bar);

        // 25 apps fit one 4x7 page; the icons shrink to 0.9 of their size; the navigation bar hides
        assertEquals(1, pages(launcher.getWorkspace()));
        // Progress 0 is the low end of the scale bar; for example, a 100 px icon must become
        // Math.round(90.0) = 90 px.
        assertEquals(Math.round(0.9f * iconSize), launcher.getDeviceProfile().iconSizePx);
        BubbleTextView icon = (BubbleTextView) firstPage(launcher.getWorkspace()).getChildAt(0);
        // Checks the drawn icon as well: the top compound drawable (index 1) of the first cell
        // must have been re-bounded to the new size, not only the profile value.
        assertEquals(launcher.getDeviceProfile().iconSizePx, icon.getCompoundDrawables()[1].getBounds().width());
        // The hidden navigation bar must appear as this flag on the launcher's own decor view.
        assertTrue((launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // recreate destroys and rebuilds the launcher, so the 4x7 grid can only come back from
        // stored settings.
        home.recreate();
        assertEquals(1, pages(home.get().getWorkspace()));
        // Built without the launcher's intent, so the checked boxes and progress can only come
        // from stored values, not from the first instance.
        View again = openScreen(Robolectric.buildActivity(SettingsiOSActivity.class).setup().get(), R.id.settings_desktop);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_size_4_7)).isChecked());
        assertEquals(0, ((SeekBar) again.findViewById(R.id.sb_scale_icon)).getProgress());
        assertTrue(((ToggleButton) again.findViewById(R.id.sw_hide_navigation_bar)).isChecked());
    }

    @Test
    public void weatherUnitAndRefreshHoursReachTheWeatherCode() {
        TestApps.install("com.example.mail", "Mail");
        SettingsiOSActivity settings = openSettings(Robolectric.buildActivity(Launcher.class).setup().get());
        View weather = openScreen(settings, R.id.settings_weather);
        TextView unit = weather.findViewById(R.id.tv_weather_units_value);
        // Celsius is the unit shown at first.
        assertEquals("°C", unit.getText().toString());

        // A single click toggles the unit, and the label updates at once.
        click(weather, R.id.item_weather_unit);
        assertEquals("°F", unit.getText().toString());
        // What the weather request and the heat index read: 90°F at 50% gives 95°F
        assertEquals(Constants.KEY_WEATHER_UNIT_F_DEGREE, AppUtils.getPreferences(settings).getWeatherUnit());
        assertEquals(95, Constants.heatIndexCal(settings, 90, 50));

        StringBuilder hours = new StringBuilder();
        // The stored value is read after each click; five clicks give 3, 6, 9, 12 and then 1, so
        // the interval wraps back after 12.
        for (int i = 0; i < 5; i++) {
            click(weather, R.id.item_refresh_time);
            hours.append(AppUtils.getPreferences(settings).getWeatherUpdateHours()).append(' ');
        }
        assertEquals("3 6 9 12 1 ", hours.toString());

        // A fresh activity must show °F, which proves the unit was stored and not just displayed.
        View again = openScreen(Robolectric.buildActivity(SettingsiOSActivity.class).setup().get(), R.id.settings_weather);
        assertEquals("°F", ((TextView) again.findViewById(R.id.tv_weather_units_value)).getText().toString());
    }

    @Test
    public void themeAndIconPackAreKeptAndRead() {
        TestApps.install("com.example.mail", "Mail");
        // Registers a labelled activity that answers the pick-icon action, giving the dialog a
        // second row next to the default one.
        ComponentName pack = new ComponentName("com.example.glass", "com.example.glass.Picker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pack).nonLocalizedLabel = "Glass";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.icons.ACTION_PICK_ICON"));
        SettingsiOSActivity settings = openSettings(Robolectric.buildActivity(Launcher.class).setup().get());
        View theme = openScreen(settings, R.id.settings_theme);
        assertTrue(((CheckBox) theme.findViewById(R.id.cb_theme_light)).isChecked());
        // The same argument is passed before and after the change, so only the flip from false to
        // true is checked.
        assertFalse(ThemeUtil.DarkModeHelper.isDarkMode(2));

        click(theme, R.id.theme_dark);
        assertTrue(ThemeUtil.DarkModeHelper.isDarkMode(2));

        click(theme, R.id.item_iconpack);
        // Row 1 is the registered Glass pack; row 0, used later, goes back to the default label
        // and an empty package.
        pickIconPack(settings, 1);
        assertEquals("Glass", ((TextView) theme.findViewById(R.id.tv_current_iconpack)).getText().toString());
        assertEquals("com.example.glass", AppUtils.getPreferences(settings).getIconPackPackage());

        // Kept as a controller so it can be recreated below while the icon pack dialog is open.
        ActivityController<SettingsiOSActivity> restarted = Robolectric.buildActivity(SettingsiOSActivity.class).setup();
        View again = openScreen(restarted.get(), R.id.settings_theme);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_theme_dark)).isChecked());
        assertEquals("Glass", ((TextView) again.findViewById(R.id.tv_current_iconpack)).getText().toString());

        // the dialog outlives a rotation
        click(again, R.id.item_iconpack);
        // pickIconPack searches the new activity's fragments, so it passes only if the fragment
        // manager restored the dialog opened before recreate.
        restarted.recreate();
        pickIconPack(restarted.get(), 0);
        // Fetched again because the screen fragment was rebuilt; the earlier view belongs to the
        // old instance.
        View rotated = restarted.get().getSupportFragmentManager().findFragmentById(R.id.settings_container).requireView();
        assertEquals(restarted.get().getString(R.string.default_text), ((TextView) rotated.findViewById(R.id.tv_current_iconpack)).getText().toString());
        // Read through the first activity, so this passes only if both instances share the stored
        // value.
        assertEquals("", AppUtils.getPreferences(settings).getIconPackPackage());
    }

    /** Taps the row of the shown icon pack dialog (of two rows). */
    private static void pickIconPack(SettingsiOSActivity settings, int row) {
        // The last IconPackDialog found wins; if none is shown, dialog stays null and the next
        // line throws NullPointerException.
        IconPackDialog dialog = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IconPackDialog) {
                dialog = (IconPackDialog) fragment;
            }
        }
        RecyclerView packs = dialog.requireView().findViewById(R.id.recycler_view_iconpack);
        // Measures and lays out the list by hand at 1000 px wide and at most 500 px tall, so the
        // RecyclerView creates its row views before they are counted and clicked.
        packs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        packs.layout(0, 0, 1000, 500);
        // Two rows are expected: the default entry and the one registered pack.
        assertEquals(2, packs.getChildCount());
        packs.getChildAt(row).performClick();
        idle();
    }

    @Test
    public void appLibrarySwitchTakesThePageOffTheRunningHomeScreenAndBringsItBack() {
        TestApps.install("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Workspace workspace = launcher.getWorkspace();
        // Uses the same launcher instance, so the switch must change the running home screen
        // without a restart.
        View library = openScreen(openSettings(launcher), R.id.settings_app_library);

        // The library starts on; one click turns it off, and its view must leave the launcher at
        // once.
        click(library, R.id.item_enable);
        assertFalse(((ToggleButton) library.findViewById(R.id.sw_enable)).isChecked());
        assertNull(launcher.findViewById(R.id.app_library));

        click(library, R.id.item_enable);
        // Turned back on, the library view must be added again as the last workspace child, after
        // all pages.
        assertEquals(workspace.getChildCount() - 1, workspace.indexOfChild(launcher.findViewById(R.id.app_library)));
    }

    @Test
    public void confirmAndSetInTheWallpaperScreenSetTheSystemWallpaper() {
        TestApps.install("com.example.mail", "Mail");
        SettingsiOSActivity settings = openSettings(Robolectric.buildActivity(Launcher.class).setup().get());
        View wallpaper = openScreen(settings, R.id.settings_wallpaper);
        // Confirm sets the wallpaper, and the shadow WallpaperManager records the bitmap given for
        // the system flag.
        click(wallpaper, R.id.btn_confirm);
        assertNotNull(shadowOf(WallpaperManager.getInstance(settings)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(settings.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        // Cleared so the next check sees only a toast raised through the dialog path.
        ShadowToast.reset();
        click(wallpaper, R.id.wallpaper_suggested);
        // If no WallpaperDialog was shown, the loop clicks nothing and the latest toast is null,
        // so the assert fails.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperDialog) {
                click(fragment.requireView(), R.id.btn_set_wallpaper);
            }
        }
        assertEquals(settings.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        // the dialog outlives a rotation
        ActivityController<SettingsiOSActivity> rotated = Robolectric.buildActivity(SettingsiOSActivity.class).setup();
        // Opens the suggested wallpaper dialog before the rotation.
        click(openScreen(rotated.get(), R.id.settings_wallpaper), R.id.wallpaper_suggested);
        rotated.recreate();
        ShadowToast.reset();
        // Looked up by its tag in the rebuilt activity, so the dialog must have been restored; a
        // missing fragment throws NullPointerException.
        click(rotated.get().getSupportFragmentManager().findFragmentByTag("wallpaper").requireView(), R.id.btn_set_wallpaper);
        assertEquals(settings.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAutoRearrangeOffARemovedAppLeavesItsCellEmpty() {
        // The four apps share one row; the asserts below show the launcher placed them in the
        // order Mail, Music, Notes, Photos in columns 0 to 3.
        for (String app : new String[]{"Mail", "Notes", "Photos", "Music"}) {
            TestApps.install("com.example." + app.toLowerCase(), app);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View desktop = openScreen(openSettings(launcher), R.id.settings_desktop);
        // Auto rearrange is off at first.
        assertFalse(((ToggleButton) desktop.findViewById(R.id.sw_auto_rearrange)).isChecked());
        uninstall(launcher, "com.example.mail");
        // Removing Mail from column 0 leaves the other three in columns 1 to 3 and the first cell
        // empty.
        assertEquals(List.of("Music 1", "Notes 2", "Photos 3"), cells(firstPage(launcher.getWorkspace())));

        // Turned on while the same launcher keeps running.
        click(desktop, R.id.item_auto_rearrange);
        uninstall(launcher, "com.example.notes");
        // With rearranging on, removing Notes moves the rest left: Music from 1 to 0, Photos from
        // 3 to 1.
        assertEquals(List.of("Music 0", "Photos 1"), cells(firstPage(launcher.getWorkspace())));
    }

    private static void uninstall(Launcher launcher, String packageName) {
        // The activity is removed from the package manager first, so a launcher reacting to the
        // broadcast no longer finds the app; the idle then lets the receiver's posted work run.
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName(packageName, packageName + ".MainActivity"));
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        idle();
    }

    /** The icons of a page of one row, each with its column. */
    private static List<String> cells(CellLayout page) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            // Each entry is the icon's text and its cellX, for example "Music 1", in child order;
            // any child that is not a BubbleTextView throws ClassCastException.
            cells.add(((BubbleTextView) page.getChildAt(i)).getText() + " " + ((CellLayout.LayoutParams) page.getChildAt(i).getLayoutParams()).cellX);
        }
        return cells;
    }

    @Test
    public void backOnTheListLeavesThroughTheExitScreenAndItsAd() {
        TestApps.install("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // SHOWN is a shared static list, so it is cleared here to count only ads shown from this
        // point on.
        InterstitialAd.SHOWN.clear();
        // The returned activity is dropped; only the ad request this opening makes matters.
        openSettings(launcher);
        // the ad config's first interstitial is the second one asked for
        SettingsiOSActivity settings = openSettings(launcher);
        openScreen(settings, R.id.settings_weather);
        // The first back closes the open weather screen and brings the list back.
        settings.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_list).getVisibility());

        // The second back, from the list, shows the rating dialog, found below by its tag, instead
        // of leaving at once.
        settings.onBackPressed();
        idle();
        DialogFragment rating = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("RattingDialogFragment");
        // The dialog's exit button must finish settings and start ExitActivity.
        click(rating.requireView(), com.cyrorex.common.R.id.btnExit);
        assertTrue(settings.isFinishing());
        Intent exit = shadowOf(settings).getNextStartedActivity();
        assertEquals(new ComponentName(settings, ExitActivity.class), exit.getComponent());

        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        idle();
        // Exactly one interstitial must have been shown once the exit screen is built and the
        // looper has drained.
        assertEquals(1, InterstitialAd.SHOWN.size());
        // Moves the main looper clock forward 1800 ms and runs the delayed tasks due by then; the
        // exit screen must have finished by that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertTrue(screen.isFinishing());
    }
}
