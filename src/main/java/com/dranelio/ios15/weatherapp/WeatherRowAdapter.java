/*
 * Shows a daily forecast list in a RecyclerView, one row per Daily entry: the weekday name,
 * rounded minimum and maximum temperatures, and a weather icon. onCreateViewHolder inflates
 * item_row_weather, and MyViewHolder caches its four views. onBindViewHolder fills them from the
 * list given to the constructor, maps the icon code through WeatherYahooIconProvider and loads the
 * drawable with Glide.
 */
package com.dranelio.ios15.weatherapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.senju.ios.iphone.ilauncher.R;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.weatherapp.modelcustom.Daily;

import java.util.Calendar;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class WeatherRowAdapter extends RecyclerView.Adapter<WeatherRowAdapter.MyViewHolder> {
    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<Daily> mDailyList;

    private Context mContext;
    private WeatherYahooIconProvider iconProvider;

    public WeatherRowAdapter(Context context, List<Daily> mDailyList) {
        this.mContext = context;
        iconProvider = new WeatherYahooIconProvider(context);
        this.mDailyList = mDailyList;
    }

    /**
     * The timestamp is in seconds, hence the * 1000. "EEEE" gives the full weekday name in the
     * device locale and time zone, such as "Monday".
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("EEEE", cal).toString();
        return date;
    }

    @Override
    public int getItemCount() {
        return mDailyList.size();
    }

    @SuppressLint({"CheckResult", "DefaultLocale"})
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Daily daily = mDailyList.get(position);
        holder.txtDay.setText(getDate(daily.getDay()));
        // "%.0f" rounds to a whole number, so 21.6 shows as "22".
        holder.txtMin.setText(String.format("%.0f", daily.getDailyTemp().getMin()));
        holder.txtMax.setText(String.format("%.0f", daily.getDailyTemp().getMax()));

        // Falls back to the unknown icon when the weather list is null; only the first entry's
        // icon code is used.
        int iconId = R.drawable.weather_icon_unknown;
        if (daily.getWeather() != null && daily.getWeather().get(0) != null)
            iconId = iconProvider.getIcon(daily.getWeather().get(0).getIcon());

        // 26 dp is converted to pixels so that Glide decodes the icon at its display size.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.override(AppUtils.dpToPx(26, mContext), AppUtils.dpToPx(26, mContext));

        Glide
                .with(mContext)
                .load(iconId)
                .apply(requestOptions)
                .into(holder.imageItem);

    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDay, txtMin, txtMax;
        ImageView imageItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(com.senju.ios.iphone.ilauncher.R.id.item_day);
            imageItem = itemView.findViewById(com.senju.ios.iphone.ilauncher.R.id.item_image);
            txtMin = itemView.findViewById(com.senju.ios.iphone.ilauncher.R.id.item_min_temp);
            txtMax = itemView.findViewById(com.senju.ios.iphone.ilauncher.R.id.item_max_temp);
        }
    }

    @Override
    public WeatherRowAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(com.senju.ios.iphone.ilauncher.R.layout.item_row_weather, viewGroup, false);
        return new MyViewHolder(view);
    }
}
