/*
 * Inflates its layout through BlurredWidget and colours both text views with the inherited
 * textColor. The views are filled only when goToday is called.
 */
package lunar;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.widget.TextView;

import com.dranelio.ios15.widgetcustom.BlurredWidget;
import com.senju.ios.iphone.ilauncher.R;

import java.util.Date;
import java.util.Locale;

/**
 * Today's date on the left page, with the day in the Chinese lunar calendar (the platform's
 * ChineseCalendar), over the blurred wallpaper.
 */
public class LunarCalendarWidget extends BlurredWidget {
    private final TextView solarDate;
    private final TextView lunarDate;

    public LunarCalendarWidget(Context context) {
        super(context, R.layout.widget_lunar_calendar);
        solarDate = findViewById(R.id.lunar_solar_date);
        lunarDate = findViewById(R.id.lunar_date);
        solarDate.setTextColor(textColor);
        lunarDate.setTextColor(textColor);
    }

    /** Shows today: the weekday and date, and the lunar month and day. */
    public void goToday() {
        Date today = new Date();
        // A skeleton lets ICU choose the locale's field order and punctuation. EEEEMMMMd asks for
        // the full weekday, the full month name and the day of month.
        solarDate.setText(DateFormat.getInstanceForSkeleton("EEEEMMMMd", Locale.getDefault()).format(today));
        // The same instant is formatted with a ChineseCalendar, so MMMMd yields the lunar month
        // name and day, which go into the lunar_date string.
        lunarDate.setText(getResources().getString(R.string.lunar_date,
                DateFormat.getInstanceForSkeleton(new ChineseCalendar(), "MMMMd", Locale.getDefault()).format(today)));
    }
}
