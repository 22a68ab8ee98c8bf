/*
 * Pairs an estimated set and a current set of distance, fuel and time totals for a named
 * estimation period. The DTO constructor wraps both nested DTOs in ThingStatsEstimation, which
 * keeps 0 for any value the DTO leaves null. The two distance getters read straight through to the
 * nested objects.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ThingStatsEstimates {

    @JsonProperty
    public String estimationPeriod;

    @JsonProperty
    public ThingStatsEstimation estimated;

    @JsonProperty
    public ThingStatsEstimation current;

    public ThingStatsEstimates() {
    }

    public ThingStatsEstimates(ThingStatsEstimatesDto theStats) {
        this.estimationPeriod = theStats.getEstimationPeriod();
        // Both nested DTOs are passed on unchecked, and the ThingStatsEstimation constructor calls
        // methods on them, so a null estimated or current DTO throws NullPointerException here.
        this.estimated = new ThingStatsEstimation(theStats.getEstimated());
        this.current = new ThingStatsEstimation(theStats.getCurrent());
    }

    public ThingStatsEstimation getEstimated() {
        return this.estimated;
    }

    public ThingStatsEstimation getCurrent() {
        return this.current;
    }

    public String getEstimationPeriod() {
        return this.estimationPeriod;
    }

    public long getEstimatedDistance() {
        // Requires estimated to be non-null. It is null after the empty constructor until Jackson
        // or a caller fills it, and this line throws NullPointerException in that state. The same
        // holds for current below.
        return this.estimated.getDistance();
    }

    public long getCurrentDistance() {
        return this.current.getDistance();
    }

    /**
     * Holds one set of distance, fuel and time totals, each 0 unless the DTO supplies a value.
     */
    public static class ThingStatsEstimation {

        @JsonProperty
        public long distance = 0;

        @JsonProperty
        public long fuel = 0;

        @JsonProperty
        public long time = 0;

        public ThingStatsEstimation() {
        }

        public ThingStatsEstimation(ThingStatsEstimationDto theStats) {
            // A null value keeps the 0 default; any fraction is dropped by longValue.
            if (theStats.getDistance() != null) {
                this.distance = theStats.getDistance().longValue();
            }

            if (theStats.getFuel() != null) {
                this.fuel = theStats.getFuel().longValue();
            }

            if (theStats.getTime() != null) {
                this.time = theStats.getTime();
            }
        }

        public long getDistance() {
            return this.distance;
        }

        public long getFuel() {
            return this.fuel;
        }

        public long getTime() {
            return this.time;
        }
    }
}
