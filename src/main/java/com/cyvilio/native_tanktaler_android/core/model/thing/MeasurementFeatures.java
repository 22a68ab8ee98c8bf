/*
 * Copies a MeasurementFeaturesDto into Jackson-mapped public fields: five ymme-prefixed strings,
 * five fuel and odometer strings, two Booleans and two string arrays. The scalar fields are taken
 * as they come, null included, while the fuel level and fuel consumption lists become arrays only
 * when present.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasurementFeatures {

    public MeasurementFeatures() {

    }

    public MeasurementFeatures(final MeasurementFeaturesDto measurementFeaturesDto) {
        this.ymmeVIN = measurementFeaturesDto.getYmmeVIN();
        this.ymmeEngine = measurementFeaturesDto.getYmmeEngine();
        this.ymmeYear = measurementFeaturesDto.getYmmeYear();
        this.ymmeModel = measurementFeaturesDto.getYmmeModel();
        this.ymmeMake = measurementFeaturesDto.getYmmeMake();

        this.fuelTankSize = measurementFeaturesDto.getFuelTankSize();
        this.tripOdometer = measurementFeaturesDto.getTripOdometer();
        this.fuelLevelVolume = measurementFeaturesDto.getFuelLevelVolume();
        this.fuelLevelPercent = measurementFeaturesDto.getFuelLevelPercent();
        this.avgFuelConsumedPer100km = measurementFeaturesDto.getAvgFuelConsumedPer100km();

        this.towEventSupported = measurementFeaturesDto.getTowEventSupported();
        this.dtcs = measurementFeaturesDto.getDtcs();

        // A null list leaves the array field null rather than empty.
        if (measurementFeaturesDto.getFuelLevel() != null) {
            // The array is sized to the list, so toArray fills it in place in list order, e.g. a
            // list of two strings gives a two-element array.
            this.fuelLevel = new String[measurementFeaturesDto.getFuelLevel().size()];
            measurementFeaturesDto.getFuelLevel().toArray(this.fuelLevel);
        }

        if (measurementFeaturesDto.getFuelConsumption() != null) {
            this.fuelConsumption = new String[measurementFeaturesDto.getFuelConsumption().size()];
            measurementFeaturesDto.getFuelConsumption().toArray(this.fuelConsumption);
        }
    }

    @JsonProperty
    public String ymmeVIN;

    @JsonProperty
    public String ymmeEngine;

    @JsonProperty
    public String ymmeYear;

    @JsonProperty
    public String ymmeModel;

    @JsonProperty
    public String ymmeMake;

    @JsonProperty
    public String fuelTankSize;

    @JsonProperty
    public String tripOdometer;

    @JsonProperty
    public String fuelLevelVolume;

    @JsonProperty
    public String fuelLevelPercent;

    @JsonProperty
    public String avgFuelConsumedPer100km;

    @JsonProperty
    public Boolean towEventSupported;

    @JsonProperty
    public Boolean dtcs;

    /**
     * Null when the DTO had no list, otherwise a separate array holding the list's elements.
     */
    @JsonProperty
    public String[] fuelLevel;

    @JsonProperty
    public String[] fuelConsumption;
}
