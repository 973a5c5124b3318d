/*
 * Backs every AppPreferences method with one SharedPreferences object that attachContext fetches,
 * so the constructor binds it first and later rebinds only swap that object. Named settings keep a
 * fixed key constant, some keys are built from a prefix plus an index or package, and raw-key
 * methods use the caller's string as is, all in the same file. Writes use apply() unless a commit
 * flag sends them through save to commit(). List-like values are stored either as string sets or
 * as comma-joined strings. Several methods compute from the clock or the display density instead
 * of from storage.
 */
package com.dranelio.ios15.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.dranelio.ios15.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * AppPreferences kept in the default-preferences file ({package}_preferences). Setters store
 * under a key named after the member and the matching getter reads that key; getters with no
 * setter return a plain default.
 */
public class PreferenceSetup implements AppPreferences {
    /**
     * These constants are the stored names, so renaming one orphans the value already saved under
     * the old name.
     */
    private static final String KEY_WALLPAPER_PATH = "wallpaper_path";
    private static final String KEY_HIDDEN_APPS = "hidden_apps";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_SELECTED_LAYOUT = "selected_layout";
    private static final String KEY_LAST_PACKAGE = "last_package";
    private static final String KEY_NOTIFICATION_DOT = "notification_dot";
    /**
     * A prefix: setIconPackage(2, ...) writes "icon_package_2", and getIconName(2) reads that same
     * key.
     */
    private static final String KEY_ICON_PACKAGE = "icon_package_";
    /**
     * A prefix joined to a package or caller key, e.g. putCustomIcon("x", ...) writes
     * "custom_icon_x".
     */
    private static final String KEY_CUSTOM_ICON = "custom_icon_";
    private static final String KEY_TUTORIAL_SHOWN = "tutorial_shown";
    private static final String KEY_PAGE_INDEX = "page_index";
    private static final String KEY_ZOOM_LEVEL = "zoom_level";
    private static final String KEY_SEARCH_BAR_VISIBLE = "search_bar_visible";
    private static final String KEY_FAVORITES = "favorites";
    private static final String KEY_SOUNDS = "sounds";
    private static final String KEY_DRAWER_OPEN = "drawer_open";
    private static final String KEY_FOLDER_OPEN = "folder_open";
    /**
     * A prefix joined to the page number, e.g. page 0's label is stored as "page_label_0".
     */
    private static final String KEY_PAGE_LABEL = "page_label_";
    /** The left page's widget order, kept under the key it was first saved with. */
    private static final String KEY_WIDGET_ORDER = "selected_indices";
    private static final String KEY_SORT_KEY = "sort_key";
    private static final String KEY_GESTURE = "gesture";
    private static final String KEY_AUTO_ROTATE = "auto_rotate";
    private static final String KEY_CURRENT_THEME = "current_theme";
    private static final String KEY_KEEP_ALIVE = "keep_alive";
    private static final String KEY_BACKUP = "backup";
    private static final String KEY_EXCLUDED_PACKAGES = "excluded_packages";
    private static final String KEY_NOTIFY = "notify";
    private static final String KEY_APP_LOCK = "app_lock";
    private static final String KEY_PAGE_ANIMATION = "page_animation";
    private static final String KEY_DARK_MODE = "dark_mode";
    private static final String KEY_GRID_SIZE = "grid_size";
    private static final String KEY_IPHONE8_STYLE = "iphone8_style";
    private static final String KEY_AUTO_REARRANGE = "auto_rearrange";
    private static final String KEY_HIDE_NAVIGATION_BAR = "hide_navigation_bar";
    private static final String KEY_ICON_SCALE = "icon_scale";
    /**
     * Public, unlike the other keys, so code outside this class can name this key directly.
     */
    public static final String KEY_APP_LIBRARY_ENABLED = "app_library_enabled";
    private static final String KEY_WEATHER_UNIT = "weather_unit";
    private static final String KEY_WEATHER_UPDATE_HOURS = "weather_update_hours";
    private static final String KEY_LAST_WEATHER_JSON = "last_weather_json";
    private static final String KEY_ICON_PACK_PACKAGE = "icon_pack_package";
    private static final String KEY_WEATHER_EXPANDED = "weather_expanded";
    private static final String KEY_FAVORITES_EXPANDED = "favorites_expanded";
    private static final String KEY_CALENDAR_EXPANDED = "calendar_expanded";
    private static final String KEY_RECENT_APPS = "recent_apps";
    /**
     * Cap on the list addRecentApp keeps; entries past the eighth are dropped on each add.
     */
    private static final int MAX_RECENT_APPS = 8;

    /** The keys of the desktop settings, which the Launcher lays the home screen out by. */
    public static final Set<String> DESKTOP_KEYS = new HashSet<>(Arrays.asList(KEY_GRID_SIZE, KEY_ICON_SCALE,
            KEY_IPHONE8_STYLE, KEY_AUTO_REARRANGE, KEY_HIDE_NAVIGATION_BAR, KEY_ICON_PACK_PACKAGE));

    /**
     * Kept so the rebinding methods can fetch the file again, and for the display density in
     * getScaledValue.
     */
    private Context context;
    private SharedPreferences prefs;

    public PreferenceSetup(Context context) {
        // Binds at construction, so every method below can use prefs straight away.
        attachContext(context);
    }

    /**
     * commit() writes before returning, and its success flag is dropped; apply() queues the write
     * and returns at once. Either way the in-memory value is visible to readers right after the
     * call.
     */
    private void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // Binding to the context and the SharedPreferences file
    @Override
    public void attachContext(Context context) {
        this.context = context;
        // getSharedPreferences returns one shared instance per file name within a process, so
        // every object bound to this name sees the same values.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Only rebinds to the given context; the prefs reference is the only state it replaces.
     */
    @Override
    public void refreshFromContext(Context context) { attachContext(context); }

    /**
     * Rebinds to the same context, which fetches the same file again; values already written are
     * kept.
     */
    @Override
    public void reloadPrefs() { attachContext(context); }

    @Override
    public void clearCache() { attachContext(context); }

    /**
     * Switches to the application context, so this object stops holding an activity while the file
     * and its values stay the same.
     */
    @Override
    public void clearActivity() { attachContext(context.getApplicationContext()); }

    @Override
    public void commitChanges() { prefs.edit().commit(); }

    /**
     * The listener fires for changes made through any instance bound to this file.
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference.
     */
    @Override
    public void registerPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener) { prefs.registerOnSharedPreferenceChangeListener(listener); }

    @Override
    public void unregisterPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener) { prefs.unregisterOnSharedPreferenceChangeListener(listener); }

    /**
     * Returns a copy of the key set, so callers can change it without touching the stored keys.
     */
    @Override
    public Set<String> getAllKeys() { return new HashSet<>(prefs.getAll().keySet()); }

    @Override
    public void applyLauncherView(Launcher launcher, View view) {
        // Nothing in the tree calls this.
    }

    // Entries stored under the caller's own key
    @Override
    public void setWidgetColor(String providerName, String color) { prefs.edit().putString(providerName, color).apply(); }

    /**
     * Like setWidgetColor above, this writes under the caller's key as is, so a key equal to one
     * of the constants overwrites that setting; commit picks a synchronous write.
     */
    @Override
    public void putStringValue(String key, String value, boolean commit) { save(prefs.edit().putString(key, value), commit); }

    /**
     * Gives null when the key is absent, as getResolvedString and getWidgetColor do, whereas
     * getLanguageTag, getThemeValue and getThemeName fall back to the empty string.
     */
    @Override
    public String getStringByKey(String key) { return prefs.getString(key, null); }

    @Override
    public String getStringOrDefault(String key, String defaultValue) { return prefs.getString(key, defaultValue); }

    @Override
    public String getResolvedString(String key) { return prefs.getString(key, null); }

    @Override
    public String getWidgetColor(String providerName) { return prefs.getString(providerName, null); }

    @Override
    public String getLanguageTag(String key) { return prefs.getString(key, ""); }

    @Override
    public String getThemeValue(String key) { return prefs.getString(key, ""); }

    @Override
    public String getThemeName(String key) { return prefs.getString(key, ""); }

    /**
     * Always uses apply(); setIntPref is the variant that can commit.
     */
    @Override
    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    @Override
    public void setIntPref(String key, int value, boolean commit) { save(prefs.edit().putInt(key, value), commit); }

    /**
     * Throws ClassCastException if the key holds a value of another type, as every typed getter
     * here does for a mismatched type.
     */
    @Override
    public int getIntWithDefault(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }

    /**
     * Gives 0 when the key has never been written.
     */
    @Override
    public int getSortOrder(String key) { return prefs.getInt(key, 0); }

    /**
     * Stores a boolean under the caller's key; no method in this class reads a boolean back by
     * caller key.
     */
    @Override
    public void setVisibilityByKey(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    /**
     * removeString, removeEntry and removeAlias all delete the key whatever its type; removing an
     * absent key changes nothing.
     */
    @Override
    public void removeString(String key) { prefs.edit().remove(key).apply(); }

    @Override
    public void removeEntry(String key) { prefs.edit().remove(key).apply(); }

    @Override
    public void removeAlias(String key) { prefs.edit().remove(key).apply(); }

    // Values computed from the argument
    @Override
    public boolean isTimeExpired(long timestamp) { return System.currentTimeMillis() > timestamp; }

    /**
     * Milliseconds from time until now, negative for a time in the future; isTimeExpired above is
     * true only when now is strictly later, so an equal timestamp has not expired.
     */
    @Override
    public long getElapsed(long time) { return System.currentTimeMillis() - time; }

    /**
     * Converts dp to px by the display density and rounds to the nearest integer, e.g. 10 at
     * density 2.75 gives 27.5, which rounds to 28.
     */
    @Override
    public int getScaledValue(int value) { return Math.round(value * context.getResources().getDisplayMetrics().density); }

    // Paired keys
    @Override
    public void setWallpaperPath(String path) { prefs.edit().putString(KEY_WALLPAPER_PATH, path).apply(); }

    /**
     * Gives an empty string, not null, when no wallpaper path was saved.
     */
    @Override
    public String getWallpaperPath() { return prefs.getString(KEY_WALLPAPER_PATH, ""); }

    @Override
    public void setHiddenApps(Set<String> hiddenApps) { prefs.edit().putStringSet(KEY_HIDDEN_APPS, hiddenApps).apply(); }

    /**
     * Copied because the set SharedPreferences returns must not be modified; callers may edit this
     * copy and write it back through setHiddenApps.
     */
    @Override
    public Set<String> getHiddenApps() { return new HashSet<>(prefs.getStringSet(KEY_HIDDEN_APPS, new HashSet<>())); }

    @Override
    public void setTextSize(float size) { prefs.edit().putFloat(KEY_TEXT_SIZE, size).apply(); }

    /**
     * Reads the text_size key that setTextSize writes, and gives 1 when it is unset.
     */
    @Override
    public float getFontSize() { return prefs.getFloat(KEY_TEXT_SIZE, 1f); }

    @Override
    public void setSelectedLayout(String value) { prefs.edit().putString(KEY_SELECTED_LAYOUT, value).apply(); }

    @Override
    public String getSelectedLayout() { return prefs.getString(KEY_SELECTED_LAYOUT, ""); }

    @Override
    public void setLastPackage(String packageName) { prefs.edit().putString(KEY_LAST_PACKAGE, packageName).apply(); }

    @Override
    public String getLastPackage() { return prefs.getString(KEY_LAST_PACKAGE, ""); }

    @Override
    public void setNotificationDot(boolean value) { prefs.edit().putBoolean(KEY_NOTIFICATION_DOT, value).apply(); }

    @Override
    public boolean isNotificationShown() { return prefs.getBoolean(KEY_NOTIFICATION_DOT, false); }

    @Override
    public void setIconPackage(int index, String packageName) { prefs.edit().putString(KEY_ICON_PACKAGE + index, packageName).apply(); }

    /**
     * Gives null when no package was stored for this index.
     */
    @Override
    public String getIconName(int index) { return prefs.getString(KEY_ICON_PACKAGE + index, null); }

    /**
     * The custom_icon_ prefix is added here, so callers pass the bare package or key.
     */
    @Override
    public void putCustomIcon(String key, String icon, boolean commit) { save(prefs.edit().putString(KEY_CUSTOM_ICON + key, icon), commit); }

    /**
     * getCustomIcon and getCustomIconPath read the same key that putCustomIcon writes, so both
     * return the same value.
     */
    @Override
    public String getCustomIcon(String packageName) { return prefs.getString(KEY_CUSTOM_ICON + packageName, null); }

    @Override
    public String getCustomIconPath(String packageName) { return prefs.getString(KEY_CUSTOM_ICON + packageName, null); }

    @Override
    public void setTutorialShown(boolean shown) { prefs.edit().putBoolean(KEY_TUTORIAL_SHOWN, shown).apply(); }

    @Override
    public boolean isTutorialDone() { return prefs.getBoolean(KEY_TUTORIAL_SHOWN, false); }

    @Override
    public void setPageIndex(int index) { prefs.edit().putInt(KEY_PAGE_INDEX, index).apply(); }

    @Override
    public int getCurrentPage() { return prefs.getInt(KEY_PAGE_INDEX, 0); }

    @Override
    public void setZoomLevel(int level) { prefs.edit().putInt(KEY_ZOOM_LEVEL, level).apply(); }

    /**
     * setZoomLevel stores an int, which is widened to float here; the default is 1 when unset.
     */
    @Override
    public float getZoomLevel() { return prefs.getInt(KEY_ZOOM_LEVEL, 1); }

    @Override
    public void setSearchBarVisible(boolean value) { prefs.edit().putBoolean(KEY_SEARCH_BAR_VISIBLE, value).apply(); }

    @Override
    public boolean isSearchBarVisible() { return prefs.getBoolean(KEY_SEARCH_BAR_VISIBLE, false); }

    /**
     * Replaces the whole set; an empty set is stored as an empty set instead of removing the key.
     */
    @Override
    public void replaceFavorites(Set<String> favorites) { prefs.edit().putStringSet(KEY_FAVORITES, favorites).apply(); }

    /**
     * A copy, for the same reason as getHiddenApps.
     */
    @Override
    public Set<String> getFavorites() { return new HashSet<>(prefs.getStringSet(KEY_FAVORITES, new HashSet<>())); }

    @Override
    public void removeFavorite(String packageName) {
        // Read, edit the copy, write back; a package that is not in the set rewrites the set
        // unchanged.
        Set<String> favorites = getFavorites();
        favorites.remove(packageName);
        replaceFavorites(favorites);
    }

    @Override
    public void setSounds(boolean value) { prefs.edit().putBoolean(KEY_SOUNDS, value).apply(); }

    @Override
    public boolean isSoundEnabled() { return prefs.getBoolean(KEY_SOUNDS, false); }

    @Override
    public void setDrawerOpen(boolean value) { prefs.edit().putBoolean(KEY_DRAWER_OPEN, value).apply(); }

    @Override
    public boolean isDrawerOpen() { return prefs.getBoolean(KEY_DRAWER_OPEN, false); }

    @Override
    public void setFolderOpen(boolean value) { prefs.edit().putBoolean(KEY_FOLDER_OPEN, value).apply(); }

    @Override
    public boolean isFolderOpen() { return prefs.getBoolean(KEY_FOLDER_OPEN, false); }

    @Override
    public void setPageLabel(int page, String label) { prefs.edit().putString(KEY_PAGE_LABEL + page, label).apply(); }

    @Override
    public String getPageTitle(int page) { return prefs.getString(KEY_PAGE_LABEL + page, ""); }

    @Override
    public void setWidgetOrder(ArrayList<Integer> order) {
        // Joins the indices with commas, e.g. [0, 1, -1] becomes "0,1,-1". An empty list stores
        // "", which getWidgetOrder reads back as an empty list.
        StringBuilder joined = new StringBuilder();
        for (Integer index : order) {
            joined.append(joined.length() == 0 ? "" : ",").append(index);
        }
        prefs.edit().putString(KEY_WIDGET_ORDER, joined.toString()).apply();
    }

    @Override
    public ArrayList<Integer> getWidgetOrder() {
        // Any stored string, including "", takes the place of the default; only an absent key
        // gives the default order.
        ArrayList<Integer> indices = new ArrayList<>();
        // Until the widget editor saves one, the left page has WidgetRepository.defaultOrder.
        for (String part : prefs.getString(KEY_WIDGET_ORDER, "0,1,-1,2,3,4,5").split(",")) {
            // split(",") on "" yields one empty part, which is skipped here so the result is an
            // empty list instead of a parseInt failure.
            if (!part.isEmpty()) {
                indices.add(Integer.parseInt(part));
            }
        }
        return indices;
    }

    @Override
    public void setSortKey(String key) { prefs.edit().putString(KEY_SORT_KEY, key).apply(); }

    @Override
    public String getSortKey() { return prefs.getString(KEY_SORT_KEY, ""); }

    @Override
    public void setGesture(boolean value) { prefs.edit().putBoolean(KEY_GESTURE, value).apply(); }

    @Override
    public boolean isSwipeGesture() { return prefs.getBoolean(KEY_GESTURE, false); }

    @Override
    public void setAutoRotate(boolean value) { prefs.edit().putBoolean(KEY_AUTO_ROTATE, value).apply(); }

    /**
     * True unless auto_rotate has been turned on, so rotation is locked by default.
     */
    @Override
    public boolean isRotationLocked() { return !prefs.getBoolean(KEY_AUTO_ROTATE, false); }

    /**
     * True whenever portrait is false; for a portrait request the auto_rotate flag decides, and it
     * defaults to false.
     */
    @Override
    public boolean isLandscapeAllowed(boolean portrait) { return !portrait || prefs.getBoolean(KEY_AUTO_ROTATE, false); }

    @Override
    public void setCurrentTheme(String theme) { prefs.edit().putString(KEY_CURRENT_THEME, theme).apply(); }

    @Override
    public String getCurrentTheme() { return prefs.getString(KEY_CURRENT_THEME, ""); }

    @Override
    public void setKeepAlive(boolean value) { prefs.edit().putBoolean(KEY_KEEP_ALIVE, value).apply(); }

    @Override
    public boolean isKeepAlive() { return prefs.getBoolean(KEY_KEEP_ALIVE, false); }

    @Override
    public void setBackup(boolean value) { prefs.edit().putBoolean(KEY_BACKUP, value).apply(); }

    @Override
    public boolean isBackupEnabled() { return prefs.getBoolean(KEY_BACKUP, false); }

    /**
     * Replaces the stored set; getExcludedPackages returns a copy of it.
     */
    @Override
    public void setExcludedPackages(Set<String> packages) { prefs.edit().putStringSet(KEY_EXCLUDED_PACKAGES, packages).apply(); }

    @Override
    public Set<String> getExcludedPackages() { return new HashSet<>(prefs.getStringSet(KEY_EXCLUDED_PACKAGES, new HashSet<>())); }

    @Override
    public void setNotify(boolean value) { prefs.edit().putBoolean(KEY_NOTIFY, value).apply(); }

    @Override
    public boolean isNotifyOn() { return prefs.getBoolean(KEY_NOTIFY, false); }

    /**
     * setLockVisibility and updateLockState both set app_lock, each together with its own
     * companion key, lock_hidden or lock_notify, in the same apply.
     */
    @Override
    public void setLockVisibility(boolean locked, boolean hidden) { prefs.edit().putBoolean(KEY_APP_LOCK, locked).putBoolean("lock_hidden", hidden).apply(); }

    @Override
    public void updateLockState(boolean locked, boolean notify) { prefs.edit().putBoolean(KEY_APP_LOCK, locked).putBoolean("lock_notify", notify).apply(); }

    /**
     * Reads only app_lock; no method here reads lock_hidden or lock_notify back.
     */
    @Override
    public boolean isAppLockOn() { return prefs.getBoolean(KEY_APP_LOCK, false); }

    @Override
    public void setPageAnimation(boolean value) { prefs.edit().putBoolean(KEY_PAGE_ANIMATION, value).apply(); }

    @Override
    public boolean isAnimationEnabled() { return prefs.getBoolean(KEY_PAGE_ANIMATION, false); }

    @Override
    public void setDarkMode(boolean value) { prefs.edit().putBoolean(KEY_DARK_MODE, value).apply(); }

    @Override
    public boolean isDarkMode() { return prefs.getBoolean(KEY_DARK_MODE, false); }

    @Override
    public void setGridSize(String size) { prefs.edit().putString(KEY_GRID_SIZE, size).apply(); }

    /**
     * The caller supplies the fallback that is used when no grid size was saved.
     */
    @Override
    public String getGridSize(String defaultSize) { return prefs.getString(KEY_GRID_SIZE, defaultSize); }

    @Override
    public void setIphone8Style(boolean value) { prefs.edit().putBoolean(KEY_IPHONE8_STYLE, value).apply(); }

    @Override
    public boolean isIphone8Style() { return prefs.getBoolean(KEY_IPHONE8_STYLE, false); }

    @Override
    public void setAutoRearrange(boolean value) { prefs.edit().putBoolean(KEY_AUTO_REARRANGE, value).apply(); }

    @Override
    public boolean isAutoRearrange() { return prefs.getBoolean(KEY_AUTO_REARRANGE, false); }

    @Override
    public void setHideNavigationBar(boolean hidden) { prefs.edit().putBoolean(KEY_HIDE_NAVIGATION_BAR, hidden).apply(); }

    @Override
    public boolean isNavigationBarHidden() { return prefs.getBoolean(KEY_HIDE_NAVIGATION_BAR, false); }

    @Override
    public void setIconScale(float scale) { prefs.edit().putFloat(KEY_ICON_SCALE, scale).apply(); }

    @Override
    public float getIconScale() { return prefs.getFloat(KEY_ICON_SCALE, 1f); }

    @Override
    public void setAppLibraryEnabled(boolean enabled) { prefs.edit().putBoolean(KEY_APP_LIBRARY_ENABLED, enabled).apply(); }

    /**
     * Defaults to true, so the app library stays on until it is turned off.
     */
    @Override
    public boolean isAppLibraryEnabled() { return prefs.getBoolean(KEY_APP_LIBRARY_ENABLED, true); }

    @Override
    public void setWeatherUnit(String unit) { prefs.edit().putString(KEY_WEATHER_UNIT, unit).apply(); }

    /**
     * The unit and the update interval are kept as strings, defaulting to "c" and "1"; nothing
     * here converts them to numbers.
     */
    @Override
    public String getWeatherUnit() { return prefs.getString(KEY_WEATHER_UNIT, "c"); }

    @Override
    public void setWeatherUpdateHours(String hours) { prefs.edit().putString(KEY_WEATHER_UPDATE_HOURS, hours).apply(); }

    @Override
    public String getWeatherUpdateHours() { return prefs.getString(KEY_WEATHER_UPDATE_HOURS, "1"); }

    @Override
    public void setLastWeatherJson(String json) { prefs.edit().putString(KEY_LAST_WEATHER_JSON, json).apply(); }

    /**
     * Gives null until setLastWeatherJson has been called.
     */
    @Override
    public String getLastWeatherJson() { return prefs.getString(KEY_LAST_WEATHER_JSON, null); }

    @Override
    public void setIconPackPackage(String packageName) { prefs.edit().putString(KEY_ICON_PACK_PACKAGE, packageName).apply(); }

    /**
     * Gives an empty string when no icon pack is chosen.
     */
    @Override
    public String getIconPackPackage() { return prefs.getString(KEY_ICON_PACK_PACKAGE, ""); }

    @Override
    public void setWeatherExpanded(boolean expanded) { prefs.edit().putBoolean(KEY_WEATHER_EXPANDED, expanded).apply(); }

    @Override
    public boolean isWeatherExpanded() { return prefs.getBoolean(KEY_WEATHER_EXPANDED, false); }

    @Override
    public void setFavoritesExpanded(boolean expanded) { prefs.edit().putBoolean(KEY_FAVORITES_EXPANDED, expanded).apply(); }

    @Override
    public boolean isFavoritesExpanded() { return prefs.getBoolean(KEY_FAVORITES_EXPANDED, false); }

    @Override
    public void setCalendarExpanded(boolean expanded) { prefs.edit().putBoolean(KEY_CALENDAR_EXPANDED, expanded).apply(); }

    @Override
    public boolean isCalendarExpanded() { return prefs.getBoolean(KEY_CALENDAR_EXPANDED, false); }

    // Setters with no getter
    @Override
    public void setTimeRange(long start, long end, boolean enabled) { prefs.edit().putLong("time_range_start", start).putLong("time_range_end", end).putBoolean("time_range_enabled", enabled).apply(); }

    /**
     * Like setTimeRange above, which writes its three keys in one apply, this stores under a
     * literal key that no method here reads back.
     */
    @Override
    public void setIconSize(int size) { prefs.edit().putInt("icon_size", size).apply(); }

    @Override
    public void setBlur(boolean enabled) { prefs.edit().putBoolean("blur", enabled).apply(); }

    @Override
    public void setColumnCount(int count) { prefs.edit().putInt("column_count", count).apply(); }

    /**
     * Returns the value it stored, so a caller can save it and use it in one expression.
     */
    @Override
    public boolean applyFlag(boolean value) {
        prefs.edit().putBoolean("flag", value).apply();
        return value;
    }

    @Override
    public void setScrollBar(boolean value) { prefs.edit().putBoolean("scroll_bar", value).apply(); }

    @Override
    public void setEdgeEffect(boolean value) { prefs.edit().putBoolean("edge_effect", value).apply(); }

    /**
     * Stores the set as given; no method here reads allowed_packages back.
     */
    @Override
    public void setAllowedPackages(Set<String> packages) { prefs.edit().putStringSet("allowed_packages", packages).apply(); }

    /**
     * Uses one key per page, e.g. page 3 is stored as "page_shown_3".
     */
    @Override
    public void setPageShown(int page, boolean value) { prefs.edit().putBoolean("page_shown_" + page, value).apply(); }

    @Override
    public void setFps(boolean value) { prefs.edit().putBoolean("fps", value).apply(); }

    @Override
    public void setAutoStart(boolean value) { prefs.edit().putBoolean("auto_start", value).apply(); }

    // Getters with no setter: plain defaults
    @Override
    public boolean isSyncEnabled() { return false; }

    /**
     * These getters return constants and read no stored key, so nothing written by any setter
     * reaches them.
     */
    @Override
    public boolean isAutoUpdate() { return false; }

    @Override
    public boolean isUpdateAvailable() { return false; }

    @Override
    public boolean isWidgetVisible() { return false; }

    @Override
    public boolean isScreenTimeout() { return false; }

    @Override
    public boolean isTouchFeedback() { return false; }

    @Override
    public boolean isShowTitle() { return false; }

    @Override
    public boolean isGridSnap() { return false; }

    @Override
    public boolean isDockEnabled() { return false; }

    @Override
    public boolean isDebugMode() { return false; }

    @Override
    public boolean isWidgetsShown() { return false; }

    @Override
    public float getPageScale() { return 1f; }

    @Override
    public float getScrollSpeed() { return 1f; }

    @Override
    public int getBadgeCount() { return 0; }

    @Override
    public boolean isHapticOn() { return false; }

    @Override
    public boolean isCustomFont() { return false; }

    /**
     * Always the empty string, never null, like the other string getters in this group.
     */
    @Override
    public String getUserName() { return ""; }

    @Override
    public float getMaxScale() { return 1f; }

    @Override
    public boolean isMenuVisible() { return false; }

    @Override
    public boolean isLocalBackup() { return false; }

    @Override
    public float getCornerRadius() { return 0f; }

    @Override
    public boolean isDarkStatus() { return false; }

    @Override
    public float getPadding() { return 0f; }

    @Override
    public boolean isHorizontalScroll() { return false; }

    @Override
    public boolean isHideDock() { return false; }

    @Override
    public boolean isVerticalScroll() { return false; }

    @Override
    public boolean isSnapEnabled() { return false; }

    @Override
    public String getCurrentLanguage() { return ""; }

    @Override
    public boolean isTabletLayout() { return false; }

    /**
     * The list is stored comma-separated and newest first.
     */
    @Override
    public Set<String> getRecentApps() {
        String apps = prefs.getString(KEY_RECENT_APPS, "");
        // An empty or absent entry gives an empty set; otherwise the LinkedHashSet keeps the
        // stored order and drops repeats.
        return new LinkedHashSet<>(apps.isEmpty() ? new ArrayList<>() : Arrays.asList(apps.split(",")));
    }

    /**
     * Moves the component to the front and keeps at most eight, e.g. stored "a,b,c" plus b becomes
     * "b,a,c".
     */
    @Override
    public void addRecentApp(String component) {
        ArrayList<String> apps = new ArrayList<>(getRecentApps());
        // Removing first means a component that was already present moves rather than appearing
        // twice.
        apps.remove(component);
        apps.add(0, component);
        // Math.min lets a list shorter than MAX_RECENT_APPS be kept whole instead of making
        // subList throw.
        prefs.edit().putString(KEY_RECENT_APPS, TextUtils.join(",", apps.subList(0, Math.min(MAX_RECENT_APPS, apps.size())))).apply();
    }

    @Override
    public boolean isNightShift() { return false; }

    @Override
    public boolean isInvertColors() { return false; }

    @Override
    public boolean isFirstRun() { return false; }

    @Override
    public boolean isTileEnabled() { return false; }

    @Override
    public boolean isTransparentBar() { return false; }

    @Override
    public boolean isGridLocked() { return false; }

    /**
     * Always 0; it reads no stored page count.
     */
    @Override
    public int getPageCount() { return 0; }

    @Override
    public String getDeviceId() { return ""; }

    @Override
    public boolean isSearchEnabled() { return false; }

    @Override
    public boolean isSearchHistory() { return false; }

    @Override
    public boolean isGestureNav() { return false; }

    @Override
    public boolean isWeatherShown() { return false; }

    @Override
    public boolean isWidgetLocked() { return false; }

    @Override
    public boolean isCompactMode() { return false; }

    @Override
    public boolean isSmartSuggest() { return false; }

    @Override
    public float getBrightness() { return 1f; }

    @Override
    public boolean isCloudSync() { return false; }

    @Override
    public int getTileCount() { return 0; }

    @Override
    public float getAnimDuration() { return 1f; }

    @Override
    public boolean isDoubleTapEnabled() { return false; }

    @Override
    public boolean isIconShadow() { return false; }

    @Override
    public boolean isLargeText() { return false; }

    @Override
    public boolean isHighContrast() { return false; }

    @Override
    public boolean isReduceMotion() { return false; }

    /**
     * Always empty; no method here records a version.
     */
    @Override
    public String getLastVersion() { return ""; }

    @Override
    public boolean keepsScrollPosition() { return false; }

    @Override
    public int getLaunchCount() { return 0; }

    @Override
    public boolean isLowPowerMode() { return false; }

    @Override
    public boolean isWidgetAlignRight() { return false; }

    @Override
    public boolean isVibrationEnabled() { return false; }

    @Override
    public boolean isFolderSortEnabled() { return false; }

    @Override
    public boolean isThemeEnabled() { return false; }

    /**
     * Always empty, as are getUserName, getCurrentLanguage and getDeviceId.
     */
    @Override
    public String getLayoutName() { return ""; }
}
