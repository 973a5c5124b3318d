/*
 * Turns the stored widget order, a list of integer codes, into rows for the settings screen and
 * back again. loadWidgets makes a titled row with an icon for each code 0 to 5, an icon-less
 * header for -1, and drops any other code. saveWidgetOrder writes each item's widget type in list
 * order, so the header's -1 is saved too and marks where LeftPageView stops adding widgets. Both
 * go through AppUtils preferences.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import android.content.Context;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

public class WidgetRepository {
    /**
     * One shared list: each loadWidgets call clears and refills this same object and returns it,
     * so a list from an earlier call changes with the next load.
     */
    private static ArrayList<WidgetItem> cachedWidgets = new ArrayList<>();

    /**
     * Codes as LeftPageView reads them: 0 weather, 1 suggestion, 2 favorites, 3 calendar, 4 lunar
     * calendar, 5 battery. With -1 third, weather and suggestion appear on the page and the other
     * four are listed as hidden.
     */
    public static ArrayList<Integer> defaultOrder = new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(-1);
            add(2);
            add(3);
            add(4);
            add(5);
        }
    };

    public static ArrayList<WidgetItem> loadWidgets(Context context) {
        if (cachedWidgets == null) {
            cachedWidgets = new ArrayList<>();
        }
        cachedWidgets.clear();
        ArrayList<Integer> widgetOrder = AppUtils.getPreferences(context).getWidgetOrder();
        for (int i = 0; i < widgetOrder.size(); i++) {
            // The first constructor argument is an id that differs from the widget type, for
            // example 4 for favorites with type 2 and 3 for the header; saving reads only the
            // type.
            switch (widgetOrder.get(i)) {
                case 0:
                    cachedWidgets.add(
                            new WidgetItem(
                                    1,
                                    context.getResources().getString(R.string.pref_weather_title),
                                    context.getResources().getDrawable(R.drawable.ic_widget_weather),
                                    0
                            )
                    );
                    break;
                case 1:
                    cachedWidgets.add(
                            new WidgetItem(
                                    2,
                                    context.getResources().getString(R.string.title_suggestion),
                                    context.getResources().getDrawable(R.drawable.ic_widget_suggestion),
                                    1
                            )
                    );
                    break;
                case 2:
                    cachedWidgets.add(
                            new WidgetItem(
                                    4,
                                    context.getResources().getString(R.string.title_favorites),
                                    context.getResources().getDrawable(R.drawable.ic_widget_favorites),
                                    2
                            )
                    );
                    break;
                case 3:
                    cachedWidgets.add(
                            new WidgetItem(5,
                                    context.getResources().getString(R.string.title_calendar_widget),
                                    context.getResources().getDrawable(R.drawable.ic_widget_calendar),
                                    3
                            )
                    );
                    break;
                case 4:
                    cachedWidgets.add(
                            new WidgetItem(6,
                                    context.getResources().getString(R.string.title_lunar_calendar),
                                    context.getResources().getDrawable(R.drawable.lunar_calendar),
                                    4
                            )
                    );
                    break;
                case 5:
                    cachedWidgets.add(
                            new WidgetItem(7,
                                    context.getResources().getString(R.string.title_battery),
                                    context.getResources().getDrawable(R.drawable.ic_widget_battery),
                                    5
                            )
                    );

                    break;
                case -1:
                    cachedWidgets.add(
                            new WidgetItem(3,
                                    context.getResources().getString(R.string.more_widget),
                                    null,
                                    -1
                            )
                    );
                    break;
                // Unknown codes are dropped, so saving afterwards removes them from the stored
                // order.
                default:
            }
        }
        return cachedWidgets;
    }

    /**
     * Rows [weather, header, suggestion, favorites] are saved as [0,-1,1,2], so LeftPageView then
     * shows only weather.
     */
    public static void saveWidgetOrder(Context context, ArrayList<WidgetItem> widgetItems) {
        ArrayList<Integer> widgetOrder = new ArrayList<>();
        for (WidgetItem item : widgetItems) {
            widgetOrder.add(item.getWidgetType());
        }
        AppUtils.getPreferences(context).setWidgetOrder(widgetOrder);
    }
}
