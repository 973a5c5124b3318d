/*
 * Shows the full weather screen: current conditions, an hourly strip, a daily list and a set of
 * detail values. onCreate builds the views and a WeatherManager whose callback passes
 * LastWeatherData to showWeatherData. onStart either asks for location permission or calls
 * checkGPS, and the permission and activity result handlers carry that flow on through checkGPS or
 * getAddress. showWeatherData refills the two lists shared with the adapters and writes formatted
 * values into the text views, while isNight and the hour helpers turn Unix seconds into local
 * clock times.
 */
package com.dranelio.ios15.weatherapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.modelcustom.Daily;
import com.dranelio.ios15.weatherapp.modelcustom.Hourly;
import com.dranelio.ios15.weatherapp.modelcustom.LastWeatherData;
import com.dranelio.ios15.weatherapp.modelcustom.OpenWeatherModel;
import com.senju.ios.iphone.ilauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class WeatherDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = WeatherDetailActivity.class.getSimpleName();
    private TextView description;
    private TextView city;
    private TextView temperature;
    private TextView tvTodayTemperature;
    private RelativeLayout llBackground;
    /**
     * The WeatherColumnAdapter holds this same instance, so showWeatherData clears and refills it
     * rather than replacing it, or the adapter would keep showing the old list.
     */
    private final ArrayList<Hourly> mHourlyList = new ArrayList<>();
    /**
     * The WeatherRowAdapter shares this instance in the same way, and it is refilled in place for
     * the same reason.
     */
    private final ArrayList<Daily> mDailyList = new ArrayList<>();
    private WeatherColumnAdapter mColumnAdapter;
    private WeatherRowAdapter mRowAdapter;
    private LinearLayout mWeatherDetailContainer;
    private WeatherManager mWeatherManager;
    private TextView detailWeather;

    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvCloudiness;
    private TextView tvHumidity;
    private TextView tvPrecipitation;
    private TextView tvWind;
    private TextView tvVisibility;
    private TextView tvFeelLike;
    private TextView tvPressure;
    private TextView tvUVIndex;
    private TextView tvDetailLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags and transparent bar colours let the layout draw edge to edge under the
        // status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_weather_detail);

        // initView runs before the WeatherManager exists, so the views and adapters that
        // showWeatherData writes to are ready before any callback can reach them.
        initView();


        mWeatherManager = new WeatherManager(this, lastWeatherData -> {
            // With no data the screen is left as it was, so on a first load the detail container
            // stays hidden.
            if (lastWeatherData == null) {
                Log.i(TAG, getResources().getString(R.string.no_internet_connection_to_get_weather));
            } else {
                showWeatherData(lastWeatherData);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible, so the permission check or GPS
        // check repeats whenever the user comes back to this screen.
        if (!AppUtils.hasLocationPermission(this)) {
            AppUtils.requestLocationPermission(this);
        } else {
            mWeatherManager.checkGPS();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 667) {
            // Precise or approximate location is enough. A cancelled request, with an empty array,
            // grants neither and counts as denial.
            if (!AppUtils.hasLocationPermission(this)) {
                // Once the system will no longer show a rationale for either permission, as after
                // a permanent denial, only the app settings screen can grant it; otherwise the
                // request is simply made again.
                final DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        AppUtils.openAppSettings(getApplicationContext());
                    } else {
                        AppUtils.requestLocationPermission(this);
                    }
                };

                // The dialog cannot be dismissed, so the only way out is OK, which always leads to
                // either the settings screen or a new permission request.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission_required)
                        .setMessage(R.string.weather_permission)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setCancelable(false)
                        .show();
            } else {
                mWeatherManager.checkGPS();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 16 with RESULT_OK moves on to getAddress; a cancelled result or any
        // other code is ignored.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                mWeatherManager.getAddress();
            }
        }
    }

    private void initView() {

        // On tablets the background view gets 43 dp of bottom padding.
        if (AppUtils.isTablet(getResources())) {
            findViewById(R.id.ll_background_weather).setPadding(0, 0, 0, AppUtils.dpToPx(43, this));
        }
        // A tap on this view goes to onClick, which opens the weather provider's website.
        findViewById(R.id.ll_yahoo).setOnClickListener(this);


        llBackground = findViewById(R.id.ll_background_weather);
        city = findViewById(R.id.locationAddress);
        description = findViewById(R.id.locationDecrition);
        temperature = findViewById(R.id.locationTemp);
        tvTodayTemperature = findViewById(R.id.todayTemperature);
        detailWeather = findViewById(R.id.tv_detail_weather);

        tvSunrise = findViewById(R.id.tvSunrise);
        tvSunset = findViewById(R.id.tvSunset);
        tvFeelLike = findViewById(R.id.tvFeelLike);
        tvHumidity = findViewById(R.id.tvHumidity);
        tvWind = findViewById(R.id.tvWind);
        tvVisibility = findViewById(R.id.tvVisibility);
        tvPrecipitation = findViewById(R.id.tvPrecipitation);
        tvPressure = findViewById(R.id.tvPressure);
        tvUVIndex = findViewById(R.id.tvUvIndex);
        tvCloudiness = findViewById(R.id.tvCloudiness);
        tvDetailLocation = findViewById(R.id.tv_detail_location);

        mWeatherDetailContainer = findViewById(R.id.weather_detail_container);
        // The container stays hidden until showWeatherData has received a complete model.
        mWeatherDetailContainer.setVisibility(View.GONE);

        RecyclerView colRecyclerView = findViewById(R.id.weather_recycler_view_colume);
        mColumnAdapter = new WeatherColumnAdapter(this, mHourlyList);
        // Hourly items scroll sideways in a single row.
        colRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colRecyclerView.setAdapter(mColumnAdapter);

        RecyclerView rowRecyclerView = findViewById(R.id.weather_recycler_view_row);
        // Nested scrolling is off, and a one-span vertical grid acts as a plain single-column list
        // for the daily rows.
        rowRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        glm.setOrientation(GridLayoutManager.VERTICAL);
        rowRecyclerView.setLayoutManager(glm);
        mRowAdapter = new WeatherRowAdapter(this, mDailyList);
        rowRecyclerView.setAdapter(mRowAdapter);
    }

    /**
     * Maps a wind bearing to one of 16 points. Each sector is 22.5° wide and is shifted back by
     * 11.25° so that each point sits in the middle of its sector. For example, 0° becomes 348.75
     * after the shift, which gives index 15, "N"; 90° gives 78.75 / 22.5 = 3.5, index 3, "E"; and
     * 20° gives 8.75 / 22.5, index 0, "NNE".
     */
    private String degreesToCardinalDetailed(final int degree) {
        final String[] cardinals = {"NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};
        final int arraySize = cardinals.length;
        final double size = 360.0 / arraySize;
        final double offset = size / 2;
        // Normalise into [0, 360) so that angles just below the offset map to "N"
        final int index = (int) (((((degree - offset) % 360.0) + 360.0) % 360.0) / size);

        return cardinals[index];
    }

    /**
     * The current time, sunrise and sunset are each formatted to the same minute pattern and
     * parsed back, so seconds drop out of the comparison. With sunrise at 06:10 and sunset at
     * 19:45, 20:00 and 05:00 count as night and 12:00 as day. The exact sunset minute is neither
     * after nor before, so it counts as day. Any parse failure is only printed and returns false,
     * which means day.
     */
    public static boolean isNight(long sunrise, long sunset) {
        boolean isNight = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        try {
            Date currentDate = format.parse(format.format(new Date()));
            Date dateSunrise = format.parse(getDate(sunrise));
            Date dateSunset = format.parse(getDate(sunset));
            isNight = currentDate.after(dateSunset) || currentDate.before(dateSunrise);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNight;
    }

    /**
     * Unix seconds are multiplied by 1000 for Calendar and rendered in the device's default time
     * zone, in the same pattern isNight parses.
     */
    private static String getDate(long seconds) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(seconds * 1000);
        return DateFormat.format("yyyy-MM-dd kk:mm", calendar).toString();
    }

    /**
     * The "kk" pattern counts hours from 1 to 24, so a time just after midnight shows as 24:xx,
     * not 00:xx.
     */
    private String getHour(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        String date = DateFormat.format("kk:mm", calendar).toString();
        return date;
    }

    @SuppressLint({"CheckResult", "DefaultLocale"})
    private void showWeatherData(LastWeatherData weatherCustomModel) {
        OpenWeatherModel weatherModel = weatherCustomModel.getOpenWeatherModel();
        try {
            // All three sections must be present or nothing on the screen changes. Any exception
            // further down, such as an empty weather or daily list, is caught and logged instead.
            if (weatherModel.getCurrent() != null && weatherModel.getDaily() != null && weatherModel.getHourly() != null) {

                final String cityName = weatherCustomModel.getCity();
                final String currentAddress = String.format(getResources().getString(R.string.str_weather_for_detail_location), weatherCustomModel.getSubLocation());
                // The container becomes visible before the first list access, so an exception
                // after this point leaves it visible with only the fields set so far.
                mWeatherDetailContainer.setVisibility(View.VISIBLE);
                final String descriptionWeather = weatherModel.getCurrent().getWeather().get(0).getDescription();
                final float min = weatherModel.getDaily().get(0).getDailyTemp().getMin();
                final float max = weatherModel.getDaily().get(0).getDailyTemp().getMax();
                final float temp = weatherModel.getCurrent().getTemp();

                int idBackground;
                // Storm or rain is checked before snow, so a description containing both "rain"
                // and "snow" gets the storm background. Time of day only decides when neither word
                // appears.
                if (descriptionWeather.toLowerCase().contains("storm") || descriptionWeather.toLowerCase().contains("rain")) {
                    idBackground = R.drawable.weather_storm_background;
                } else if (descriptionWeather.toLowerCase().contains("snow")) {
                    idBackground = R.drawable.weather_snow_background;
                } else if (isNight(weatherModel.getCurrent().getSunrise(), weatherModel.getCurrent().getSunset())) {
                    idBackground = R.drawable.weather_night_background;
                } else {
                    idBackground = R.drawable.weather_sunny_background;
                }

                setBackground(idBackground);
                this.temperature.setText(String.format("%.0f%s", temp, Constants.TEMP));
                this.city.setText(cityName);
                this.description.setText(AppUtils.capitalizeFirst(descriptionWeather));
                this.tvTodayTemperature.setText(String.format("H:%.0f%s   L:%.0f%s", max, Constants.TEMP, min, Constants.TEMP));

                // Both lists are cleared before being refilled, so repeated callbacks replace the
                // rows rather than appending duplicates.
                mHourlyList.clear();
                mHourlyList.addAll(weatherModel.getHourly());
                mColumnAdapter.notifyDataSetChanged();

                mDailyList.clear();
                mDailyList.addAll(weatherModel.getDaily());
                mRowAdapter.notifyDataSetChanged();

                final String detailText = String.format(getResources().getString(R.string.detail_weather), descriptionWeather, temp, Constants.TEMP, max, Constants.TEMP);
                this.detailWeather.setText(detailText);

                tvSunrise.setText(getHour(weatherModel.getCurrent().getSunrise()));
                tvSunset.setText(getHour(weatherModel.getCurrent().getSunset()));
                tvCloudiness.setText(String.format("%d%%", weatherModel.getCurrent().getClouds()));
                tvHumidity.setText(String.format("%d%%", weatherModel.getCurrent().getHumidity()));
                // A missing rain block or a missing one-hour value shows a fixed "0.0 mm", while
                // measured values use two decimals, for example "1.25 mm".
                tvPrecipitation.setText(
                        weatherModel.getCurrent().getRain() != null && weatherModel.getCurrent().getRain().getRain1h() != null
                                ? String.format("%.2f mm", weatherModel.getCurrent().getRain().getRain1h())
                                : "0.0 mm"
                );
                String wDirection = degreesToCardinalDetailed(weatherModel.getCurrent().getWindDeg());
                // With the Celsius unit the speed is multiplied by 3.6 and labelled km/h, so 5
                // becomes "18 km/h". Otherwise the raw value is shown as mph.
                if (AppUtils.getPreferences(getApplicationContext()).getWeatherUnit().equals(Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
                    tvWind.setText(String.format("%s %.0f km/h", wDirection, weatherModel.getCurrent().getWindSpeed() * 3.6));
                } else {
                    tvWind.setText(String.format("%s %.0f mph", wDirection, weatherModel.getCurrent().getWindSpeed()));
                }

                tvPressure.setText(String.format("%d hPa", weatherModel.getCurrent().getPressure()));
                // Visibility is divided by 1000 for kilometres, so 10000 is shown as "10.0 km".
                tvVisibility.setText(String.format("%.1f km", weatherModel.getCurrent().getVisibility() / 1000f));
                tvFeelLike.setText(String.format("%.0f%s", weatherModel.getCurrent().getFeelsLike(), Constants.TEMP));
                tvUVIndex.setText(String.format("%.0f", weatherModel.getCurrent().getUvi()));
                tvDetailLocation.setText(currentAddress);

            }
        } catch (Exception e) {
            Log.e(TAG, "Error method showWeatherData :" + e.getMessage());
        }
    }

    /**
     * Glide loads the drawable asynchronously and tied to this activity's lifecycle. Because
     * onLoadCleared does nothing, the last background set stays on the view even after Glide
     * clears the request.
     */
    private void setBackground(int idBackground) {
        Glide.with(this).load(idBackground).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                llBackground.setBackground(resource);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the ll_yahoo view is registered with this listener. A tap on it starts an
        // ACTION_VIEW intent so the system browser opens the provider's site.
        if (v.getId() == R.id.ll_yahoo) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://openweathermap.org")));
        }
    }
}
