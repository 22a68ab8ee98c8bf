/*
 * Combines a car's fuel consumption and fuel level and derives values from them: level percentage
 * and date, latest and overall liters per 100 km, and the date of the latest top-up. Each query
 * takes a MeasurementType that selects the measured or the user-entered slot in FuelConsumption or
 * FuelLevel. Missing parts, slots or a null type give null for dates and percentage and
 * FUEL_CONSUMPTION_DEFAULT, -1, for consumption.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Date;

public class FuelDataContainer {

    public FuelDataContainer() {
    }

    public Date getFuelLevelDate(final MeasurementType measurementType) {
        if (measurementType != null && this.level != null) {
            return CalendarUtils.parseDate(this.level.getTimeStamp(measurementType));
        } else {
            return null;
        }
    }

    public Integer getFuelLevelPercentage(final MeasurementType measurementType) {
        if (this.level == null)
            return null;

        // FuelLevel.getPercentage returns null for a null type or missing reading and truncates
        // the stored double.
        final Integer percent = this.level.getPercentage(measurementType);
        if (percent == null)
            return null;

        // Passed to MathUtils.clampInt with bounds 0 and 100.
        return MathUtils.clampInt(percent, 0, 100);
    }

    /**
     * Returns the latest average fuel consumption (MEASURED or USER).<br>
     * If the measurement type is missing it will fallback to -1.
     */
    public double getLatestAverageConsumptionLPer100km(final MeasurementType measurementType) {
        if (measurementType == null) {
            RydLog.logWarning("No type given. Fallback to -1");
            return -1;
        }

        if (this.consumption == null) {
            RydLog.logInfo(this, "Consumption for " + measurementType + " is null");
            return -1;
        }

        // Uses lastConsumedL and lastDistanceM of the newest period, unlike the overall totals
        // used by getOverallConsumptionLPer100Km.
        final FuelConsumption.FuelConsumptionData fuelConsumption = this.consumption.getFuelConsumptionData(measurementType);
        if (fuelConsumption != null) {
            return FuelDataContainer.toLitersPer100km(fuelConsumption.lastConsumedL, fuelConsumption.lastDistanceM);
        } else {
            RydLog.logDebug(this, "FuelConsumptionData for " + measurementType + " is null");
            return -1;
        }
    }

    public Date getLatestFuelTopUpDate(final MeasurementType measurementType) {
        if (this.consumption == null) {
            return null;
        }

        // A null type finds no slot here and so gives a null date.
        final FuelConsumption.FuelConsumptionData fuelConsumptionData = this.consumption.getFuelConsumptionData(measurementType);
        if (fuelConsumptionData == null || StringUtils.isEmpty(fuelConsumptionData.endTime)) {
            return null;
        }

        return CalendarUtils.parseDate(fuelConsumptionData.endTime);
    }

    /**
     * Returns the overall average fuel consumption for this car for the given measurement type. If the measurement type is missing it will fallback to -1.
     *
     * @return A double in the range of [0.0; 999.0] (liters per 100km) or -1.
     */
    public double getOverallConsumptionLPer100Km(final MeasurementType measurementType) {
        if (this.consumption == null)
            return -1;

        // A null type yields null from getFuelConsumptionData and so -1, without the warning
        // logged by getLatestAverageConsumptionLPer100km.
        final FuelConsumption.FuelConsumptionData fuelConsumption = this.consumption.getFuelConsumptionData(measurementType);
        if (fuelConsumption == null)
            return -1;

        return FuelDataContainer.toLitersPer100km(fuelConsumption.consumedL, fuelConsumption.distanceM);
    }

    /**
     * Builds nested models only for parts the DTO has, and absent parts stay null so the getters
     * report missing data.
     */
    public FuelDataContainer(final FuelDataContainerDto fuelDataContainerDto) {
        if (fuelDataContainerDto.getConsumption() != null) {
            this.consumption = new FuelConsumption(fuelDataContainerDto.getConsumption());
        }

        if (fuelDataContainerDto.getLevel() != null) {
            this.level = new FuelLevel(fuelDataContainerDto.getLevel());
        }
    }

    /**
     * NOTE: Parameter-CHECKS return {@code -1} (see {@link #FUEL_CONSUMPTION_DEFAULT}).
     */
    private static double toLitersPer100km(final double liters, final double distanceM) {
        // Rejects nearly zero liters and distances under one meter, which also covers the -1.0
        // defaults of FuelConsumptionData, so the division below never uses a zero distance.
        if (liters < 0.000_001 ||
                distanceM < 1.0) { // (Min. 1m)
            return FuelDataContainer.FUEL_CONSUMPTION_DEFAULT;
        }

        // Scales liters to a 100 km distance: 3 liters over 50,000 m gives ratio 2 and so 6.0
        // L/100 km.
        final double ratio = 1_00_000.0 /* m in 100 km */ / distanceM;
        final double result = ratio * liters;

        // Results above 999 are replaced by -1 too, e.g. 10 liters over 500 m gives ratio 200 and
        // 2000, so -1.
        return Double.isNaN(result) || Double.isInfinite(result) || result > 999.0
                ? FuelDataContainer.FUEL_CONSUMPTION_DEFAULT
                : result;
    }

    /**
     * Returned by the consumption methods here whenever no figure can be derived.
     */
    public static final double FUEL_CONSUMPTION_DEFAULT = -1;

    @JsonProperty
    public FuelConsumption consumption;

    @JsonProperty
    public FuelLevel level;

    public FuelConsumption getConsumption() {
        return this.consumption;
    }

    public FuelLevel getLevel() {
        return this.level;
    }
}
