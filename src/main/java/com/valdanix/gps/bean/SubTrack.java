/*
 * One segment of a track, with separate date and time strings for each end and flags for whether
 * it can be picked and whether it is picked.
 */
package com.valdanix.gps.bean;

/**
 * Desc：子轨迹
 */

public class SubTrack {
    public String startDate;
    public String startTime;

    public String endDate;
    public String endTime;

    public boolean enable = true;
    public boolean checked;

    /**
     * Joins the date and the time with one space; a part that was never set appears as the text
     * null.
     */
    public String getStartTime() {
        return startDate + " " + startTime;
    }

    public String getEndTime() {
        return endDate + " " + endTime;
    }
}
