/*
 * Shows the weather settings screen with a temperature-unit row and an auto-refresh row, both
 * backed by AppUtils preferences. updateLabels fills both labels from the stored values when the
 * view is created. After that each tap handler reads the stored value, shows the label of the next
 * value and stores that value, so label and preference move together. The unit flips between the
 * Celsius and Fahrenheit constants, and the refresh interval is kept as a string and matched with
 * a switch on String.
 */
package app.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

public class WeatherSettingsFragment extends BaseFragment {
    private ConstraintLayout unitItem;
    private TextView unitValue;
    private ConstraintLayout refreshItem;
    private TextView refreshValue;

    private void updateLabels() {
        // Any stored unit other than the Celsius constant, the Fahrenheit one included, shows the
        // F label.
        if (AppUtils.getPreferences(getContext()).getWeatherUnit().equals(com.dranelio.ios15.weatherapp.locationaddress.Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
            unitValue.setText(getResources().getString(R.string.value_c));
        } else {
            unitValue.setText(getResources().getString(R.string.value_f));
        }

        // A null value here would throw from the switch; a value outside the five cases leaves
        // refreshValue with whatever text the layout gave it.
        String refreshTime = AppUtils.getPreferences(getContext()).getWeatherUpdateHours();
        switch (refreshTime) {
            // Maps "1", "3", "6", "9" and "12" to text_1 through text_5 in that order; for example
            // "9" shows text_4.
            case "9":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_4));
                break;
            case "12":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_5));
                break;
            case "6":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_3));
                break;
            case "3":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_2));
                break;
            case "1":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_1));
                break;
        }
    }

    /**
     * Toggles the unit. When Celsius is current, F is shown and the Fahrenheit constant goes to
     * setWeatherUnit. Otherwise C is shown and the Celsius constant goes there.
     */
    private void onUnitClick(View view) {
        // The current unit comes from preferences, not from unitValue's text, so repeated taps
        // always flip the stored setting.
        if (AppUtils.getPreferences(getContext()).getWeatherUnit().equals(com.dranelio.ios15.weatherapp.locationaddress.Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
            unitValue.setText(getResources().getString(R.string.value_f));
            AppUtils.getPreferences(getContext()).setWeatherUnit(com.dranelio.ios15.weatherapp.locationaddress.Constants.KEY_WEATHER_UNIT_F_DEGREE);
        } else {
            unitValue.setText(getResources().getString(R.string.value_c));
            AppUtils.getPreferences(getContext()).setWeatherUnit(com.dranelio.ios15.weatherapp.locationaddress.Constants.KEY_WEATHER_UNIT_C_DEGREE);
        }
    }

    /**
     * Steps the refresh value through the cycle 1, 3, 6, 9, 12, then back to 1. Each tap shows the
     * next value's label and passes that next value to setWeatherUpdateHours. For example, "6"
     * shows text_4 and passes "9". A value outside these five does nothing.
     */
    private void onRefreshClick(View view) {
        String refreshTime = AppUtils.getPreferences(getContext()).getWeatherUpdateHours();
        // Each case shows the label that updateLabels would show for the value it stores; for
        // example "12" shows text_1 and stores "1".
        switch (refreshTime) {
            case "3":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_3));
                AppUtils.getPreferences(getContext()).setWeatherUpdateHours("6");
                break;
            case "9":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_5));
                AppUtils.getPreferences(getContext()).setWeatherUpdateHours("12");
                break;
            case "12":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_1));
                AppUtils.getPreferences(getContext()).setWeatherUpdateHours("1");
                break;
            case "6":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_4));
                AppUtils.getPreferences(getContext()).setWeatherUpdateHours("9");
                break;
            case "1":
                refreshValue.setText(getString(R.string.weather_auto_refresh_text_2));
                AppUtils.getPreferences(getContext()).setWeatherUpdateHours("3");
                break;
        }
    }

    @Override
    public int getToolbarTitle() {
        return R.string.weather;
    }

    public static WeatherSettingsFragment newInstance() {
        WeatherSettingsFragment myFragment = new WeatherSettingsFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG::", "WeatherSettingsFragment");
        View view = inflater.inflate(R.layout.fragment_settings_ios_weather, container, false);
        prepareView();
        unitItem = view.findViewById(R.id.item_weather_unit);
        unitValue = view.findViewById(R.id.tv_weather_units_value);
        refreshItem = view.findViewById(R.id.item_refresh_time);
        refreshValue = view.findViewById(R.id.tv_refresh_time_value);
        // Runs only after unitValue and refreshValue are found, because it writes to both, and
        // before the listeners are attached, so the first tap starts from labels that match the
        // stored values.
        updateLabels();
        unitItem.setOnClickListener(this::onUnitClick);
        refreshItem.setOnClickListener(this::onRefreshClick);
        return view;
    }
}
