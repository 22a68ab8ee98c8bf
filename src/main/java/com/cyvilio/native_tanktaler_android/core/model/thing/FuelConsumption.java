/*
 * Holds a car's fuel consumption figures in two slots, USER for values the user entered and MEAS
 * for measured ones, each a FuelConsumptionData with overall totals and the totals of the latest
 * period. getFuelConsumptionData picks the slot for a MeasurementType, and the DTO constructor
 * fills only the slots the DTO provides, leaving the others null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FuelConsumption {

    public FuelConsumption() {

    }

    /**
     * @return Either a FuelConsumptionData or null
     */
    public FuelConsumptionData getFuelConsumptionData(final MeasurementType measurementType) {
        if (measurementType == null)
            return null;

        // Only MEASURED and USER_INPUT have a slot, so NOT_AVAILABLE and CALCULATED give null, as
        // does a null type above.
        switch (measurementType) {
            case MEASURED:
                return this.MEAS;

            case USER_INPUT:
                return this.USER;

            case NOT_AVAILABLE:
            case CALCULATED:
                return null;

            default:
                return null;
        }
    }

    /**
     * User input of fuel consumption
     */
    @JsonProperty
    public FuelConsumptionData USER;

    public static class FuelConsumptionData {

        public FuelConsumptionData() {

        }

        /**
         * Copies only the numbers the DTO provides, and any missing one keeps its -1.0 default,
         * which FuelDataContainer's liters-per-100-km conversion turns into -1.
         */
        public FuelConsumptionData(final FuelConsumptionDataDto fuelConsumptionDataDto) {
            if (fuelConsumptionDataDto.getDistanceM() != null) {
                // Converted with doubleValue to fit the double field.
                this.distanceM = fuelConsumptionDataDto.getDistanceM().doubleValue();
            }

            if (fuelConsumptionDataDto.getConsumedL() != null) {
                this.consumedL = fuelConsumptionDataDto.getConsumedL();
            }

            if (fuelConsumptionDataDto.getLastDistanceM() != null) {
                this.lastDistanceM = fuelConsumptionDataDto.getLastDistanceM();
            }

            if (fuelConsumptionDataDto.getLastConsumedL() != null) {
                this.lastConsumedL = fuelConsumptionDataDto.getLastConsumedL();
            }

            // Start and end times are copied as raw strings, and FuelDataContainer parses endTime
            // only when asked for the latest top-up date.
            this.startTime = fuelConsumptionDataDto.getStartTime();
            this.endTime = fuelConsumptionDataDto.getEndTime();
        }

        /**
         * -1.0 marks a total that isn't known, and FuelDataContainer's conversion treats this
         * distance as meters.
         */
        @JsonProperty
        public double distanceM = -1.0;

        @JsonProperty
        public double consumedL = -1.0;


        /**
         * distance of the latest fuel consumption period
         */
        @JsonProperty
        public double lastDistanceM = -1.0;

        /**
         * consumed fuel of the latest fuel consumption period
         */
        @JsonProperty
        public double lastConsumedL = -1.0;


        @JsonProperty
        public String startTime;

        @JsonProperty
        public String endTime;
    }


    /**
     * Measured fuel consumption
     */
    @JsonProperty
    public FuelConsumptionData MEAS;

    public FuelConsumption(final FuelConsumptionDto fuelConsumptionDto) {
        if (fuelConsumptionDto.getUser() != null) {
            this.USER = new FuelConsumptionData(fuelConsumptionDto.getUser());
        }

        if (fuelConsumptionDto.getMeas() != null) {
            this.MEAS = new FuelConsumptionData(fuelConsumptionDto.getMeas());
        }
    }
}
