/*
 * A Gson data holder for the reminder settings: each field is filled from the JSON key named in
 * its annotation and read through a getter.
 */
package com.cyrorex.common.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The daily reminder: shown at hour:minute, then every intervalInHour hours.
 */
public class NotificationConfig {
    /**
     * A key missing from the JSON leaves its field at the Java default: false, null or 0.
     */
    @SerializedName("enable")
    @Expose
    private boolean enable;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("hour")
    @Expose
    private int hour;
    @SerializedName("minute")
    @Expose
    private int minute;
    /**
     * Read from the key interval_in_hour; no range is checked here.
     */
    @SerializedName("interval_in_hour")
    @Expose
    private int intervalInHour;

    public boolean isEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getIntervalInHour() {
        return intervalInHour;
    }
}
