/*
 * A plain holder that keeps the widget list by reference, so later changes to that list show here;
 * sectionName stays null until a caller sets it.
 */
package com.dranelio.ios15.widget;

import java.util.ArrayList;

import model.PackageInfo;
import model.WidgetItem;

/**
 * One app's row in the widget picker: the app and its widgets.
 */
public class WidgetSection {
    public final PackageInfo packageInfo;
    public final ArrayList<WidgetItem> widgets;
    public String sectionName;

    public WidgetSection(PackageInfo packageInfo, ArrayList<WidgetItem> widgets) {
        this.packageInfo = packageInfo;
        this.widgets = widgets;
    }
}
