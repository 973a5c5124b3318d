/*
 * One row of the widget settings list: an id, title, optional icon and widget type, with -1
 * marking the header. No setters exist; the copy constructor makes a new object with the same
 * field values, sharing the same Drawable.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class WidgetItem implements Serializable {
    private String title;
    private Drawable icon;
    private int id;
    private int widgetType;

    public WidgetItem(int id, String title, Drawable icon, int widgetType) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.widgetType = widgetType;
    }

    public WidgetItem(WidgetItem widgetItem) {
        this.id = widgetItem.id;
        this.title = widgetItem.title;
        this.icon = widgetItem.icon;
        this.widgetType = widgetItem.widgetType;
    }
    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getWidgetType() {
        return widgetType;
    }
}
