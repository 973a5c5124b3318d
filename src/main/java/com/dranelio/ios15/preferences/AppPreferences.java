/*
 * Declares the contract for a launcher settings store, covering getters and setters for booleans,
 * numbers, strings and string sets, calls that take a Context, and registration of
 * SharedPreferences change listeners. Callers work through an AppPreferences reference and never
 * see the storage behind it. Several writers take an explicit flag that decides whether a change
 * is committed. The nested PreferenceDefaults class lets a caller invoke setIntPref with that flag
 * left out: a bit mask marks the omitted argument, and the helper fills in a value and forwards to
 * the instance method.
 */
package com.dranelio.ios15.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dranelio.ios15.Launcher;

import java.util.ArrayList;
import java.util.Set;

public interface AppPreferences {
    void refreshFromContext(Context context);

    void setTimeRange(long start, long end, boolean enabled);

    boolean isSyncEnabled();

    boolean isAutoUpdate();

    boolean isUpdateAvailable();

    boolean isTimeExpired(long timestamp);

    void setIconSize(int size);

    boolean isWidgetVisible();

    boolean isScreenTimeout();

    boolean isTouchFeedback();

    void setWallpaperPath(String path);

    Set<String> getHiddenApps();

    float getFontSize();

    boolean isShowTitle();

    /**
     * Paired with unregisterPrefListener. The listener uses the SharedPreferences callback type,
     * which is handed the preferences object and the changed key.
     */
    void registerPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    boolean isGridSnap();

    boolean isDockEnabled();

    boolean isDebugMode();

    String getSelectedLayout();

    void setLastPackage(String packageName);

    long getElapsed(long time);

    void setBlur(boolean enabled);

    boolean isNotificationShown();

    String getIconName(int index);

    void setTutorialShown(boolean shown);

    String getCustomIcon(String packageName);

    void setPageIndex(int index);

    /** A home-screen widget's colour, stored under its provider's class name. */
    void setWidgetColor(String providerName, String color);

    boolean isWidgetsShown();

    float getPageScale();

    void setZoomLevel(int level);

    float getScrollSpeed();

    void setColumnCount(int count);

    int getIntWithDefault(String key, int defaultValue);

    boolean applyFlag(boolean value);

    int getSortOrder(String key);

    void setTextSize(float size);

    boolean isSearchBarVisible();

    Set<String> getFavorites();

    int getBadgeCount();

    void removeFavorite(String packageName);

    boolean isHapticOn();

    boolean isCustomFont();

    void setScrollBar(boolean value);

    String getUserName();

    String getResolvedString(String key);

    float getMaxScale();

    String getCustomIconPath(String packageName);

    boolean isMenuVisible();

    boolean isLocalBackup();

    float getCornerRadius();

    boolean isDarkStatus();

    float getPadding();

    boolean isHorizontalScroll();

    boolean isHideDock();

    Set<String> getAllKeys();

    void unregisterPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    boolean isVerticalScroll();

    void setEdgeEffect(boolean value);

    boolean isSnapEnabled();

    void setSounds(boolean value);

    int getCurrentPage();

    void setSearchBarVisible(boolean value);

    String getCurrentLanguage();

    void setDrawerOpen(boolean value);

    float getZoomLevel();

    /**
     * This writer, setIntPref and putCustomIcon take a commit flag, while putInt takes none, so
     * callers choose per call whether to flush.
     */
    void putStringValue(String key, String value, boolean commit);

    void setHiddenApps(Set<String> hiddenApps);

    String getLanguageTag(String key);

    boolean isTabletLayout();

    void setPageLabel(int page, String label);

    Set<String> getRecentApps();

    String getStringOrDefault(String key, String defaultValue);

    void commitChanges();

    /**
     * The widget order goes in and out as a list of integers, matching setWidgetOrder.
     */
    ArrayList<Integer> getWidgetOrder();

    boolean isNightShift();

    boolean isInvertColors();

    boolean isAnimationEnabled();

    void setAllowedPackages(Set<String> packages);

    boolean isFirstRun();

    boolean isTileEnabled();

    String getSortKey();

    void setFolderOpen(boolean value);

    boolean isTransparentBar();

    String getThemeValue(String key);

    boolean isGridLocked();

    void setSelectedLayout(String value);

    void setPageShown(int page, boolean value);

    String getThemeName(String key);

    void applyLauncherView(Launcher launcher, View view);

    boolean isDrawerOpen();

    int getPageCount();

    void removeString(String key);

    String getDeviceId();

    boolean isFolderOpen();

    boolean isSearchEnabled();

    void setWidgetOrder(ArrayList<Integer> order);

    boolean isSearchHistory();

    boolean isTutorialDone();

    void setNotificationDot(boolean value);

    void setGesture(boolean value);

    boolean isGestureNav();

    boolean isRotationLocked();

    boolean isWeatherShown();

    boolean isWidgetLocked();

    void setFps(boolean value);

    void setAutoStart(boolean value);

    boolean isCompactMode();

    String getCurrentTheme();

    boolean isSmartSuggest();

    float getBrightness();

    /**
     * Callers that leave out the commit flag go through PreferenceDefaults.setIntPref, which
     * supplies false in its place.
     */
    void setIntPref(String key, int value, boolean commit);

    boolean isCloudSync();

    void setKeepAlive(boolean value);

    void clearActivity();

    void removeEntry(String key);

    boolean isKeepAlive();

    boolean isBackupEnabled();

    int getTileCount();

    void reloadPrefs();

    void setExcludedPackages(Set<String> packages);

    Set<String> getExcludedPackages();

    boolean isNotifyOn();

    int getScaledValue(int value);

    float getAnimDuration();

    void setLockVisibility(boolean locked, boolean hidden);

    void removeAlias(String key);

    String getWidgetColor(String providerName);

    boolean isDoubleTapEnabled();

    boolean isIconShadow();

    boolean isLandscapeAllowed(boolean portrait);

    String getWallpaperPath();

    void setBackup(boolean value);

    String getStringByKey(String key);

    void setVisibilityByKey(String key, boolean value);

    boolean isLargeText();

    void replaceFavorites(Set<String> favorites);

    String getLastPackage();

    boolean isHighContrast();

    void putInt(String key, int value);

    void setNotify(boolean value);

    void setIconPackage(int index, String packageName);

    boolean isReduceMotion();

    void setCurrentTheme(String theme);

    void attachContext(Context context);

    String getLastVersion();

    void setAutoRotate(boolean value);

    boolean isAppLockOn();

    float getIconScale();

    void putCustomIcon(String key, String icon, boolean commit);

    void updateLockState(boolean locked, boolean notify);

    void clearCache();

    int getLaunchCount();

    boolean isLowPowerMode();

    boolean isWidgetAlignRight();

    boolean isVibrationEnabled();

    boolean isSwipeGesture();

    boolean isSoundEnabled();

    boolean isFolderSortEnabled();

    boolean isThemeEnabled();

    String getLayoutName();

    String getPageTitle(int page);

    void setDarkMode(boolean value);

    void setSortKey(String key);

    void setPageAnimation(boolean value);

    boolean isDarkMode();

    // Desktop settings: read by DeviceProfile
    String getGridSize(String defaultSize);

    void setGridSize(String size);

    boolean isIphone8Style();

    void setIphone8Style(boolean value);

    boolean isAutoRearrange();

    void setAutoRearrange(boolean value);

    boolean isNavigationBarHidden();

    void setHideNavigationBar(boolean hidden);

    void setIconScale(float scale);

    boolean keepsScrollPosition();

    boolean isAppLibraryEnabled();

    void setAppLibraryEnabled(boolean enabled);

    // Weather: the unit is Constants.KEY_WEATHER_UNIT_C_DEGREE or _F_DEGREE
    String getWeatherUnit();

    void setWeatherUnit(String unit);

    String getWeatherUpdateHours();

    void setWeatherUpdateHours(String hours);

    String getLastWeatherJson();

    void setLastWeatherJson(String json);

    /** The chosen icon pack's package; "" for the default icons. */
    String getIconPackPackage();

    void setIconPackPackage(String packageName);

    // Expanded or collapsed left-page widgets
    boolean isWeatherExpanded();

    void setWeatherExpanded(boolean expanded);

    boolean isFavoritesExpanded();

    void setFavoritesExpanded(boolean expanded);

    boolean isCalendarExpanded();

    void setCalendarExpanded(boolean expanded);

    /** Keeps an app started from the launcher, as "package/class", first among the recent apps. */
    void addRecentApp(String component);

    final class PreferenceDefaults {
        // Default-argument bridge: bit 4 of the mask means the commit argument was omitted.
        public static void setIntPref(AppPreferences preferences, String key, int value, boolean flush, int mask, Object dummy) {
            // Only a null final argument is accepted; anything else throws before any value is
            // written.
            if (dummy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setIntPref");
            }

            // Starts from the caller's flag and replaces it only when the mask marks it as
            // omitted.
            boolean shouldFlush = flush;
            // Only the 0x4 bit is tested, and other bits leave the flag alone. For example, mask 4
            // with flush true gives false, while mask 0 or 3 with flush true keeps true.
            if ((mask & 0x4) != 0) {
                shouldFlush = false;
            }

            // Delegates to the instance method, so the implementation's own setIntPref does the
            // writing.
            preferences.setIntPref(key, value, shouldFlush);
        }
    }
}
