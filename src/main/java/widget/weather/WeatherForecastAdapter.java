/*
 * Fills a RecyclerView with one row per Hourly entry, showing its formatted hour, its temperature
 * rounded to a whole degree with the Constants.TEMP suffix, and a weather icon loaded through
 * Glide. The list is kept by reference, so the widget view can refill it in place and then notify
 * the adapter, and getItemCount always reads its current size. Rows are inflated from a themed
 * context, and the text colour is picked again on every bind from the current dark-mode state.
 */
package widget.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.senju.ios.iphone.ilauncher.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.weatherapp.WeatherYahooIconProvider;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.modelcustom.Hourly;

import java.util.List;

import store.DataStore;
import theme.ThemeUtil;

public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.ForecastViewHolder> {
    /**
     * Looks up each row's child views once, when the row is inflated, so that binding a recycled
     * row does not search the layout again.
     */
    public static class ForecastViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView dayText, lowTempText, highTempText;
        LinearLayout container;

        public ForecastViewHolder(View view) {
            super(view);
            container = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.item_weather_forecast_container);
            dayText = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.weather_forecast_day);
            lowTempText = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.weather_low_degree);
            highTempText = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.weather_high_degree);
            iconView = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.weather_image);
        }
    }

    private final List<Hourly> hourlyList;
    private final LayoutInflater inflater;

    private Context context;
    private final DataStore dataStore;
    private WeatherYahooIconProvider iconProvider;

    public WeatherForecastAdapter(Context context, List<Hourly> hourlyList) {
        this.context = context;
        this.iconProvider = new WeatherYahooIconProvider(context);
        this.hourlyList = hourlyList;
        // The inflater is built once from the themed context, so every row created in
        // onCreateViewHolder gets those theme attributes.
        inflater = LayoutInflater.from(ThemeUtil.DarkModeHelper.getThemedContext(context,4));
        dataStore = AppUtils.getDataStoreProvider().getDataStore(context);
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        Hourly hourly = hourlyList.get(position);
        int textColorRes;
        // The colour is chosen on each bind, so rows that are rebound after a theme switch pick up
        // the new colour.
        if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
            textColorRes = R.color.widget_text_on_dark;
        } else {
            textColorRes = R.color.widget_text_on_light;
        }
        holder.dayText.setTextColor(context.getResources().getColor(textColorRes));
        holder.lowTempText.setTextColor(context.getResources().getColor(textColorRes));
        holder.highTempText.setTextColor(context.getResources().getColor(textColorRes));

        holder.dayText.setText(String.format("%s", AppUtils.formatHour(hourly.getHour())));
        // "%.0f" rounds to a whole degree, so 21.6 becomes "22" followed by Constants.TEMP.
        holder.lowTempText.setText(String.format("%.0f%s",  hourly.getTemp(), Constants.TEMP));
        int iconRes;
        // Only the first weather entry is used; a null list or a null first entry falls back to
        // the unknown icon.
        if (hourly.getWeather() != null && hourly.getWeather().get(0)!=null){
            iconRes = iconProvider.getIcon(hourly.getWeather().get(0).getIcon());
        } else {
            iconRes = R.drawable.weather_icon_unknown;
        }
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // The icon is decoded at 26dp square, converted to pixels for this context's density.
        requestOptions.override( AppUtils.dpToPx(26, context), AppUtils.dpToPx(26, context));
        Glide.with(context).load(iconRes).apply(requestOptions).into(holder.iconView);
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the XML layout params resolve, and false leaves the RecyclerView
        // to attach the row itself.
        View view = inflater.inflate(com.senju.ios.iphone.ilauncher.R.layout.item_weather_forecast_widget, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hourlyList.size();
    }
}
