/*
 * Turns an icon pack's appfilter resource into an IconPackLoader. load gets the pack's XML through
 * getXmlParser and makes one pass over its start tags. It gathers the per-component mappings, the
 * distinct drawable names in first-seen order, the three mask images and a scale, then passes them
 * all to the loader's constructor. A missing package or resource, or any error met while reading,
 * yields null rather than a partly filled loader.
 */
package com.dranelio.ios15.iconpack;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.ArrayMap;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an icon pack's appfilter.xml: which drawable stands for which component, the calendar
 * prefixes, the iconback/iconmask/iconupon images and the scale.
 */
public class IconPackParser {

    /** What a pack gives one component: a drawable, or a calendar prefix (prefix + day of month). */
    public static class IconPackMapping {
        /**
         * Stays null until an item tag names a drawable; a later item for the same component
         * replaces it.
         */
        public String drawableName;
        /**
         * The calendar tag's prefix attribute as given, or null when the tag has none.
         */
        public String calendarPrefix;
    }

    /**
     * The pack's loader, or null when the package is not installed or has no appfilter.xml.
     */
    public static IconPackLoader load(Context context, String packageName) {
        Map<String, IconPackMapping> mappings = new ArrayMap<>();
        List<String> names = new ArrayList<>();
        String iconBack = null, iconMask = null, iconUpon = null;
        float scale = 1f;
        try {
            // Throws NameNotFoundException for a package that is not installed, and the catch
            // below turns that into null.
            XmlPullParser parser = getXmlParser(context, packageName, "appfilter");
            if (parser == null) {
                return null;
            }
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Read for every tag but used only by item and calendar, which are both skipped
                // when the attribute is absent.
                String component = parser.getAttributeValue(null, "component");
                switch (parser.getName()) {
                    case "item":
                        String drawable = parser.getAttributeValue(null, "drawable");
                        if (component != null && drawable != null) {
                            mapping(mappings, component).drawableName = drawable;
                            // Each name is kept once, even when several components share the same
                            // drawable.
                            if (!names.contains(drawable)) {
                                names.add(drawable);
                            }
                        }
                        break;
                    case "calendar":
                        if (component != null) {
                            mapping(mappings, component).calendarPrefix = parser.getAttributeValue(null, "prefix");
                        }
                        break;
                    case "iconback":
                        // With several iconback tags the last one wins; iconmask and iconupon work
                        // the same way.
                        iconBack = parser.getAttributeValue(null, "img1");
                        break;
                    case "iconmask":
                        iconMask = parser.getAttributeValue(null, "img1");
                        break;
                    case "iconupon":
                        iconUpon = parser.getAttributeValue(null, "img1");
                        break;
                    case "scale":
                        // A missing or non-numeric factor throws here, which fails the whole load
                        // through the catch.
                        scale = Float.parseFloat(parser.getAttributeValue(null, "factor"));
                        break;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return new IconPackLoader(mappings, context, packageName, iconBack, iconMask, iconUpon, scale, names);
    }

    /**
     * Get-or-create, so item and calendar tags for one component fill the same mapping in either
     * order.
     */
    private static IconPackMapping mapping(Map<String, IconPackMapping> mappings, String component) {
        IconPackMapping mapping = mappings.get(component);
        if (mapping == null) {
            mapping = new IconPackMapping();
            mappings.put(component, mapping);
        }
        return mapping;
    }

    /**
     * The pack's res/xml/&lt;name&gt;.xml, or null when it has none.
     */
    public static XmlPullParser getXmlParser(Context context, String packageName, String name) throws PackageManager.NameNotFoundException {
        Resources res = context.getPackageManager().getResourcesForApplication(packageName);
        int id = res.getIdentifier(name, "xml", packageName);
        // getIdentifier returns 0 when the pack has no xml resource by that name, hence the null.
        return id != 0 ? res.getXml(id) : null;
    }
}
