/*
 * Holds one day's weekly statistics: distance, time and fuel as longs, and the day as a date
 * string. The DTO constructor drops the fractions of distance and fuel. getTimeStamp parses the
 * date string on its first call and keeps the result for later calls.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Date;

public class ThingStatisticsWeeklyStatsDay {

    @JsonProperty
    public long distance;

    @JsonProperty
    public long time;

    @JsonProperty
    public long fuel;

    @JsonProperty
    public String date;

    /**
     * Starts true so the first getTimeStamp call parses date. Anyone who changes date must set
     * this back to true, or getTimeStamp keeps returning the earlier result.
     */
    @JsonIgnore
    public boolean timeStampDirty = true;

    @JsonIgnore
    public Date timeStamp;

    public ThingStatisticsWeeklyStatsDay() {
    }

    public ThingStatisticsWeeklyStatsDay(ThingStatisticsWeeklyStatsDayDto theStats) {
        // Converting through Double.valueOf(...).longValue() drops the fraction, so 12.9 becomes
        // 12. The same holds for fuel below.
        this.distance = Double.valueOf(theStats.getDistance()).longValue();
        this.time = theStats.getTime();
        this.fuel = Double.valueOf(theStats.getFuel()).longValue();
        this.date = theStats.getDate();
    }

    public long getDistance() {
        return this.distance;
    }

    public long getTime() {
        return this.time;
    }

    public long getFuel() {
        return this.fuel;
    }

    public Date getTimeStamp() {
        if(this.timeStampDirty) {
            // The flag is cleared before parsing, so a null parse result is cached and not retried
            // on later calls.
            this.timeStampDirty = false;
            this.timeStamp = CalendarUtils.parseDate(this.date);
        }

        return this.timeStamp;
    }
}
