/*
 * Reads the device calendar provider off the main thread for events that start between local
 * midnight today and the next midnight. It builds CalendarEvent objects, sorts them and hands the
 * list to a listener on the main thread. Each task is created and executed once. onPreExecute
 * clears the reused events list, doInBackground fills and returns it, and onPostExecute passes it
 * on. If the task is cancelled, onCancelled closes the cursor instead and the listener is not
 * called.
 */
package app.calendarwidget;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadCalendarEventsTask extends AsyncTask<Void, Void, List<CalendarEvent>> {
    /**
     * Used for its ContentResolver in doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * A field rather than a local, so onCancelled can close it.
     */
    private Cursor cursor;
    private OnEventsLoadedListener listener;
    /**
     * Filled in doInBackground and returned as the result itself, so the receiver gets this
     * object.
     */
    private ArrayList<CalendarEvent> events = new ArrayList<>();

    LoadCalendarEventsTask(Context context, OnEventsLoadedListener listener) {
        this.context = context;
        this.listener = listener;
        events.clear();
    }

    @Override
    protected List<CalendarEvent> doInBackground(Void... voids) {
        ContentResolver contentResolver = context.getContentResolver();
        // Each column is later found by name with getColumnIndex, so this order is not relied on.
        String[] projection = new String[]{
                CalendarContract.Events._ID,               // 0
                CalendarContract.Events.TITLE,             // 1
                CalendarContract.Events.EVENT_LOCATION,    // 2
                CalendarContract.Events.DTSTART,           // 3
                CalendarContract.Events.ORGANIZER,         // 4
                CalendarContract.Events.DTEND,             // 5
                CalendarContract.Events.ALL_DAY,           // 6
                CalendarContract.Events.EVENT_COLOR        // 7
        };
        Uri calendarUri = CalendarContract.Events.CONTENT_URI;
        // The window starts at today's local midnight and ends one calendar day later.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        long endTime = calendar.getTimeInMillis();
        // Selects rows whose DTSTART lies between the two bounds, both inclusive, and that are not
        // flagged deleted. An event starting exactly at the next midnight is included. No sort
        // order is requested because the list is sorted below.
        cursor = contentResolver.query(calendarUri, projection, CalendarContract.Events.DTSTART + " >= ?" + " AND " +
                        CalendarContract.Events.DTSTART + "<= ?" + " AND " + CalendarContract.Events.DELETED + " != 1",
                new String[]{Long.toString(startTime), Long.toString(endTime)}, null);
        // A null cursor leaves the list empty, and the empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                long startTimeStamp = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                long endTimeStamp = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND));
                String location = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                int allDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
                // The color is kept as a string and parsed back to an int by the adapter.
                String color = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_COLOR));
                events.add(new CalendarEvent(id, title, color, location, startTimeStamp, endTimeStamp, allDay));
            }
            // A failed close is printed rather than thrown, so the results already read are still
            // returned.
            try {
                cursor.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // All-day events first, the rest by start time
        Collections.sort(events, new Comparator<CalendarEvent>() {
            // Collections.sort is stable, so all-day events keep their query order among
            // themselves. An all-day A, B at 10:00 and C at 09:00 sort as A, C, B.
            @Override
            public int compare(CalendarEvent first, CalendarEvent second) {
                if (first.getAllDay() == 1 && second.getAllDay() == 1) {
                    return 0;
                } else if (first.getAllDay() == 1){
                    return -1;
                } else if (second.getAllDay() == 1) {
                    return 1;
                } else {
                    return Long.compare(first.getStartTime(), second.getStartTime());
                }
            }
        });

        return events;
    }

    @Override
    protected void onPostExecute(List<CalendarEvent> events) {
        super.onPostExecute(events);
        // Runs on the main thread, so the listener may update views.
        listener.onEventsLoaded(events);
    }

    @Override
    protected void onCancelled() {
        // Runs on the main thread in place of onPostExecute. The cursor is still null if the query
        // had not returned.
        super.onCancelled();
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground.
        super.onPreExecute();
        events.clear();
    }

    public interface OnEventsLoadedListener {
        void onEventsLoaded(List<CalendarEvent> events);
    }
}
