/*
 * Groups a thing's statistics: a start date, year-to-date totals and estimates. The DTO
 * constructor wraps each nested DTO in its model type. Two fields, a loading flag and a last fetch
 * timestamp, are kept out of JSON and are only changed by callers through their setters. The DTO
 * constructor does not fill thingId, so callers must set it afterwards.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class ThingStatistics {

    /**
     * Starts as an empty string so getThingId returns "" rather than null until setThingId is
     * called.
     */
    @JsonProperty
    public String thingId = "";

    @JsonProperty
    public Date startDate;

    @JsonProperty
    public ThingStatsYearToDate yearToDate;

    @JsonProperty
    public ThingStatsEstimates estimates;

    @JsonIgnore
    private boolean loading;

    /**
     * Holds whatever value the caller passes to the setter; nothing here sets or reads it
     * otherwise.
     */
    @JsonIgnore
    private long lastFetchTimeStamp;

    public ThingStatistics() {
    }

    public ThingStatistics(ThingStatisticsDto theStats) {
        this.startDate = theStats.getStartDate();

        // A missing nested DTO leaves the field null, so getYearToDate and getEstimates can return
        // null.
        if (theStats.getYearToDate() != null) {
            this.yearToDate = new ThingStatsYearToDate(theStats.getYearToDate());
        }

        if (theStats.getEstimates() != null) {
            this.estimates = new ThingStatsEstimates(theStats.getEstimates());
        }
    }

    public String getThingId() {
        return this.thingId;
    }

    public void setThingId(String theThingId) {
        this.thingId = theThingId;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public ThingStatsYearToDate getYearToDate() {
        return this.yearToDate;
    }

    public ThingStatsEstimates getEstimates() {
        return this.estimates;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean theLoading) {
        this.loading = theLoading;
    }

    public long getLastFetchTimeStamp() {
        return this.lastFetchTimeStamp;
    }

    public void setLastFetchTimeStamp(long theLastFetchTimeStamp) {
        this.lastFetchTimeStamp = theLastFetchTimeStamp;
    }
}
