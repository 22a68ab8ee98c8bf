/*
 * Holds a thing's year-to-date totals: distance and time split by day and night plus overall,
 * total fuel, and the speed-band splits. The DTO constructor drops the fractions of the distance
 * and fuel values and wraps the speed statistics in their model type.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ThingStatsYearToDate {

    @JsonProperty
    public long dayDistance;

    @JsonProperty
    public long dayTime;

    @JsonProperty
    public long distance;

    @JsonProperty
    public long fuel;

    @JsonProperty
    public long nightDistance;

    @JsonProperty
    public long nightTime;

    @JsonProperty
    public long time;

    @JsonProperty
    public ThingStatisticsSpeedStats speedStats;

    public ThingStatsYearToDate() {
    }

    public ThingStatsYearToDate(ThingStatsYearToDateDto theStats) {
        // longValue truncates, so a day distance of 1234.7 becomes 1234. Distance, fuel and night
        // distance below are converted the same way.
        this.dayDistance = Double.valueOf(theStats.getDayDistance()).longValue();
        // The time values are copied without any conversion.
        this.dayTime = theStats.getDayTime();
        this.distance = Double.valueOf(theStats.getDistance()).longValue();
        this.fuel = Double.valueOf(theStats.getFuel()).longValue();
        this.nightDistance = Double.valueOf(theStats.getNightDistance()).longValue();
        this.nightTime = theStats.getNightTime();
        this.time = theStats.getTime();
        // Always builds a ThingStatisticsSpeedStats; its constructor calls methods on the DTO it
        // receives, so a null speed stats DTO throws NullPointerException here.
        this.speedStats = new ThingStatisticsSpeedStats(theStats.getSpeedStats());
    }

    public long getDayDistance() {
        return this.dayDistance;
    }

    public long getDayTime() {
        return this.dayTime;
    }

    public long getDistance() {
        return this.distance;
    }

    public long getFuel() {
        return this.fuel;
    }

    public long getNightDistance() {
        return this.nightDistance;
    }

    public long getNightTime() {
        return this.nightTime;
    }

    public long getTime() {
        return this.time;
    }

    public ThingStatisticsSpeedStats getSpeedStats() {
        return this.speedStats;
    }
}
