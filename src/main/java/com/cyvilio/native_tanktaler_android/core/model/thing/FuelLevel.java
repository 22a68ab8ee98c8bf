/*
 * Holds the fuel tank level as two optional readings, MEAS for measured and USER for user-entered,
 * each a FuelLevelData with percentage, liters, timestamp and source. getFuelLevelData selects the
 * reading for a MeasurementType, and getPercentage and getTimeStamp read through it, so all three
 * agree on which types have data. The DTO constructor fills only the readings the DTO provides.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FuelLevel {

    public FuelLevel() {

    }

    public FuelLevel(final FuelLevelDto fuelLevelDto) {
        if (fuelLevelDto.getUser() != null) {
            this.USER = new FuelLevelData(fuelLevelDto.getUser());
        }

        if (fuelLevelDto.getMeas() != null) {
            this.MEAS = new FuelLevelData(fuelLevelDto.getMeas());
        }
    }

    public static class FuelLevelData {

        public FuelLevelData() {

        }

        /**
         * percent and timestamp are copied as they come, possibly null, while l keeps its -1.0
         * default unless the DTO has a value.
         */
        public FuelLevelData(final FuelLevelDataDto fuelLevelDataDto) {
            this.timestamp = fuelLevelDataDto.getTimestamp();
            this.percent = fuelLevelDataDto.getPercent();

            if (fuelLevelDataDto.getL() != null) {
                this.l = fuelLevelDataDto.getL().doubleValue();
            }

            this.source = fuelLevelDataDto.getSource();
        }

        /**
         * Nullable so a missing percentage stays apart from zero, and getPercentage returns null
         * for it.
         */
        @JsonProperty
        public Double percent;

        /**
         * -1.0 when no liter value is known.
         */
        @JsonProperty
        public double l = -1.0;

        @JsonProperty
        public String timestamp;

        @JsonProperty
        public String source;
    }

    @JsonProperty
    public FuelLevelData MEAS;

    /**
     * User input value
     */
    @JsonProperty
    public FuelLevelData USER;

    /**
     * @return Either the FuelLevelData for the given type, or null
     */
    @JsonIgnore
    public FuelLevelData getFuelLevelData(final MeasurementType measurementType) {
        if (measurementType == null) {
            return null;
        }

        // The switch has no default, so a type without a slot leaves this null.
        FuelLevelData fuelLevelData = null;

        switch (measurementType) {
            case MEASURED:
                fuelLevelData = this.MEAS;
                break;

            case USER_INPUT:
                fuelLevelData = this.USER;
                break;

            case NOT_AVAILABLE:
            case CALCULATED:
                break;
        }

        return fuelLevelData;
    }

    @JsonIgnore
    public Integer getPercentage(final MeasurementType measurementType) {
        final FuelLevelData levelData = this.getFuelLevelData(measurementType);
        if (levelData != null && levelData.percent != null) {
            // intValue truncates, so 57.9 percent becomes 57.
            return levelData.percent.intValue();
        }

        return null;
    }

    /**
     * @return Either the timestamp or null
     */
    @JsonIgnore
    public String getTimeStamp(final MeasurementType measurementType) {
        final FuelLevelData levelData = this.getFuelLevelData(measurementType);
        if (levelData == null) {
            return null;
        }

        return levelData.timestamp;
    }
}
