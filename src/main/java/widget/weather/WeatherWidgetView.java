/*
 * A launcher widget card that shows the current weather, the day's temperature range, humidity and
 * an expandable grid of upcoming hourly forecasts over a blurred background. The WeatherManager
 * created in initViews delivers LastWeatherData through a callback; handleWeatherData drops null
 * results, and updateWeatherUi fills the text views, refills the shared hourlyItems list and
 * notifies the forecast adapter. Each layout pass posts positionUpdater, which works out the
 * card's window position and hands it, with the horizontal offset, to the BlurDrawable; setOffset
 * and setWindowY feed the same path. Whether the forecast panel is expanded is stored in launcher
 * preferences and toggled by the more button.
 */
package widget.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.dranelio.ios15.weatherapp.WeatherDetailActivity;
import com.dranelio.ios15.weatherapp.WeatherManager;
import com.dranelio.ios15.weatherapp.WeatherYahooIconProvider;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.modelcustom.Hourly;
import com.dranelio.ios15.weatherapp.modelcustom.LastWeatherData;
import com.dranelio.ios15.weatherapp.modelcustom.OpenWeatherModel;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

import spotlight.BlurDrawable;
import theme.ThemeUtil;

public class WeatherWidgetView extends FrameLayout implements View.OnClickListener {
    /**
     * Serves both as the grid's column count and as the most hourly entries shown, so the
     * forecasts fit in one row.
     */
    private static int hourlySpanCount = 6;

    /**
     * This same instance is handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private final ArrayList<Hourly> hourlyItems = new ArrayList<>();

    private LinearLayout blurLayout;
    private RelativeLayout noPermissionLayout;
    private LinearLayout weatherLayout;
    private TextView cityText;
    private TextView descriptionText;
    private TextView temperatureText;
    private TextView temperatureRangeText;
    private ImageView moreButton;
    private RecyclerView moreWeatherList;
    private LinearLayout moreWeatherLayout;
    private ImageView weatherIcon;
    private TextView humidityText;
    private WeatherForecastAdapter forecastAdapter;
    private Launcher launcher;
    private WeatherYahooIconProvider iconProvider;
    /**
     * windowX, windowY and offset are the inputs that updateBlur passes to the blur drawable.
     */
    private int windowX;
    private int windowY;
    private float offset;

    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable backgroundDrawable;

    /**
     * Adds up getLeft of blurLayout and of each ancestor until LauncherRootView is reached, not
     * counting the root itself, which gives X relative to that root; for example a left of 16
     * inside a parent at 24 that sits directly in the root gives 40. The loop also stops at a null
     * parent.
     */
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            View view = blurLayout;
            int globalX = 0;
            while (!(view instanceof LauncherRootView) && view != null) {
                globalX += view.getLeft();
                view = (View) view.getParent();
            }
            windowX = globalX;
            windowY = AppUtils.getViewLocation(blurLayout).y;
            updateBlur();
        }
    };
    private WeatherManager weatherManager;

    public WeatherWidgetView(Context context) {
        this(context, null);
    }

    public WeatherWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the XML root's layout attributes are not applied; addView
        // at the end attaches it with FrameLayout's default params.
        View rootView = inflate(context, R.layout.widget_weather, null);
        launcher = Launcher.getLauncher(context);
        iconProvider = new WeatherYahooIconProvider(context);

        // The callback can arrive at any later time and always goes through handleWeatherData.
        weatherManager = new WeatherManager(launcher, data -> {
            handleWeatherData(context, data);
        });

        blurLayout = rootView.findViewById(R.id.blur_background);
        backgroundDrawable = launcher.getBlurProvider().createDrawable();
        blurLayout.setBackground(backgroundDrawable);

        noPermissionLayout = rootView.findViewById(R.id.ll_weather_no_permission);
        noPermissionLayout.setOnClickListener(this);
        moreButton = rootView.findViewById(R.id.tvShowMore);
        moreButton.setOnClickListener(this);
        weatherLayout = rootView.findViewById(R.id.ll_weather_view);
        weatherLayout.setOnClickListener(this);
        weatherIcon = rootView.findViewById(R.id.icon_weather);
        cityText = rootView.findViewById(R.id.tv_city);
        descriptionText = rootView.findViewById(R.id.description);
        humidityText = rootView.findViewById(R.id.humidity);
        temperatureText = rootView.findViewById(R.id.temperature);
        temperatureRangeText = rootView.findViewById(R.id.temperatureRange);
        moreWeatherLayout = rootView.findViewById(R.id.ll_more_weather);
        moreWeatherList = rootView.findViewById(R.id.recycler_view_more_weather);
        // A rotation of 90 marks the expanded state, matching the arrow state that rotateArrow
        // works from in onClick.
        moreButton.setRotation(AppUtils.getPreferences(launcher).isWeatherExpanded() ? 90 : 0);
        moreWeatherLayout.setVisibility(AppUtils.getPreferences(launcher).isWeatherExpanded() ? View.VISIBLE : View.GONE);

        forecastAdapter = new WeatherForecastAdapter(launcher, hourlyItems);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), hourlySpanCount);
        moreWeatherList.setLayoutManager(layoutManager);
        // Keeps the grid out of nested scrolling with its scrolling parent.
        moreWeatherList.setNestedScrollingEnabled(false);
        moreWeatherList.setAdapter(forecastAdapter);

        // Runs only after the lookups above, because applyTextColors colours the text fields
        // stored in them.
        applyTextColors(rootView);
        // Shows a fixed placeholder icon until real data arrives.
        setWeatherIcon("03d");
        addView(rootView);
    }

    private void handleWeatherData(Context context, LastWeatherData lastWeatherData) {
        // A null result means no data: it is logged and the UI keeps whatever it last showed.
        if (lastWeatherData == null) {
            Log.i("WeatherWidget", context.getResources().getString(R.string.no_internet_connection_to_get_weather));
            return;
        }
        updateWeatherUi(lastWeatherData);
    }

    @SuppressLint("DefaultLocale")
    private void updateWeatherUi(LastWeatherData lastWeatherData) {
        OpenWeatherModel openWeatherModel = lastWeatherData.getOpenWeatherModel();
        // A null or empty part of the model throws and is caught here; views set before the
        // failing step keep their new values and later views keep their old ones.
        try {

            temperatureText.setText(String.format("%.0f%s", openWeatherModel.getCurrent().getTemp(), Constants.TEMP));
            cityText.setText(lastWeatherData.getCity());
            String description = openWeatherModel.getCurrent().getWeather().get(0).getDescription();
            descriptionText.setText(AppUtils.capitalizeFirst(description));
            // The minimum and maximum come from the first daily entry, so 12.4 and 19.6 show as 12
            // and 20, each followed by Constants.TEMP.
            temperatureRangeText.setText(String.format("%.0f%s / %.0f%s",
                    openWeatherModel.getDaily().get(0).getDailyTemp().getMin(),
                    Constants.TEMP,
                    openWeatherModel.getDaily().get(0).getDailyTemp().getMax(),
                    Constants.TEMP));
            // "%%" writes a literal percent sign after the humidity value.
            humidityText.setText(String.format("%s: %s%%", launcher.getString(R.string.humidity), openWeatherModel.getCurrent().getHumidity()));
            setWeatherIcon(openWeatherModel.getCurrent().getWeather().get(0).getIcon());
            hourlyItems.clear();
            // Starts at index 1, skipping the first hourly entry, and stops after hourlySpanCount
            // items: with 48 entries it takes indices 1 to 6, with 4 it takes 1 to 3, and with 1
            // it takes none.
            for (int i = 1; i <= Math.min(hourlySpanCount, openWeatherModel.getHourly().size() - 1); i++) {
                hourlyItems.add(openWeatherModel.getHourly().get(i));
            }

            // Update the forecast adapter
            forecastAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("WeatherWidget", "Error method updateWeatherUi :" + e.getMessage());
        }
    }

    /**
     * Casts without checking, so it relies on the blur provider's drawable being a BlurDrawable; X
     * is shifted left by offset.
     */
    private void updateBlur() {
        ((BlurDrawable) backgroundDrawable).setPositionY(windowY);
        ((BlurDrawable) backgroundDrawable).setPositionX(windowX - offset);
    }

    @SuppressLint("CheckResult")
    private void setWeatherIcon(String iconCode) {
        int iconResId = iconProvider.getIcon(iconCode);

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // The main icon is decoded at 56dp square, in pixels for the launcher's density.
        requestOptions.override(AppUtils.dpToPx(56, launcher), AppUtils.dpToPx(56, launcher));
        Glide.with(launcher).load(iconResId).apply(requestOptions).into(weatherIcon);
    }

    /**
     * The value kept in textColorRes is a resolved colour, not a resource id; the arrow gets its
     * own matching tint through a colour filter.
     */
    public void applyTextColors(View rootView) {
        int textColorRes;
        if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
            textColorRes = launcher.getResources().getColor(R.color.widget_text_on_dark);
            moreButton.setColorFilter(getResources().getColor(R.color.widget_arrow_on_dark), PorterDuff.Mode.SRC_ATOP);
        } else {
            textColorRes = launcher.getResources().getColor(R.color.widget_text_on_light);
            moreButton.setColorFilter(getResources().getColor(R.color.widget_arrow_on_light), PorterDuff.Mode.SRC_ATOP);
        }

        ((TextView) rootView.findViewById(R.id.widget_title)).setTextColor(textColorRes);
        ((TextView) rootView.findViewById(R.id.tv_no_permission_title)).setTextColor(textColorRes);
        cityText.setTextColor(textColorRes);
        descriptionText.setTextColor(textColorRes);
        humidityText.setTextColor(textColorRes);
        temperatureText.setTextColor(textColorRes);
        temperatureRangeText.setTextColor(textColorRes);
    }

    /**
     * With location permission it shows the weather views and asks WeatherManager to check GPS;
     * without it, it shows the prompt, and tapping the prompt requests permission.
     */
    public void refreshWeatherVisibility() {
        if (AppUtils.hasLocationPermission(launcher)) {
            noPermissionLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            weatherManager.checkGPS();
        } else {
            noPermissionLayout.setVisibility(View.VISIBLE);
            weatherLayout.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }
    }

    public void getAddress() {
        weatherManager.getAddress();
    }

    /**
     * A horizontal shift that is subtracted from windowX and applied straight away.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        updateBlur();
    }

    public void setWindowY(int windowY) {
        this.windowY = windowY;
        updateBlur();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening starts on attach and stops on detach, so the drawable only follows blur
        // updates while the card is in a window.
        if (backgroundDrawable instanceof BlurDrawable) {
            ((BlurDrawable) backgroundDrawable).startListening();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weather_no_permission:
                AppUtils.requestLocationPermission(launcher);
                break;

            case R.id.ll_weather_view:
                Intent intent = new Intent(launcher, WeatherDetailActivity.class);
                // Needed because the activity is started from a widget view, with a new task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.startActivity(intent);
                break;

            case R.id.tvShowMore:
                // The arrow is rotated from the state before the toggle; the preference is then
                // flipped, and its new value chooses between expand and collapse.
                AppUtils.rotateArrow(moreButton, AppUtils.getPreferences(launcher).isWeatherExpanded());
                AppUtils.getPreferences(launcher).setWeatherExpanded(!AppUtils.getPreferences(launcher).isWeatherExpanded());
                if (AppUtils.getPreferences(launcher).isWeatherExpanded()) {
                    AppUtils.expand(moreWeatherLayout);
                } else {
                    AppUtils.collapse(moreWeatherLayout);
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundDrawable instanceof BlurDrawable) {
            ((BlurDrawable) backgroundDrawable).stopListening();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posting defers the position calculation until the current layout pass has finished, so
        // the ancestors' positions are final.
        post(positionUpdater);
    }
}
