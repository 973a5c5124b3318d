/*
 * Fills AppInfo objects with their label and an icon bitmap, caching one bitmap per component. The
 * icon comes from the selected icon pack when the pack maps the activity, and otherwise from the
 * activity's own icon. Either way it is drawn into a square bitmap of the platform app-icon size.
 * Choosing another pack empties the cache, and package events drop one package's entries. Both
 * public methods are synchronized on the instance, which guards the map and the pack fields.
 */
package com.dranelio.ios15;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.dranelio.ios15.iconpack.IconPackLoader;
import com.dranelio.ios15.iconpack.IconPackParser;

import java.util.HashMap;

/**
 * Labels and icon bitmaps of the launchable activities, kept until their package changes.
 */
public class IconCache {
    private final Context context;
    private final int iconSize;
    private final int iconDensity;
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<>();
    /** The chosen icon pack's package ("" for none) and its loader, null when it can't be read. */
    private String iconPackName;
    private IconPackLoader iconPack;

    public IconCache(Context context) {
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        iconDensity = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Fills in the app's title and icon. Without an activity info the activity is looked up again
     * by the app's component.
     */
    public synchronized void getTitleAndIcon(AppInfo app, LauncherActivityInfoCompat info, boolean useLowRes) {
        if (info == null) {
            // The loop keeps the last activity whose component matches; if none matches, the app
            // is left unchanged.
            for (LauncherActivityInfoCompat candidate : LauncherAppsCompat.getInstance(context)
                    .getActivityList(app.componentName.getPackageName(), app.user)) {
                if (candidate.getComponentName().equals(app.componentName)) {
                    info = candidate;
                }
            }
            if (info == null) {
                return;
            }
        }
        // The label sets the original title, the shown title and the accessibility text alike, so
        // a custom title set earlier is replaced here.
        app.originalLabel = info.getLabel().toString();
        app.title = app.originalLabel;
        app.contentDescription = app.originalLabel;
        String pack = AppUtils.getPreferences(context).getIconPackPackage();
        // iconPackName starts as null, so the first call always loads a pack; an empty preference
        // loads this app's own package as the pack.
        if (!pack.equals(iconPackName)) {
            // No pack chosen: the app's own mapping (the calendar's date icon) applies.
            iconPackName = pack;
            iconPack = IconPackParser.load(context, pack.isEmpty() ? context.getPackageName() : pack);
            // Bitmaps drawn from the previous pack are discarded, so every app is drawn again
            // under the new one.
            icons.clear();
        }
        // The cache key is the component only, so the same component under two users shares one
        // bitmap.
        Bitmap icon = icons.get(app.componentName);
        if (icon == null) {
            // With no loaded pack, or no mapping for this activity, the activity's icon is used at
            // the display's density.
            Drawable packIcon = iconPack != null ? iconPack.getIconFor(info) : null;
            icon = toBitmap(packIcon != null ? packIcon : info.getIcon(iconDensity));
            icons.put(app.componentName, icon);
        }
        app.iconBitmap = icon;
    }

    /** Forgets the icons of a package that was updated or removed. */
    public synchronized void removeIconsForPackage(String packageName) {
        icons.keySet().removeIf(component -> component.getPackageName().equals(packageName));
    }

    private Bitmap toBitmap(Drawable drawable) {
        // Every drawable is stretched to iconSize by iconSize, whatever its own size or aspect
        // ratio.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
