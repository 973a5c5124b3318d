/*
 * A static toolkit shared across the launcher. It covers preference and data-store access, package
 * and permission checks, and permission requests with their own request codes. It also handles
 * unit and time formatting, view geometry, small show and hide changes, and wallpaper and
 * default-launcher queries. Each helper stands alone and keeps no state, apart from the data-store
 * provider created once when the class loads.
 */
package com.dranelio.ios15;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.dranelio.ios15.preferences.AppPreferences;
import com.dranelio.ios15.preferences.PreferenceProviderHolder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import store.DataStore;

public class AppUtils {
    private AppUtils() {
    }

    /** Needs API 28; App calls it only from there on. */
    public static String getProcessName(Context context) {
        // The context is not used; Application.getProcessName reports the current process.
        return Application.getProcessName();
    }

    public static AppPreferences getPreferences(Context context) {
        // Delegates to the shared provider holder, so every caller gets preferences from the same
        // source.
        return PreferenceProviderHolder.INSTANCE.getPreferences(context);
    }

    public static DataStore.Provider getDataStoreProvider() {
        return DATA_STORE_PROVIDER;
    }

    /**
     * Created when the class loads; getDataStoreProvider returns this one instance every time.
     */
    private static final DataStore.Provider DATA_STORE_PROVIDER = new DataStore.Provider();

    /** The app's own icon, shown for the default icons in the icon pack list. */
    public static Drawable getDefaultIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** Whether the user let this app read notifications (for the icon badges). */
    public static boolean isNotificationAccessGranted(Context context) {
        // The enabled-listener set holds package names, so the check looks for this app's package
        // in it.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Whether the package is part of the system image. */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            // FLAG_SYSTEM is one bit of flags, so the mask picks it out. An unknown package throws
            // NameNotFoundException, which is reported here as not a system app.
            return (context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The text without leading and trailing white space, non-breaking spaces included. */
    public static String trim(String text) {
        // The two anchored alternatives strip runs only at the ends and leave inner spaces alone,
        // so " Mail App " becomes "Mail App". text must not be null.
        return text.replaceAll("^[\\s\\p{javaSpaceChar}]+|[\\s\\p{javaSpaceChar}]+$", "");
    }

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    /** Turns coord, a point in root, into the same point in descendant. */
    public static void mapToDescendant(android.view.View descendant, android.view.View root, int[] coord) {
        int[] descendantOnScreen = new int[2];
        int[] rootOnScreen = new int[2];
        descendant.getLocationOnScreen(descendantOnScreen);
        root.getLocationOnScreen(rootOnScreen);
        // Adding the root's screen position and subtracting the descendant's moves the point. With
        // the root at (0, 100) and the descendant at (20, 300), the point (50, 400) becomes (30,
        // 200).
        coord[0] += rootOnScreen[0] - descendantOnScreen[0];
        coord[1] += rootOnScreen[1] - descendantOnScreen[1];
    }

    public static int dpToPx(int dp, Context context) {
        // Rounded to the nearest pixel: 48 dp at density 2.75 gives 132.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The size in pixels of the icons IconMasker shapes: a 48 dp icon at xxxhdpi. */
    public static int getMaskedIconSize() {
        // The size is fixed and does not depend on the device's density.
        return 192;
    }

    public static boolean isAdaptiveIcon(Drawable drawable) {
        return drawable instanceof android.graphics.drawable.AdaptiveIconDrawable;
    }

    /** Android 8 on refuses services started from the background, so such work runs in-process there. */
    public static final boolean BACKGROUND_SERVICES_RESTRICTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** Precise or approximate location: either serves the weather. */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the location permissions; the answer comes back to the activity with request code 667. */
    public static void requestLocationPermission(Activity activity) {
        // Both permissions are asked for together, since hasLocationPermission accepts either one.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 667);
    }

    /** Opens this app's page in the system settings (to grant a permission the user refused for good). */
    public static void openAppSettings(Context context) {
        // The new-task flag lets a context that is not an activity open the settings screen.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isTablet(Resources resources) {
        // Compares the smallest screen side in dp, so the answer does not change with rotation.
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A forecast time in Unix seconds as the local clock hour, e.g. "14:00". */
    public static String formatHour(Integer seconds) {
        // Multiplying by 1000L makes the product a long, so seconds times a thousand cannot
        // overflow an int. The seconds are unboxed, so they must not be null, and the hour is
        // shown in the device's default time zone.
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(seconds * 1000L));
    }

    /** The text with its first letter in upper case, e.g. "light rain" becomes "Light rain". */
    public static String capitalizeFirst(String text) {
        // Null and empty text come back unchanged; upper-casing uses the default locale.
        return text == null || text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** Request codes of the left-page widgets' permission rows. */
    private static final int REQUEST_CALENDAR_PERMISSION = 668;
    private static final int REQUEST_CONTACTS_PERMISSION = 669;

    /** Where the view sits on the screen (its top left corner). */
    public static android.graphics.Point getViewLocation(android.view.View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // These are screen coordinates, so they include the status bar and any window offset,
        // unlike the view's position in its parent.
        return new android.graphics.Point(location[0], location[1]);
    }

    /** Turns a widget's show-more arrow: back to 0 degrees when it was expanded, else to 90. */
    public static void rotateArrow(android.widget.ImageView arrow, boolean expanded) {
        // Animates over 200 ms from the arrow's current angle, so a tap in the middle of a turn
        // carries on from where the arrow is.
        arrow.animate().rotation(expanded ? 0 : 90).setDuration(200).start();
    }

    /** Shows a collapsed section (the weather card's hourly row). */
    public static void expand(android.view.View view) {
        view.setVisibility(android.view.View.VISIBLE);
    }

    public static void collapse(android.view.View view) {
        // GONE frees the section's space in the layout, unlike INVISIBLE.
        view.setVisibility(android.view.View.GONE);
    }

    /** A time in milliseconds as the local clock time, e.g. "09:30". */
    public static String formatTime(long millis) {
        // Formatted in the device's default time zone and locale.
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    public static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCalendarPermission(Activity activity) {
        // The answer arrives with request code 668, the calendar constant.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR_PERMISSION);
    }

    /** Whether the photo widgets may read the user's images. */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Lets the screen turn with the device only when the settings unlock rotation; call before onCreate. */
    public static void prepareActivity(Activity activity) {
        // A locked setting forces portrait; otherwise UNSPECIFIED leaves the orientation to the
        // system and the sensor.
        activity.setRequestedOrientation(getPreferences(activity).isRotationLocked()
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestContactsPermission(Activity activity) {
        // The answer arrives with request code 669.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
    }

    /** Reading the current wallpaper needs the storage read permission. */
    public static boolean canReadWallpaper(Context context) {
        return hasStoragePermission(context);
    }

    /** Sets the app's drawable, drawn at screen size, as the wallpaper; the listener hears whether it worked. */
    public static void setWallpaper(Context context, int drawableId, androidx.core.util.Consumer<Boolean> listener) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The bitmap matches the display, and the drawable is stretched to its bounds, so its
        // aspect ratio is not kept.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
                android.graphics.Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new android.graphics.Canvas(bitmap));
        boolean success;
        try {
            // Only an IOException counts as failure, and then the listener gets false.
            android.app.WallpaperManager.getInstance(context).setBitmap(bitmap);
            success = true;
        } catch (java.io.IOException e) {
            success = false;
        }
        // The listener is called on the calling thread before this method returns.
        listener.accept(success);
    }

    /** Whether this app is the one the HOME intent opens. */
    public static boolean isDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the activity that HOME would open right now. The result is
        // true only when an activity resolves and its package is this app's.
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && context.getPackageName().equals(info.activityInfo.packageName);
    }
}
