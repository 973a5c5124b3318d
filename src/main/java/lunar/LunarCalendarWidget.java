package lunar;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.senju.ios.iphone.ilauncher.R;

import java.util.Date;
import java.util.Locale;

import spotlight.BlurDrawable;
import theme.ThemeUtil;

/**
 * Today's date on the left page, with the day in the Chinese lunar calendar (the platform's
 * ChineseCalendar), over the blurred wallpaper.
 */
public class LunarCalendarWidget extends FrameLayout {
    private final BlurDrawable background;
    private final View blurBackground;
    private final TextView solarDate;
    private final TextView lunarDate;
    private int blurOffsetY;
    private float scrollOffset;

    public LunarCalendarWidget(Context context) {
        super(context);
        View view = inflate(context, R.layout.widget_lunar_calendar, null);
        background = Launcher.getLauncher(context).getBlurProvider().createDrawable();
        blurBackground = view.findViewById(R.id.blur_background);
        blurBackground.setBackground(background);
        solarDate = view.findViewById(R.id.lunar_solar_date);
        lunarDate = view.findViewById(R.id.lunar_date);
        int textColor = getResources().getColor(ThemeUtil.DarkModeHelper.isDarkMode(2)
                ? R.color.widget_text_on_dark : R.color.widget_text_on_light);
        ((TextView) view.findViewById(R.id.widget_title)).setTextColor(textColor);
        solarDate.setTextColor(textColor);
        lunarDate.setTextColor(textColor);
        addView(view);
    }

    /** Shows today: the weekday and date, and the lunar month and day. */
    public void goToday() {
        Date today = new Date();
        solarDate.setText(DateFormat.getInstanceForSkeleton("EEEEMMMMd", Locale.getDefault()).format(today));
        lunarDate.setText(getResources().getString(R.string.lunar_date,
                DateFormat.getInstanceForSkeleton(new ChineseCalendar(), "MMMMd", Locale.getDefault()).format(today)));
    }

    public void setBlurOffsetY(int blurOffsetY) {
        this.blurOffsetY = blurOffsetY;
        updateBlur();
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        updateBlur();
    }

    /** The blur lies under the widget: x is its offset inside the launcher's root less the page scroll. */
    private void updateBlur() {
        int left = 0;
        for (View view = blurBackground; view != null && !(view instanceof LauncherRootView); view = (View) view.getParent()) {
            left += view.getLeft();
        }
        background.setPositionX(left - scrollOffset);
        background.setPositionY(blurOffsetY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        background.startListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background.stopListening();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(() -> setBlurOffsetY(AppUtils.getViewLocation(blurBackground).y));
    }
}
