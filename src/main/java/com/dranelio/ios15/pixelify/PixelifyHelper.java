/*
 * Gives today's day of the month as a zero-based index, using the default time zone's calendar.
 */
package com.dranelio.ios15.pixelify;

import java.util.Calendar;

public class PixelifyHelper {
    /** Today's day of the month counted from 0, e.g. 4 on the 5th. */
    public static int getCalendarIndex() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
    }
}
