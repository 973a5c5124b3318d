/*
 * Builds a scrollable page of widgets from the saved widget order, placing each chosen widget
 * followed by a divider and ending with the edit widget. init inflates the layout, creates each
 * widget instance once, hooks scrolling so shown widgets learn their on-screen Y position, then
 * calls refreshWidgets to fill the container. refreshWidgets can run again later to rebuild the
 * list from preferences, reusing the same instances. As a launcher page listener it reloads shown
 * widgets when the page appears. setScrollOffset forwards a page offset to the search widget and
 * to each shown widget.
 */
package com.dranelio.ios15.widgetcustom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

import app.calendarwidget.CalendarWidgetView;
import favorites.FavoriteContactsWidget;
import lunar.LunarCalendarWidget;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import suggestion.SuggestionWidget;
import widget.weather.WeatherWidgetView;

public class LeftPageView extends FrameLayout implements Launcher.LauncherPageListener {

    /**
     * Taken from the inflated layout, while the others are created in init; setScrollOffset uses
     * it without a null check, so the layout must contain it.
     */
    private SearchWidget searchWidget;
    private WeatherWidgetView weatherWidget;
    private SuggestionWidget suggestionWidget;
    private FavoriteContactsWidget favoriteContactsWidget;
    private CalendarWidgetView calendarWidget;
    private LunarCalendarWidget lunarCalendarWidget;
    private BatteryWidget batteryWidget;
    private EditWidget editWidget;
    private LinearLayout container;
    private Launcher launcher;

    /**
     * While true, onPageShown skips the weather refresh; onPageReset clears it. refreshWidgets and
     * refreshWeatherWidget ignore it.
     */
    private boolean userCanceledEnableLocation = false;


    public LeftPageView(Context context) {
        this(context, null);
    }

    public LeftPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once per instance and the widget fields are set
     * before anything else uses them.
     */
    public LeftPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Each widget is followed by a divider; refreshWidgets adds each after those before it.
    private void addWidgetAt(View view, int position) {
        container.addView(view, position);
        // The divider is appended at the end, so it sits right after the view only when position
        // is the current child count, as in every call in this class.
        container.addView(new DividerWidget(launcher));
    }
    private void init(Context context) {
        // With a null root the tree is detached; addView at the end of init attaches it after the
        // container is already filled.
        View v = FrameLayout.inflate(context, R.layout.custom_left_page, null);
        // Must be set before refreshWidgets, because dividers are built with it and the widget
        // order is read through its preferences.
        launcher = Launcher.getLauncher(context);
        ScrollView scrollView = v.findViewById(R.id.left_page_scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        container = v.findViewById(R.id.left_page_container);

        searchWidget = v.findViewById(R.id.widget_search);
        weatherWidget = new WeatherWidgetView(context);
        suggestionWidget = new SuggestionWidget(context);
        favoriteContactsWidget = new FavoriteContactsWidget(context);
        calendarWidget = new CalendarWidgetView(context);
        lunarCalendarWidget = new LunarCalendarWidget(context);
        batteryWidget = new BatteryWidget(context);
        editWidget = new EditWidget(context);

        // View.setOnScrollChangeListener exists from API 23; older versions fall back to the view
        // tree observer, which fires for any scroll in the window's tree, not only this scroll
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v1, scrollX, scrollY, oldScrollX, oldScrollY) -> updateWidgetOffsets());
        } else {
            scrollView.getViewTreeObserver()
                    .addOnScrollChangedListener(this::updateWidgetOffsets);
        }

        refreshWidgets();
        addView(v);
    }

    /**
     * Reads each shown widget's screen location and passes its Y to that widget. Widgets not
     * currently in the container have no parent, so isShown is false and they are skipped.
     */
    private void updateWidgetOffsets() {
        if (weatherWidget != null && weatherWidget.isShown())
            weatherWidget.setWindowY(AppUtils.getViewLocation(weatherWidget).y);
        if (favoriteContactsWidget != null && favoriteContactsWidget.isShown())
            favoriteContactsWidget.setPositionY(AppUtils.getViewLocation(favoriteContactsWidget).y);
        if (suggestionWidget != null && suggestionWidget.isShown())
            suggestionWidget.setWindowY(AppUtils.getViewLocation(suggestionWidget).y);
        if (calendarWidget != null && calendarWidget.isShown())
            calendarWidget.setViewY(AppUtils.getViewLocation(calendarWidget).y);
        if (lunarCalendarWidget != null && lunarCalendarWidget.isShown())
            lunarCalendarWidget.setWindowY(AppUtils.getViewLocation(lunarCalendarWidget).y);
        if (batteryWidget != null && batteryWidget.isShown())
            batteryWidget.setScreenY(AppUtils.getViewLocation(batteryWidget).y);
    }

    @Override
    public void onPageShown(boolean back) {
        // favoriteContactsWidget is set in init, so this check passes and the launcher is told on
        // each show.
        if (favoriteContactsWidget != null)
            launcher.onLeftPageShown();

        if (favoriteContactsWidget != null && favoriteContactsWidget.isShown())
            favoriteContactsWidget.reloadContacts();

        // Skipped after the user declined enabling location, until onPageReset.
        if (weatherWidget != null && weatherWidget.isShown() && !userCanceledEnableLocation)
            weatherWidget.refreshWeatherVisibility();

        if (calendarWidget != null && calendarWidget.isShown())
            calendarWidget.loadEvents();

        if (lunarCalendarWidget != null && lunarCalendarWidget.isShown())
            lunarCalendarWidget.goToday();
    }

    @Override
    public void onPageReset() {
        // Lets the next onPageShown refresh the weather widget again.
        userCanceledEnableLocation = false;
    }

    @Override
    public void onPageScrolled(float progress) {

    }

    @Override
    public boolean isPageSwipeEnabled() {
        return true;
    }

    /**
     * Rebuilds the container from the stored order. With the order [0,1,-1,2,3,4,5], weather and
     * suggestion are added, the loop stops at -1, then the edit widget follows: six children
     * counting dividers. Each code should appear at most once, since re-adding an instance that
     * already has a parent throws IllegalStateException.
     */
    public void refreshWidgets() {
        // Clearing first detaches the reused instances so they can be added again without that
        // exception.
        container.removeAllViews();
        ArrayList<Integer> widgetOrder = AppUtils.getPreferences(launcher).getWidgetOrder();
        boolean isWeatherWidgetUpdated = false;
        boolean isFavoriteWidgetUpdated = false;
        boolean isCalendarWidgetUpdated = false;
        boolean isLunarCalendarWidgetUpdated = false;
        for (int i = 0; i < widgetOrder.size(); i++) {
            // Widgets after the -1 marker are hidden.
            if (widgetOrder.get(i) == -1) {
                break;
            }
            switch (widgetOrder.get(i)) {
                case 0:
                    addWidgetAt(weatherWidget, container.getChildCount());
                    isWeatherWidgetUpdated = true;
                    break;
                case 1:
                    addWidgetAt(suggestionWidget, container.getChildCount());
                    break;
                case 2:
                    addWidgetAt(favoriteContactsWidget, container.getChildCount());
                    isFavoriteWidgetUpdated = true;
                    break;
                case 3:
                    addWidgetAt(calendarWidget, container.getChildCount());
                    isCalendarWidgetUpdated = true;
                    break;
                case 4:
                    addWidgetAt(lunarCalendarWidget, container.getChildCount());
                    isLunarCalendarWidgetUpdated = true;
                    break;
                case 5:
                    addWidgetAt(batteryWidget, container.getChildCount());
                    break;

                // Codes outside 0 to 5 add nothing.
                default:

            }
        }

        // Added even when the order is empty or starts with -1, so the page always has the edit
        // widget.
        addWidgetAt(editWidget, container.getChildCount());
        // Tells the edit widget whether weather is on the page.
        editWidget.setWeatherInfoTextStatus(isWeatherWidgetUpdated);
        // These reloads run after all views are added and only for widgets placed in this pass;
        // suggestion and battery get no reload here.
        if (isWeatherWidgetUpdated)
            weatherWidget.refreshWeatherVisibility();

        if (isFavoriteWidgetUpdated)
            favoriteContactsWidget.reloadContacts();

        if (isCalendarWidgetUpdated)
            calendarWidget.loadEvents();

        if (isLunarCalendarWidgetUpdated)
            lunarCalendarWidget.goToday();
    }

    public FavoriteContactsWidget getFavoriteContacts() {
        return favoriteContactsWidget;
    }

    public SuggestionWidget getSuggestionWidget() {
        return suggestionWidget;
    }

    public WeatherWidgetView getWeatherWidget() {
        return weatherWidget;
    }

    /**
     * Unlike onPageShown, this ignores isShown and the location flag.
     */
    public void refreshWeatherWidget() {
        if (weatherWidget != null)
            weatherWidget.refreshWeatherVisibility();
    }

    public void refreshCalendarWidget() {
        if (calendarWidget != null)
            calendarWidget.loadEvents();
    }

    public void refreshFavoriteContacts() {
        if (favoriteContactsWidget != null)
            favoriteContactsWidget.reloadContacts();
    }

    public void refreshSuggestionWidget() {
        if (suggestionWidget != null)
            suggestionWidget.reload();
    }

    /**
     * The search widget always gets the offset; other widgets only when they are currently shown.
     */
    public void setScrollOffset(int offsetPagePos) {
        searchWidget.setOffset(offsetPagePos);
        if (weatherWidget != null && weatherWidget.isShown()) {
            weatherWidget.setOffset(offsetPagePos);
        }
        if (favoriteContactsWidget != null && favoriteContactsWidget.isShown()) {
            favoriteContactsWidget.setScrollOffset(offsetPagePos);
        }
        if (suggestionWidget != null && suggestionWidget.isShown()) {
            suggestionWidget.setScrollOffset(offsetPagePos);
        }
        if (calendarWidget != null && calendarWidget.isShown()) {
            calendarWidget.setOffset(offsetPagePos);
        }
        if (lunarCalendarWidget != null && lunarCalendarWidget.isShown()) {
            lunarCalendarWidget.setScrollOffset(offsetPagePos);
        }
        if (batteryWidget != null && batteryWidget.isShown()) {
            batteryWidget.setOffset(offsetPagePos);
        }
    }

    /**
     * Callers set this; only onPageReset clears it.
     */
    public void setUserCanceledEnableLocation(boolean userCanceledEnableLocation) {
        this.userCanceledEnableLocation = userCanceledEnableLocation;
    }
}
