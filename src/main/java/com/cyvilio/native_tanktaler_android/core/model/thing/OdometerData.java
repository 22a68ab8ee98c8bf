/*
 * Holds a car's odometer distance in meters with its source, timestamp and sync flags, copied from
 * an OdometerDataDto or set by Jackson, and exposes them as kilometers, a MeasurementType, a Date
 * and plain booleans. Missing values become 0 km or false.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Date;

public class OdometerData {

    public OdometerData() {

    }

    public OdometerData(final OdometerDataDto odometerDataDto) {
        this.syncRequired = odometerDataDto.getSyncRequired();
        this.initialSyncDone = odometerDataDto.getInitialSyncDone();
        this.timestamp = odometerDataDto.getTimestamp();
        this.distanceM = odometerDataDto.getDistanceM();
        this.source = odometerDataDto.getSource();
    }

    /**
     * Divides by a float and rounds half up: 12,499 m gives 12 km and 12,500 m gives 13 km, while
     * no distance gives 0.
     */
    public int getOdometerKm() {
        return this.distanceM == null
                ? 0
                : Math.round(this.distanceM / 1000F);
    }

    public boolean hasDoneInitialSync() {
        // A missing flag counts as not done, just as a missing syncRequired counts as not
        // required.
        return this.initialSyncDone == null
                ? false
                : this.initialSyncDone;
    }

    public boolean isSyncRequired() {
        return this.syncRequired == null
                ? false
                : this.syncRequired;
    }

    /**
     * An unknown or null source becomes NOT_AVAILABLE.
     */
    public MeasurementType getSourceType() {
        return MeasurementType.parse(this.source);
    }

    public Date getTimestamp() {
        return CalendarUtils.parseDate(this.timestamp);
    }

    @Deprecated
    public void setDistanceM(final long distanceM) {
        this.distanceM = distanceM;
    }

    @JsonProperty
    private Long distanceM;

    @JsonProperty
    private String source;

    @JsonProperty
    private Boolean initialSyncDone;

    @JsonProperty
    private Boolean syncRequired;

    @JsonProperty
    private String timestamp;
}
