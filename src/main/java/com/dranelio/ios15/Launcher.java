/*
 * Builds the home screen on creation: the device profile, the workspace pages, Spotlight, the left
 * widget page, the optional App Library page, and the app widgets hosted before. The current
 * user's launchable activities, except the launcher's own, are loaded into one apps list that the
 * workspace, Spotlight and the library all receive. Package broadcasts and desktop-setting changes
 * reload that list. Widgets pass through a host that listens only between start and stop, get a
 * bind step when added, and are painted with per-provider colours. Starting an app records it as
 * recent and rebuilds the suggestions.
 */
package com.dranelio.ios15;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.dranelio.ios15.allapps.AllAppsContainerView;
import com.dranelio.ios15.allapps.SearchBarController;
import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.dranelio.ios15.applibrary.AppLibraryContainerView;
import com.dranelio.ios15.dragndrop.DragManager;
import com.dranelio.ios15.folder.Folder;
import com.dranelio.ios15.util.ComponentKey;
import com.dranelio.ios15.util.ComponentResolver;
import com.dranelio.ios15.preferences.PreferenceSetup;
import com.dranelio.ios15.widgetcustom.LeftPageView;
import com.dranelio.ios15.settings.ui.SettingsiOSActivity;
import com.dranelio.ios15.weatherapp.WeatherManager;
import com.dranelio.ios15.widget.EditWidgetActivity;
import com.senju.ios.iphone.ilauncher.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import spotlight.BlurWallpaperProvider;
import theme.ThemeUtil;

/**
 * The home activity: the installed apps as icons on the workspace pages.
 */
public class Launcher extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    /** A page of the workspace beside the app grids, told when it is shown, scrolled and left. */
    public interface LauncherPageListener {
        /**
         * back is true when the page is returned to, as onResume passes when the left page was
         * already showing.
         */
        void onPageShown(boolean back);

        void onPageReset();

        void onPageScrolled(float progress);

        boolean isPageSwipeEnabled();
    }

    /**
     * Identifies this launcher's widget host, whose bound ids the system keeps and onCreate reads
     * back to show the widgets again.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request codes that let onActivityResult tell the bind request's result from the colour
     * editor's.
     */
    private static final int REQUEST_BIND_APPWIDGET = 11;
    private static final int REQUEST_EDIT_APPWIDGET = 12;

    /**
     * Static, so getInstance can answer with any context; onDestroy clears it only while it still
     * points to that activity.
     */
    private static Launcher instance;
    private DeviceProfile deviceProfile;
    private Workspace workspace;
    private WeatherManager weatherHelper;
    private BlurWallpaperProvider blurProvider;
    /** Hosts the app widgets on the home-screen pages. */
    private AppWidgetHost appWidgetHost;
    /** The widget id waiting for the system's bind request, and the hosted widget in the colour editor. */
    private int pendingAppWidgetId;
    private AppWidgetHostView editedAppWidget;
    private LeftPageView leftPage;
    /** The widget order the left page was laid out in. */
    private ArrayList<Integer> leftPageOrder;
    private AppLibraryContainerView appLibrary;
    /** The App Library page, kept while it is turned off. */
    private AppLibraryContainerView libraryPage;
    /** Spotlight: the search over all apps. */
    private AllAppsContainerView allApps;
    /**
     * Built with the activity object, so it already exists when views inflated by setContentView
     * ask for it, as DeleteDropTarget does on attach.
     */
    private final DragManager dragManager = new DragManager(this);
    private final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate();
    /** The apps of the last load. */
    private ArrayList<AppInfo> apps = new ArrayList<>();

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The package name is the scheme-specific part of the package: URI; its cached icons
            // are dropped first, so the reload draws them again.
            getIconCache().removeIconsForPackage(intent.getData().getSchemeSpecificPart());
            // loadApps replaces the apps field with a new list rather than changing it, so this
            // reference still holds the apps from before the change.
            ArrayList<AppInfo> oldApps = apps;
            // Only a removal with auto-rearrange off keeps the remaining icons in their cells;
            // installs, changes, and removals with auto-rearrange on rebind the whole grid.
            loadApps(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !AppUtils.getPreferences(context).isAutoRearrange());
            // A removal must report the removed package's apps, which only the old list still
            // contains.
            onPackageChanged(intent, oldApps);
        }
    };

    /** Lays the home screen out anew when a desktop setting changes. */
    private final SharedPreferences.OnSharedPreferenceChangeListener desktopSettingsListener = (prefs, key) -> {
        // A new profile is needed because its fields are final and read the preferences only when
        // built; the apps are then rebound into the new grid.
        if (PreferenceSetup.DESKTOP_KEYS.contains(key)) {
            deviceProfile = new DeviceProfile(this);
            applyNavigationBar();
            loadApps(false);
        } else if (PreferenceSetup.KEY_APP_LIBRARY_ENABLED.equals(key)) {
            bindAppLibrary();
        }
    };

    /** The running Launcher, or null when there is none. */
    public static Launcher getInstance(Context context) {
        return instance;
    }

    public static Launcher getLauncher(Context context) {
        // Unwraps ContextWrapper layers until it reaches the Launcher; a chain that ends without
        // one makes the cast throw ClassCastException.
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView, so getDeviceProfile already returns it while the layout's
        // views are created.
        deviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
        workspace = findViewById(R.id.workspace);
        leftPage = findViewById(R.id.left_page);
        // Remembered so that onLeftPageShown can tell when the widget editor has saved another
        // order since.
        leftPageOrder = AppUtils.getPreferences(this).getWidgetOrder();
        allApps = findViewById(R.id.all_apps);
        allApps.setSearchBarController(new SearchBarController());
        loadApps(false);
        // The widgets hosted before come back after the icons.
        for (int appWidgetId : getAppWidgetHost().getAppWidgetIds()) {
            // Each widget goes on the default page or the next page with room; one that finds no
            // room shows the out-of-space toast.
            bindAppWidget(appWidgetId, workspace.getDefaultPage());
        }
        allApps.setPredictedApps(getPredictedApps());
        libraryPage = findViewById(R.id.app_library);
        // This must follow loadApps, because the library is handed the apps field that loadApps
        // just filled.
        bindAppLibrary();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        instance = this;
        AppUtils.getPreferences(this).registerPrefListener(desktopSettingsListener);
        applyNavigationBar();
        // First run: the setup wizard opens over the home screen until it marks setup completed.
        if (savedInstanceState == null && !AppUtils.getPreferences(this).isTutorialDone()) {
            startActivity(new Intent(this, com.dranelio.ios15.winzard.SetupWizardActivity.class));
        }
    }

    /** Hides the navigation bar while the desktop settings ask for it. */
    private void applyNavigationBar() {
        View decor = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The flags are added to or masked out of the current visibility, so other system UI flags
        // on the decor view stay as they are; IMMERSIVE_STICKY lets a swipe show the bar briefly
        // and hide it again.
        decor.setSystemUiVisibility(AppUtils.getPreferences(this).isNavigationBarHidden()
                ? decor.getSystemUiVisibility() | flags : decor.getSystemUiVisibility() & ~flags);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations, so no package event or preference change reaches a
        // destroyed activity.
        unregisterReceiver(packageReceiver);
        AppUtils.getPreferences(this).unregisterPrefListener(desktopSettingsListener);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** keepCells: the icons stay in their cells, only those of apps no longer installed go. */
    private void loadApps(boolean keepCells) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        UserHandle user = Process.myUserHandle();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(this).getActivityList(null, user)) {
            // The launcher's own activities are skipped, so it never lists itself.
            if (!info.getComponentName().getPackageName().equals(getPackageName())) {
                apps.add(new AppInfo(this, info, user, getIconCache()));
            }
        }
        // The field now holds the new list, while the previous list stays valid for any caller
        // that kept it, as the package receiver does.
        this.apps = apps;
        if (keepCells) {
            // Only icons of apps missing from the new list are removed; the rest keep their cells.
            workspace.removeMissingApps(apps);
        } else {
            workspace.bindApps(apps);
        }
        allApps.updateAllApps(apps);
        // The suggestion widget on the left page reads the apps too, so it is refreshed with every
        // load.
        leftPage.refreshSuggestionWidget();
    }

    /** Hands the apps and the suggestions to the App Library page, or takes the page away while it is turned off. */
    private void bindAppLibrary() {
        // The page is removed first even when it is about to be re-added, so toggling the setting
        // never adds it twice; removing a view that is not a child does nothing.
        workspace.removeView(libraryPage);
        // libraryPage always keeps the view from the layout, while appLibrary is null whenever the
        // feature is off; every other method checks appLibrary before using it.
        appLibrary = AppUtils.getPreferences(this).isAppLibraryEnabled() ? libraryPage : null;
        if (appLibrary == null) {
            return;
        }
        workspace.addView(appLibrary);
        appLibrary.setApps(apps);
        appLibrary.setPredictedApps(getPredictedApps());
    }

    /** The suggestions: the recent apps that the preferences keep, as "package/class" names. */
    private List<ComponentResolver<AppInfo>> getPredictedApps() {
        List<ComponentResolver<AppInfo>> predicted = new ArrayList<>();
        for (String component : AppUtils.getPreferences(this).getRecentApps()) {
            // The strings are the flattenToString names that startActivitySafely records.
            predicted.add(new ComponentResolver<>(new ComponentKey(this, component)));
        }
        return predicted;
    }

    /** Tells the App Library of the apps of a package installed, changed or removed (not of one being replaced). */
    private void onPackageChanged(Intent intent, List<AppInfo> oldApps) {
        boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
        // A removal that is part of an update carries EXTRA_REPLACING and is ignored here; a
        // changed or added broadcast is handled as a refresh. Without a library, nothing is
        // reported.
        if (appLibrary == null || removed && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        ArrayList<AppInfo> changed = new ArrayList<>();
        // Removed apps are looked up in the list from before the reload, because the new list no
        // longer has them; added or changed apps are looked up in the new one. For example,
        // removing a package with two activities reports two AppInfo objects.
        for (AppInfo app : removed ? oldApps : apps) {
            if (app.componentName.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
                changed.add(app);
            }
        }
        if (removed) {
            appLibrary.onAppsChanged(changed);
        } else {
            appLibrary.refreshApps(changed);
        }
    }

    /** After the App Library dropped removed apps or an app was started, its and Spotlight's suggestions are built anew. */
    public void onAppsUpdated() {
        // One list is built and shared, so Spotlight and the library show the same suggestions.
        List<ComponentResolver<AppInfo>> predicted = getPredictedApps();
        allApps.setPredictedApps(predicted);
        if (appLibrary != null) {
            appLibrary.setPredictedApps(predicted);
        }
    }

    /** The App Library settings moved an app: the library shows it in its new category. */
    public void onAppLibraryChanged() {
        if (appLibrary != null) {
            appLibrary.refreshApps(apps);
        }
    }

    /** Shows the App Library page, or the last home-screen page beside it. */
    public void setAppLibraryVisible(boolean visible, int duration, Runnable onShown) {
        if (appLibrary != null) {
            // Hiding the library snaps to the page just before it, which is the last home-screen
            // page because bindAppLibrary appends the library at the end.
            workspace.snapToPage(workspace.indexOfChild(appLibrary) - (visible ? 0 : 1));
        }
        if (onShown != null) {
            // No animation is started here; duration only delays onShown, which runs even when
            // there is no library.
            workspace.postDelayed(onShown, duration);
        }
    }

    /** Closes Spotlight; without it, shows the first home-screen page. */
    public void showWorkspace(boolean animated) {
        if (isInAllApps()) {
            goToWorkspace(animated, 0, null);
        } else {
            workspace.snapToPage(workspace.getDefaultPage());
        }
    }

    /** Opens Spotlight over the home screen, which it shows blurred behind the apps. */
    public void showAllApps() {
        if (!isInAllApps()) {
            // Opens Spotlight only when it is closed, so a second call while it is open does
            // nothing.
            allApps.showOverlay(workspace);
            allApps.setVisibility(View.VISIBLE);
        }
    }

    public boolean isInAllApps() {
        // Spotlight's visibility is the only state that marks it as open.
        return allApps.getVisibility() == View.VISIBLE;
    }

    /** Closes Spotlight, back to the page it was opened on, and runs onDone after duration ms. */
    public void goToWorkspace(boolean animated, int duration, Runnable onDone) {
        if (isInAllApps()) {
            // The view is hidden before its overlay is cleared and its transition is ended.
            allApps.setVisibility(View.GONE);
            allApps.clearOverlay();
            allApps.onTransitionEnd(true);
        }
        if (onDone != null) {
            // duration only postpones onDone; it runs even when Spotlight was already closed.
            workspace.postDelayed(onDone, duration);
        }
    }

    /** Back closes Spotlight, or leaves the App Library's category or search first, then the library itself. */
    @Override
    public void onBackPressed() {
        if (isInAllApps()) {
            showWorkspace(true);
        } else if (appLibrary != null && getCurrentScreen() == workspace.indexOfChild(appLibrary)) {
            // Back goes to the library only while its page is the current one; elsewhere the
            // default behaviour runs.
            appLibrary.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public LauncherRootView getDragLayer() {
        return findViewById(R.id.launcher);
    }

    /** An item may be lifted while the launcher is in front. */
    public boolean canStartDrag() {
        return isInteractive();
    }

    /** The folder open over the home screen, or null. */
    public Folder getOpenFolder() {
        LauncherRootView dragLayer = getDragLayer();
        // Only the drag layer's direct children are checked, and the first Folder found is
        // returned.
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof Folder) {
                return (Folder) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    public DragManager getDragManager() {
        return dragManager;
    }

    public View.AccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    /** Whether the home screen is shown, not a screen over it. */
    public boolean isOnWorkspace() {
        return workspace.getVisibility() == View.VISIBLE;
    }

    /** Whether the launcher is in front and takes input. */
    public boolean isInteractive() {
        // RESUMED or later means the activity is in the foreground and receives input.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Tells that the page an item was dropped on has no room for it. */
    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Back from the widget editor, a permission request or another app: the left page, if shown, reloads, and the hosted widgets take their saved colours. */
    @Override
    protected void onResume() {
        super.onResume();
        // Colours are applied again on every resume, so a saved colour or a theme change shows
        // even when no editor result came back.
        for (AppWidgetHostView widget : workspace.getAppWidgets()) {
            paintAppWidget(widget);
        }
        // A left page that was already showing is told it was returned to, so it reloads.
        if (workspace.getChildAt(workspace.getCurrentPage()) == leftPage) {
            leftPage.onPageShown(true);
        }
    }

    /** The left page was shown: it is laid out anew when the widget editor saved another order since. */
    public void onLeftPageShown() {
        ArrayList<Integer> order = AppUtils.getPreferences(this).getWidgetOrder();
        // ArrayList.equals compares the elements in order, so reordering the same widgets also
        // triggers a layout.
        if (!order.equals(leftPageOrder)) {
            leftPageOrder = order;
            leftPage.refreshWidgets();
        }
    }

    /** Hands out the blurred wallpaper that the left-page widgets put behind themselves. */
    public BlurWallpaperProvider getBlurProvider() {
        // Created on first use and then reused for every widget.
        if (blurProvider == null) {
            blurProvider = new BlurWallpaperProvider(this);
        }
        return blurProvider;
    }

    public AppWidgetHost getAppWidgetHost() {
        if (appWidgetHost == null) {
            // Created on first use; onCreate and onStart both go through this getter, so one host
            // serves all widgets.
            appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        }
        return appWidgetHost;
    }

    /** The hosted widgets hear from their providers while the launcher runs. */
    @Override
    protected void onStart() {
        super.onStart();
        // Widgets receive updates only while the activity is started; listening stops before the
        // activity stops.
        getAppWidgetHost().startListening();
    }

    @Override
    protected void onStop() {
        getAppWidgetHost().stopListening();
        super.onStop();
    }

    /** Adds the widget picked in the widget picker: a new id is bound, by the system's bind request when binding is not allowed yet. */
    public void addAppWidget(AppWidgetProviderInfo info) {
        // The id is kept in a field because the system's bind request returns through
        // onActivityResult, which needs it.
        pendingAppWidgetId = getAppWidgetHost().allocateAppWidgetId();
        // bindAppWidgetIdIfAllowed returns false until the user lets this launcher bind widgets;
        // the system's bind dialog then asks for that.
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(pendingAppWidgetId, info.provider)) {
            bindAppWidget(pendingAppWidgetId, getCurrentScreen());
        } else {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingAppWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider), REQUEST_BIND_APPWIDGET);
        }
    }

    /** Shows a bound widget in a free span of cells from its provider's size, on page or the next page with room; with no room, says so. */
    private void bindAppWidget(int appWidgetId, int page) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        AppWidgetHostView view = getAppWidgetHost().createView(this, appWidgetId, info);
        view.setOnClickListener(this::editAppWidget);
        // A long press lifts the widget and shows the delete target, which hides itself again when
        // the drag ends.
        view.setOnLongClickListener(v -> {
            workspace.startDrag(v, workspace, null);
            findViewById(R.id.delete_target).setVisibility(View.VISIBLE);
            return true;
        });
        paintAppWidget(view);
        Point cell = deviceProfile.getCellSize();
        // The spans are ceiling divisions clamped to the grid. For example, with 246x380px cells,
        // a 500x300 minimum gives (500+245)/246 = 3 columns and (300+379)/380 = 1 row.
        if (!workspace.addToFreeCells(view, Math.min(deviceProfile.numColumns, (info.minWidth + cell.x - 1) / cell.x),
                Math.min(deviceProfile.numRows, (info.minHeight + cell.y - 1) / cell.y), page)) {
            showOutOfSpaceMessage(false);
        }
    }

    /** Draws a hosted widget on the colour saved for its provider, else on the theme's widget colour. */
    private void paintAppWidget(AppWidgetHostView view) {
        // Colours are stored under the provider's class name, so all widgets from one provider
        // share a colour; null means none was saved.
        String color = AppUtils.getPreferences(this).getWidgetColor(view.getAppWidgetInfo().provider.getClassName());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimension(R.dimen.widget_background_radius));
        // The theme colour is chosen when painting, so a light or dark switch shows at the next
        // paint, for example on resume.
        background.setColor(color != null ? Color.parseColor(color) : ContextCompat.getColor(this,
                ThemeUtil.DarkModeHelper.isDarkMode() ? R.color.color_widget_background_dark : R.color.color_widget_background_light));
        view.setBackground(background);
    }

    /** A tap on a hosted widget opens its colour editor with the widget's picture. */
    private void editAppWidget(View view) {
        editedAppWidget = (AppWidgetHostView) view;
        // The view must already be laid out, because createBitmap throws for a width or height of
        // 0.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored; the bytes reach the editor as
        // an extra.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        startActivityForResult(new Intent(this, EditWidgetActivity.class).putExtra("providerName", editedAppWidget.getAppWidgetInfo().provider.getClassName())
                .putExtra("widgetBitmap", png.toByteArray()), REQUEST_EDIT_APPWIDGET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted bind puts the widget on the current page.
        if (requestCode == REQUEST_BIND_APPWIDGET && resultCode == RESULT_OK) {
            bindAppWidget(pendingAppWidgetId, getCurrentScreen());
        } else if (requestCode == REQUEST_BIND_APPWIDGET) {
            // A refused or cancelled bind frees the allocated id, so it is not left in the host
            // without a view.
            getAppWidgetHost().deleteAppWidgetId(pendingAppWidgetId);
        } else if (requestCode == REQUEST_EDIT_APPWIDGET && resultCode == RESULT_OK) {
            // The widget that was tapped is repainted with the colour the editor saved.
            paintAppWidget(editedAppWidget);
        }
    }

    /** Fetches the weather for the home-screen weather widgets, which draw what it broadcasts. */
    public WeatherManager getWeatherHelper() {
        // Created on first use and then shared by all weather widgets.
        if (weatherHelper == null) {
            weatherHelper = new WeatherManager(this, null);
        }
        return weatherHelper;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public IconCache getIconCache() {
        // The icon cache belongs to the app-wide state, not to this activity, so it outlives
        // re-creation.
        return LauncherAppState.getInstance().getIconCache();
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public int getCurrentScreen() {
        return workspace.getCurrentPage();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an ItemInfo start anything; other clicks are ignored.
        if (v.getTag() instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) v.getTag();
            startActivitySafely(v, item.getIntent(), item);
        }
    }

    /** A long press on a home-screen page opens the settings. */
    @Override
    public boolean onLongClick(View v) {
        startActivity(new Intent(this, SettingsiOSActivity.class));
        return true;
    }

    /** The menu key opens the widget picker. */
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Only the menu key is consumed; every other key gets the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            startActivity(new Intent(this, com.dranelio.ios15.widget.WidgetsActivity.class));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        try {
            startActivity(intent);
            // Recording happens only after startActivity returns, so a failed launch is never
            // recorded; items that are not AppInfo are started but not recorded.
            if (item instanceof AppInfo) {
                AppUtils.getPreferences(this).addRecentApp(((AppInfo) item).componentName.flattenToString());
                onAppsUpdated();
                leftPage.refreshSuggestionWidget();
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
