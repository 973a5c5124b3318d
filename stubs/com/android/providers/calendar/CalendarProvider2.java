/*
 * Stands in for the platform's Calendar provider (authority com.android.calendar), which the
 * Robolectric host does not have: its Events table (the columns the app reads), in SQLite.
 */
package com.android.providers.calendar;

import com.android.providers.SqlTableProvider;

public class CalendarProvider2 extends SqlTableProvider {
    public CalendarProvider2() {
        // Holds fewer columns than the platform's Events table.
        super("Events", "title TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0, "
                + "eventColor INTEGER, organizer TEXT, deleted INTEGER DEFAULT 0");
    }
}
