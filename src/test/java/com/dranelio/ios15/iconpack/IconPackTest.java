/*
 * Tests icon packs under native graphics, so icon bitmaps have real pixels. installPack writes a
 * manifest, an appfilter.xml and solid-colour PNGs, and builds them into an apk with the aapt
 * tool. It then registers a package that answers the icon-pack pick action and maps it to
 * Resources read from that apk. Pixel colours show which drawable an icon came from. Other tests
 * cover picking a pack in Settings, circle icons in dark mode, the pack list adapter, the default
 * calendar date icon and appfilter rules.
 */
package com.dranelio.ios15.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.CellLayout;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.dranelio.ios15.pixelify.DateIconDrawable;
import com.dranelio.ios15.settings.ui.SettingsiOSActivity;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.settings.IconPackDialog;

/**
 * An icon pack installed through the host: a package whose resources are an apk that the test
 * builds with aapt (its appfilter.xml and its PNG drawables made here).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class IconPackTest {

    private static final String PACK = "com.example.iconpack";
    /**
     * The two pack drawables are filled with distinct solid colours, so a single centre pixel
     * tells which one an icon shows.
     */
    private static final int PACK_MAIL = Color.RED;
    private static final int PACK_CALENDAR = Color.BLUE;

    private final Application app = RuntimeEnvironment.getApplication();

    /** As a user who has been through the setup wizard. */
    @Before
    public void setupCompleted() {
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
    }

    private static ComponentName install(String packageName, String activity, String label, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, activity);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The label set here is the one the launcher and the pack list display.
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }

    private static ComponentName installApp(String packageName, String label) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return install(packageName, packageName + ".MainActivity", label, filter);
    }

    /**
     * Mail is mapped to the pack's red drawable, Calendar to its blue one for today; Notes is not
     * mapped and gets shaped, as the pack names iconback/iconmask/iconupon (never drawn, so not made).
     */
    private void installPack() throws Exception {
        File dir = Files.createTempDirectory("iconpack").toFile();
        // The calendar drawable is named for today, for example cal_7 on the 7th, so the pack's
        // cal_ prefix resolves for the current date.
        String day = "cal_" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        write(new File(dir, "AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PACK + "\"/>");
        // Planner has a calendar rule with prefix none_, for which no drawable is made, and also a
        // plain item pointing at mail. appfilterRules relies on this pair.
        write(new File(dir, "res/xml/appfilter.xml"), "<resources>\n"
                + "<iconback img1=\"back\"/><iconmask img1=\"mask\"/><iconupon img1=\"upon\"/><scale factor=\"0.8\"/>\n"
                + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.MainActivity}\" drawable=\"mail\"/>\n"
                + "<calendar component=\"ComponentInfo{com.example.calendar/com.example.calendar.MainActivity}\" prefix=\"cal_\"/>\n"
                + "<calendar component=\"ComponentInfo{com.example.planner/com.example.planner.MainActivity}\" prefix=\"none_\"/>\n"
                + "<item component=\"ComponentInfo{com.example.planner/com.example.planner.MainActivity}\" drawable=\"mail\"/>\n"
                + "</resources>");
        png(new File(dir, "res/drawable-nodpi/mail.png"), PACK_MAIL);
        png(new File(dir, "res/drawable-nodpi/" + day + ".png"), PACK_CALENDAR);
        File apk = new File(dir, "pack.apk");
        // aapt builds the manifest and res directory into pack.apk against the framework
        // resources, and -f overwrites any earlier output.
        java.lang.Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit code means the apk was not built, and the test fails here rather than
        // later.
        assertEquals(0, aapt.waitFor());

        // The package's activity answers the icon-pack pick action, which is how it comes to be
        // listed as "Test Icons" among the packs.
        install(PACK, PACK + ".Picker", "Test Icons", new IntentFilter("org.adw.launcher.icons.ACTION_PICK_ICON"));
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Registering Resources for PACK in the shadow package manager's map lets resource lookups
        // for that package read the built apk.
        ShadowPackageManager.resources.put(PACK, new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static void png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // A 48 by 48 bitmap erased to one colour is uniform, so the centre of any scaled copy
        // keeps that colour.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home-screen icon bitmap of the app with this label. */
    private static Bitmap icon(View view, String label) {
        // The tag of a matching icon is taken to be its AppInfo, whose iconBitmap is the icon as
        // rendered.
        if (view instanceof BubbleTextView && label.equals(((BubbleTextView) view).getText().toString())) {
            return ((AppInfo) view.getTag()).iconBitmap;
        }
        // The search is depth first: the first match in child order wins, and null means nothing
        // matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Bitmap icon = icon(((ViewGroup) view).getChildAt(i), label);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /** The icon on the home-screen grid pages (not the left page's or the library's copies). */
    private static Bitmap homeIcon(Launcher launcher, String label) {
        Bitmap icon = null;
        for (int i = 0; icon == null && i < launcher.getWorkspace().getChildCount(); i++) {
            View page = launcher.getWorkspace().getChildAt(i);
            // Only CellLayout pages are searched, so copies of an icon on other workspace children
            // are ignored.
            icon = page instanceof CellLayout ? icon(page, label) : null;
        }
        return icon;
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the middle pixel, for example (24, 24) in a 48 by 48 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private Drawable iconFor(IconPackLoader pack, String packageName) {
        // The pack is asked about the first launcher activity the package has for the current
        // user.
        return pack.getIconFor(LauncherAppsCompat.getInstance(app).getActivityList(packageName, Process.myUserHandle()).get(0));
    }

    @Test
    public void pickedPackGivesTheHomeScreenItsIcons() throws Exception {
        installPack();
        installApp("com.example.mail", "Mail");
        installApp("com.example.notes", "Notes");
        installApp("com.example.calendar", "Calendar");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Before any pack is picked, Mail's icon is not the pack's red.
        assertTrue(centre(homeIcon(launcher, "Mail")) != PACK_MAIL);

        // Settings (a long press on the home screen) > Theme > Icon pack, and the pack is picked
        View page = launcher.getWorkspace().getChildAt(0);
        // Starts from child 0 and moves right until the first CellLayout page.
        for (int i = 1; !(page instanceof CellLayout); i++) {
            page = launcher.getWorkspace().getChildAt(i);
        }
        page.performLongClick();
        // The settings activity is built from the intent the long press started, so it opens as
        // the launcher asked.
        SettingsiOSActivity settings = Robolectric.buildActivity(SettingsiOSActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.settings_theme).performClick();
        idle();
        settings.getSupportFragmentManager().findFragmentById(R.id.settings_container).requireView().findViewById(R.id.item_iconpack).performClick();
        idle();
        IconPackDialog dialog = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            // If several fragments are IconPackDialogs, the last one is kept.
            dialog = fragment instanceof IconPackDialog ? (IconPackDialog) fragment : dialog;
        }
        RecyclerView packs = dialog.requireView().findViewById(R.id.recycler_view_iconpack);
        // Measuring and laying out the list by hand makes RecyclerView create its rows. Without a
        // layout pass it has no children to click.
        packs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        packs.layout(0, 0, 1000, 500);
        // Row 1 holds the test pack, after one other entry in row 0.
        View row = packs.getChildAt(1);
        assertEquals("Test Icons", ((TextView) row.findViewById(R.id.tv_icon_pack)).getText().toString());
        row.performClick();
        idle();
        // The pick is saved as the pack's package name in the preferences.
        assertEquals(PACK, AppUtils.getPreferences(app).getIconPackPackage());

        // The running home screen shows the pack's icons at once
        assertEquals(PACK_MAIL, centre(homeIcon(launcher, "Mail")));
        assertEquals(PACK_CALENDAR, centre(homeIcon(launcher, "Calendar")));
        Bitmap notes = homeIcon(launcher, "Notes");
        // Notes has no mapping and is shaped, so its corner is fully transparent while its centre
        // is opaque.
        assertEquals(0, Color.alpha(notes.getPixel(0, 0)));
        assertEquals(255, Color.alpha(centre(notes)));
    }

    /** In dark mode a circle icon lies on the dark background. */
    @Test
    public void aCircleIconInDarkModeLiesOnTheDarkBackground() {
        AppUtils.getPreferences(app).setDarkMode(true);
        // The circle icon is rendered at the masked icon size from a plain red drawable.
        Bitmap icon = new IconMasker(AppUtils.getMaskedIconSize()).renderCircleIcon(app, new ColorDrawable(PACK_MAIL));
        // A pixel a tenth of the way down the centre line lies outside the red content, so it must
        // show the dark background colour.
        assertEquals(app.getColor(R.color.icon_circle_background_dark), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 10));
        assertEquals(PACK_MAIL, centre(icon));
    }

    /** A tap on a row picks its pack; a tap on a row whose item is being removed picks nothing. */
    @Test
    public void aRowBeingRemovedPicksNothing() {
        EditIconActivity.IconInfo info = new EditIconActivity.IconInfo();
        info.packageName = PACK;
        List<EditIconActivity.IconInfo> items = new ArrayList<>(List.of(info));
        IconPackAdapter adapter = new IconPackAdapter(app, items);
        List<EditIconActivity.IconInfo> picked = new ArrayList<>();
        // Each pick adds the clicked item, so a second pick would show as a repeat.
        adapter.setOnIconSelectedListener(picked::add);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        View row = list.getChildAt(0);
        row.performClick();
        items.remove(0);
        adapter.notifyItemRemoved(0);
        // The same row view, clicked again after its item was removed and the adapter notified,
        // must not report a pick. Only the first click is recorded.
        row.performClick();
        assertEquals(List.of(info), picked);
    }

    @Test
    public void withoutAPackTheCalendarShowsTodaysDate() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The calendar activity is installed under com.android.calendar, and with no pack chosen
        // it gets the date icon.
        install("com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar", filter);
        Bitmap icon = icon(Robolectric.buildActivity(Launcher.class).setup().get().getWorkspace(), "Calendar");

        Drawable date = DateIconDrawable.builder().strokeStep().strokeWidth(0).factory()
                .create(app, "EEE", Color.parseColor("#FAFAFA"), AppUtils.dpToPx(15, app));
        Bitmap expected = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        date.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        // The expected bitmap is drawn at the icon's size by the same builder chain, and sameAs
        // compares every pixel.
        date.draw(new Canvas(expected));
        assertTrue(expected.sameAs(icon));
    }

    @Test
    public void appfilterRules() throws Exception {
        installPack();
        installApp("com.example.planner", "Planner");
        installApp("com.example.notes", "Notes");
        AppUtils.getPreferences(app).setIconPackPackage(PACK);
        IconPackLoader pack = IconPackParser.load(app, PACK);
        // Only item drawables are listed as icon names, and mail appears once although two rules
        // point at it.
        assertEquals(List.of("mail"), pack.getIconNames());
        // A calendar prefix without today's drawable falls back to the component's drawable
        assertEquals(PACK_MAIL, centre(((BitmapDrawable) iconFor(pack, "com.example.planner")).getBitmap()));
        // The app's own mapping has no iconback/iconmask/iconupon: other apps get no icon from it
        assertNull(iconFor(IconPackParser.load(app, app.getPackageName()), "com.example.notes"));
        // A pack that is not installed (any more) gives no loader
        assertNull(IconPackParser.load(app, "com.example.gone"));
    }
}
