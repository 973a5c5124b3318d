/*
 * Reads icons out of an installed icon pack and hands them to the launcher, either per app
 * component or as browsable categories. getIconFor looks a component up in the mapping table given
 * at construction, trying a calendar drawable, then a named drawable, then a masked copy of the
 * app's own icon when any of iconBack, iconMask or iconUpon is set. loadCategories walks the
 * pack's drawable XML, turning category tags into groups and item tags into IconEntry objects that
 * decode their bitmaps through this loader on demand. Every resource lookup goes through
 * getResources, which fetches the pack's Resources by packageName on each call.
 */
package com.dranelio.ios15.iconpack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.FastBitmapDrawable;
import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.pixelify.DateIconDrawable;
import com.dranelio.ios15.pixelify.PixelifyHelper;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class IconPackLoader {

    /**
     * One drawable in the pack, identified by resource id; entryName is its resource entry name,
     * or empty if that lookup fails, and is the key the entries are sorted by.
     */
    public static class IconEntry {
        final int resId;
        final String entryName;
        private final IconPackLoader owner;

        private IconEntry(IconPackLoader owner, int resId) {
            this.owner = owner;
            this.resId = resId;
            this.entryName = loadEntryName();
        }

        private String loadEntryName() {
            try {
                return owner.getResources().getResourceEntryName(resId);
            } catch (Exception e) {
                return "";
            }
        }

        public String getPackageName() {
            return owner.getPackageName();
        }

        /**
         * Decodes the bitmap again on every call; gives null if the pack's resources can't be
         * read.
         */
        Drawable loadDrawable() {
            return owner.getDrawableById(resId);
        }
    }

    /**
     * A titled group of entries, kept in the order they were added until sortEntries is called.
     */
    public static class IconCategory {
        public final String title;
        private final List<IconEntry> entries;

        private IconCategory(String title) {
            this.title = title;
            this.entries = new ArrayList<>();
        }

        private void addEntry(IconEntry entry) {
            entries.add(entry);
        }

        public IconEntry getEntry(int index) {
            return entries.get(index);
        }

        public int size() {
            return entries.size();
        }

        public String getTitle() {
            return title;
        }

        public void sortEntries(Comparator<IconEntry> comparator) {
            Collections.sort(entries, comparator);
        }
    }

    /**
     * Keyed by ComponentName.toString(), the form getIconFor uses for its lookup.
     */
    private Map<String, IconPackParser.IconPackMapping> componentIcons = new ArrayMap<>();
    private Context mContext;
    private String packageName;
    private final String iconBack;
    private final String iconMask;
    private final String iconUpon;
    private final float scale;

    private final List<String> themeIconNames;
    /**
     * Compares entry names with String.compareTo, so ordering is case-sensitive and entries with
     * an empty name sort first.
     */
    private Comparator<IconEntry> entryNameComparator = new Comparator<IconEntry>() {
        @Override
        public int compare(IconEntry a, IconEntry b) {
            return a.entryName.compareTo(b.entryName);
        }
    };

    public IconPackLoader(Map<String, IconPackParser.IconPackMapping> componentIcons, Context context, String packageName, String iconBack, String iconMask, String iconUpon, float scale, List<String> themeIconNames) {
        this.componentIcons = componentIcons;
        this.packageName = packageName;
        mContext = context;
        this.iconBack = iconBack;
        this.iconMask = iconMask;
        this.iconUpon = iconUpon;
        this.scale = scale;

        this.themeIconNames = themeIconNames;
    }

    /**
     * Renders the app's own icon, fetched at xxxhdpi density, through IconMasker at the masked
     * icon size: adaptive icons go through renderAdaptive, all others through renderRecognized.
     * Any failure is printed and gives null, which getIconFor returns as is.
     */
    @SuppressLint("NewApi")
    private Drawable loadAppIcon(LauncherActivityInfoCompat info) {

        try {
            Log.d("IconPack", info.getApplicationInfo().packageName);
            Drawable drawable = info.getIcon( DisplayMetrics.DENSITY_XXXHIGH );
            if (!AppUtils.isAdaptiveIcon(drawable)) {
                return new FastBitmapDrawable(new IconMasker(AppUtils.getMaskedIconSize()).renderRecognized(drawable));
            } else {
                return new FastBitmapDrawable(new IconMasker(AppUtils.getMaskedIconSize()).renderAdaptive((AdaptiveIconDrawable) drawable));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Throws NameNotFoundException when packageName is not installed; every caller catches it.
     */
    private Resources getResources() throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getResourcesForApplication(packageName);
    }

    private int resolveDrawableRes(Resources res, String name) {
        try {
            // The drawable name can be a quoted resource id. Try that first.
            // If that fails, continue. It might be the name of the drawable itself.
            if (!name.startsWith("@")) {
                throw new IllegalStateException();
            }
            name = name.substring(1);
            try {
                return Integer.parseInt(name);
            } catch (NumberFormatException e) {
            }
            String[] parts = name.split("/");
            if (parts.length < 2) {
                throw new IllegalStateException();
            }
            // Name and type decided, now resolve the resource id
            return res.getIdentifier(parts[1], parts[0], packageName);

        } catch (IllegalStateException e) {
            // The resource id was not a quoted resource id. Resolve the resource id as
            // drawable name
            return res.getIdentifier(name, "drawable", packageName);
        }
    }

    private String resolveString(Resources res, String name) {
        try {
            // The string can be a quoted resource id. Try that first.
            // If that fails, continue. It might be the plain text itself.
            if (!name.startsWith("@")) {
                return name;
            }
            name = name.substring(1);
            try {
                return res.getString(Integer.parseInt(name));
            } catch (NumberFormatException | Resources.NotFoundException e) {
            }
            String[] parts = name.split("/");
            if (parts.length < 2) {
                throw new IllegalStateException();
            }
            // Name and type decided, now resolve the resource id
            return res.getString(res.getIdentifier(parts[1], parts[0], packageName));

        } catch (Exception e) {
            return name;
        }
    }

    public List<String> getIconNames() {
        return themeIconNames;
    }

    /**
     * Any exception, including a pack that is not installed, gives null.
     */
    public Drawable getDrawableById(int resId) {
        try {
            Bitmap original = BitmapFactory.decodeResource(getResources(), resId);

            return new FastBitmapDrawable(original);
        } catch (Exception e) {
            return null;
        }
    }

    public Drawable getDrawableByName(String resName) {
        try {
            Resources res = getResources();
            // getIdentifier returns 0 when no drawable has that name, which leaves null as the
            // result.
            int resId = res.getIdentifier(resName, "drawable", packageName);
            if (resId != 0) {
                Bitmap original = BitmapFactory.decodeResource(res, resId);

                return new FastBitmapDrawable(original);
            }
        } catch (Exception e) {

        }
        return null;
    }

    public Drawable getIconFor(LauncherActivityInfoCompat info) {
        // Lookups fall through in order: calendar drawable, mapped drawable name, masked app icon,
        // then null.
        IconPackParser.IconPackMapping mapping = componentIcons.get(info.getComponentName().toString());

        if (mapping != null && mapping.calendarPrefix != null) {
            Drawable icon;
            // When the chosen pack is this app or none is set, the date icon is drawn in code
            // instead of read from a pack.
            if (AppUtils.getPreferences(mContext).getIconPackPackage().equals(mContext.getPackageName()) || TextUtils.isEmpty(AppUtils.getPreferences(mContext).getIconPackPackage())) {
                icon = DateIconDrawable.builder().strokeStep().strokeWidth(0).factory()
                        .create(mContext, "EEE", Color.parseColor("#FAFAFA"), AppUtils.dpToPx(15, mContext));
            } else {
                // One is added to the index and appended to the prefix, so prefix cal_ with index
                // 4 loads cal_5; if that drawable is missing, the mapping's drawableName is tried
                // next.
                int end = PixelifyHelper.getCalendarIndex() + 1;
                icon = getDrawableByName(mapping.calendarPrefix + end);
            }
            if (icon != null) {
                return icon;
            }
        }

        if (mapping != null && mapping.drawableName != null) {
            return getDrawableByName(mapping.drawableName);
        }
        // Only whether these are set is checked here; the icon itself is built from the app's own
        // icon.
        if (iconBack != null || iconMask != null || iconUpon != null) {
            return loadAppIcon(info);
        }

        return null;
    }

    public List<IconCategory> loadCategories() {
        List<IconCategory> categories = new ArrayList<>();
        // The all-icons category always comes first and receives every item that resolves.
        IconCategory allCategory = new IconCategory(mContext.getString(R.string.all_icons));
        categories.add(allCategory);
        try {
            Resources res = getResources();
            XmlPullParser parser = IconPackParser.getXmlParser(mContext, packageName, "drawable");
            IconCategory category = null;

            // A null parser skips the loop, leaving only the empty all-icons category.
            while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                if ("category".equals(parser.getName())) {
                    String title = parser.getAttributeValue(null, "title");
                    // Later items go into this category until the next category tag; items before
                    // the first category tag land only in allCategory.
                    category = new IconCategory(resolveString(res, title));
                    categories.add(category);
                    continue;
                }

                if ("item".equals(parser.getName())) {
                    String drawableName = parser.getAttributeValue(null, "drawable");
                    int resId = resolveDrawableRes(res, drawableName);

                    // Items whose drawable resolves to id 0 are skipped entirely.
                    if (resId != 0) {
                        IconEntry entry = new IconEntry(this, resId);
                        allCategory.addEntry(entry);
                        if (category != null) {
                            category.addEntry(entry);
                        }
                    }
                }
            }
            // Only allCategory is sorted by name; the other categories keep the XML order.
            allCategory.sortEntries(entryNameComparator);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, including a missing pack, the result is empty, without even the
            // all-icons category.
            return java.util.Collections.emptyList();
        }
        return categories;
    }

    public String getPackageName() {
        return packageName;
    }
}
