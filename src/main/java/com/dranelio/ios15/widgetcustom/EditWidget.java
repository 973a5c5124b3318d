/*
 * Inflates the edit card: a button that opens WidgetSettingActivity, colored by dark mode, and a
 * line of text in which only the leading title is a link to a weather site.
 * setWeatherInfoTextStatus shows or hides that line.
 */
package com.dranelio.ios15.widgetcustom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.widgetcustom.recyclerviewhelper.WidgetSettingActivity;
import com.senju.ios.iphone.ilauncher.R;

import theme.ThemeUtil;

public class EditWidget extends FrameLayout {
    private Launcher launcher;
    private TextView weatherInfoText;

    public EditWidget(Context context) {
        this(context, null);
    }

    public EditWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = FrameLayout.inflate(context, R.layout.widget_edit, null);
        launcher = Launcher.getLauncher(context);
        view.findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(launcher, WidgetSettingActivity.class);
                // The activity starts as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.startActivity(intent);
            }
        });
        // The button text color switches on whether the dark mode is on.
        boolean isDarkMode = ThemeUtil.DarkModeHelper.isDarkMode(2);
        TextView editButton = view.findViewById(R.id.btn_edit);
        editButton.setTextColor(isDarkMode ?
            launcher.getResources().getColor(R.color.widget_text_on_dark) :
            launcher.getResources().getColor(R.color.widget_text_on_light));

        weatherInfoText = view.findViewById(R.id.tv_yahoo_info);
        String locationTitle = getResources().getString(R.string.pref_weather_title);
        String weatherInfo = getResources().getString(R.string.weather_info);
        // The title and the info text are joined with one space; only the title part becomes
        // clickable.
        String wholeString = locationTitle + " " + weatherInfo;
        SpannableString spannableString = new SpannableString(wholeString);
        ClickableSpan weatherInfoClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://openweathermap.org"));
                    launcher.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The link is drawn white whatever the theme; the rest of the link style from
                // super stays.
                textPaint.setColor(Color.WHITE);
            }
        };
        // The span covers characters 0 up to the title's length, so a 7-character title links
        // characters 0 to 6 and leaves the space and info text plain.
        spannableString.setSpan(weatherInfoClick, 0, locationTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        weatherInfoText.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        weatherInfoText.setMovementMethod(LinkMovementMethod.getInstance());

        addView(view);
    }

    /**
     * Hiding uses GONE, so the line takes no space; nothing happens if the view was not found.
     */
    public void setWeatherInfoTextStatus(boolean visible) {
        if (weatherInfoText != null) {
            weatherInfoText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
