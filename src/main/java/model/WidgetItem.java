/*
 * Reads the label and owning profile from the provider info once, at construction, through the
 * given PackageManager. Later reads of label and user need no PackageManager.
 */
package model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

/**
 * One app widget that the picker offers: its provider, label and user.
 */
public class WidgetItem {
    public final AppWidgetProviderInfo widgetInfo;
    public final String label;
    public final UserHandle user;

    public WidgetItem(AppWidgetProviderInfo widgetInfo, PackageManager pm) {
        this.widgetInfo = widgetInfo;
        this.label = widgetInfo.loadLabel(pm);
        this.user = widgetInfo.getProfile();
    }
}
