/*
 * Holds time and distance split into 10 km/h speed bands, each keyed by the band's lower bound as
 * a decimal string, and sums the bands above or below a given speed. All four public totals go
 * through the same two private helpers. The "below" totals sum the lower bands of the same
 * timeAbove and distanceAbove maps that the "above" totals use.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.ryd.utils.RydLog;

import java.util.HashMap;

public class ThingStatisticsSpeedStats {

    @JsonProperty
    public HashMap<String, Long> timeAbove;

    @JsonProperty
    public HashMap<String, Long> distanceAbove;

    public ThingStatisticsSpeedStats() {
    }

    public ThingStatisticsSpeedStats(ThingStatisticsSpeedStatsDto theStats) {
        this.timeAbove = theStats.getTimeAbove();
        this.distanceAbove = theStats.getDistanceAbove();
    }


    /**
     * Sums every band from the one containing theSpeed up to the band keyed "240". For example, 57
     * rounds down to 50 and adds the 20 keys "50" through "240". Integer division truncates toward
     * zero, so -5 becomes 0, while -15 becomes -10, whose key is missing and is only logged.
     */
    private long getStartingFrom(int theSpeed, HashMap<String, Long> theSplits) {

        long value = 0;

        // A null map gives 0 and logs nothing.
        if(theSplits == null) {
            return value;
        }

        // Round down to nearest 10km/h
        int lowerSpeed = (theSpeed / 10) * 10;

        // Iterate from lowerSpeed upward
        for (int i = lowerSpeed; i < 250; i += 10) {

            // Each key is the lower bound of a band as a decimal string, such as "50". A missing
            // key counts as zero after the debug log.
            Long longValue = theSplits.get(Integer.toString(i));

            if (longValue == null) {
                RydLog.logDebug(this, "No speed step found for " + i);
            } else {
                value += longValue;
            }
        }

        return value;
    }

    /**
     * Sums the bands keyed "0", "10" and so on, for every key strictly below theSpeed. For
     * example, 57 and 60 both add the six keys "0" through "50". A speed of 0 or below skips the
     * loop and returns 0.
     */
    private long getUntil(int theSpeed, HashMap<String, Long> theSplits) {

        long value = 0;

        if(theSplits == null) {
            return value;
        }

        // Iterate from 0 upward to theSpeed
        for (int i = 0; i < theSpeed; i += 10) {

            Long longValue = theSplits.get(Integer.toString(i));

            if (longValue == null) {
                RydLog.logDebug(this, "No speed step found for " + i);
            } else {
                value += longValue;
            }
        }

        return value;
    }

    public HashMap<String, Long> getTimeSplits() {
        return this.timeAbove;
    }

    public HashMap<String, Long> getDistanceSplits() {
        return this.distanceAbove;
    }

    public long getTimeAbove(int theSpeed) {
        return getStartingFrom(theSpeed, this.timeAbove);
    }

    public long getDistanceAbove(int theSpeed) {
        return getStartingFrom(theSpeed, this.distanceAbove);
    }

    /**
     * Sums from the timeAbove map, the same map getTimeAbove uses.
     */
    public long getTimeBelow(int theSpeed) {
        return getUntil(theSpeed, this.timeAbove);
    }

    public long getDistanceBelow(int theSpeed) {
        return getUntil(theSpeed, this.distanceAbove);
    }

}
