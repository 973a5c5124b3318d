/*
 * Holds one calendar event as read from the calendar provider: a string id, title, location, start
 * and end times as longs, an all-day flag kept as a raw int, and a color string. Every value is
 * set once in the constructor and only read afterwards.
 */
package app.calendarwidget;

public class CalendarEvent {
    private String id;
    private String title;
    private String location;
    private long startTime;
    private long endTime;
    private int allDay;
    private String color;

    /**
     * Takes color third, before location, which differs from the field order.
     */
    public CalendarEvent(String id, String title, String color, String location, long startTime, long endTime, int allDay) {
        this.id = id;
        this.title = title;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.color = color;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public int getAllDay() {
        return allDay;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }
}
