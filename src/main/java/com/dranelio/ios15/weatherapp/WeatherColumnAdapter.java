/*
 * Binds a list of Hourly forecasts to horizontal RecyclerView cells, each showing an hour label, a
 * rounded temperature and an icon. The list given to the constructor is kept by reference, so the
 * owner can refill it in place and call notifyDataSetChanged. onCreateViewHolder inflates each
 * cell through a themed inflater built once in the constructor, and onBindViewHolder fills it,
 * with Glide loading the drawable that the icon provider picks.
 */
package com.dranelio.ios15.weatherapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.modelcustom.Hourly;
import com.senju.ios.iphone.ilauncher.R;

import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import store.DataStore;

import theme.ThemeUtil;

public class WeatherColumnAdapter extends RecyclerView.Adapter<WeatherColumnAdapter.ViewHolder> {

    private WeatherYahooIconProvider iconProvider;
    /**
     * Held by reference, not copied, so items added or removed by the owner appear after the owner
     * notifies the adapter.
     */
    private List<Hourly> mHourlyList;
    private Context mContext;
    private final DataStore dataStore;
    private final LayoutInflater mLayoutInflater;

    public WeatherColumnAdapter(Context context, List<Hourly> hourlyList) {
        mContext = context;
        iconProvider = new WeatherYahooIconProvider(mContext);
        mHourlyList = hourlyList;
        // Every cell is inflated through this one themed context, while text lookups and Glide
        // keep using the plain mContext.
        mLayoutInflater = LayoutInflater.from(ThemeUtil.DarkModeHelper.getThemedContext(context, 4));
        dataStore = AppUtils.getDataStoreProvider().getDataStore(mContext);
    }

    @Override
    public int getItemCount() {
        return mHourlyList.size();
    }

    @Override
    @SuppressLint({"CheckResult", "DefaultLocale"})
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hourly item = mHourlyList.get(position);

        //Day
        final String hour;
        // The first cell always reads as the current hour, so it shows the localized "now" string
        // whatever its stored hour is.
        if (position == 0) {
            hour = mContext.getResources().getString(R.string.str_now);
        } else {
            hour = AppUtils.formatHour(item.getHour());
        }
        holder.tvDay.setText(hour);
        // The temperature is rounded to whole degrees before the unit suffix is added, so 21.6 is
        // shown as "22" followed by Constants.TEMP.
        holder.tvLow.setText(String.format("%.0f%s", item.getTemp(), Constants.TEMP));

        //Image Avatar
        int iconRes = item.getWeather() != null && item.getWeather().get(0) != null ?
                iconProvider.getIcon(item.getWeather().get(0).getIcon()) : R.drawable.weather_icon_unknown;
        // The icon comes from the first weather entry and falls back to the unknown-weather
        // drawable when the list or that entry is null; these options make Glide size it to 26 dp
        // square.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.override(AppUtils.dpToPx(26, mContext), AppUtils.dpToPx(26, mContext));
        Glide.with(mContext).load(iconRes).apply(options).into(holder.imageAvatar);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_colume_weather, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView tvDay;
        TextView tvLow;
        TextView tvHigh;
        ImageView imageAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_weather_forecast_container);
            tvDay = itemView.findViewById(R.id.weather_forecast_day);
            tvLow = itemView.findViewById(R.id.weather_low_degree);
            tvHigh = itemView.findViewById(R.id.weather_high_degree);
            imageAvatar = itemView.findViewById(R.id.weather_image);
        }
    }
}
