package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureFuelBonusDataDto;

/**
 * Implements the data models linked with the <strong>fuelBonus</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #DONGLE}, {@link #APP_ONLY}</li>
 * <li>Access by getters(prefered): {@link #getDefaultP4GPointsPerLiter(boolean)}, {@link #getDefaultPointsPerLiter(boolean)} </li>
 * </ul>
 */
public class CarThingFeatureFuelBonus extends CarThingFeature {

    /**
     * Data describing the dongle version of the fuel bonus feature (if supported)
     */
    @JsonProperty
    public FeatureFuelBonusData DONGLE;

    /**
     * Data describing the app only version of the fuel bonus feature (if supported)
     */
    @JsonProperty
    public FeatureFuelBonusData APP_ONLY;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureFuelBonus() {

        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transform it's DTO {@link CarThingFeatureFuelBonusDto} into this native {@link CarThingFeatureFuelBonus }
     * object
     *
     * @param thingFeatureFuelBonus the DTO object;
     */
    public CarThingFeatureFuelBonus(final CarThingFeatureFuelBonusDto thingFeatureFuelBonus) {

        super(thingFeatureFuelBonus);

        // Each mode block is built only when present, so DONGLE or APP_ONLY may stay null.
        if (thingFeatureFuelBonus.getDongle() != null) {
            this.DONGLE = new FeatureFuelBonusData(thingFeatureFuelBonus.getDongle());
        }
        if (thingFeatureFuelBonus.getAppOnly() != null) {
            this.APP_ONLY = new FeatureFuelBonusData(thingFeatureFuelBonus.getAppOnly());
        }
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Gets the default points per liter of a refuel with P4G;
     *
     * @param appOnly is the user using the app only mode?
     * @return The default value or 0 if not set;
     */
    public long getDefaultP4GPointsPerLiter(final boolean appOnly) {

        // There is no fallback between modes: with appOnly true and APP_ONLY null the result is 0
        // even if DONGLE is set.
        if (appOnly && APP_ONLY != null) {
            return APP_ONLY.pointsPerLiterP4G;
        }
        if (!appOnly && DONGLE != null) {
            return DONGLE.pointsPerLiterP4G;
        }

        // 0 means the block for the requested mode is missing; a block that lacks this value
        // yields -1 instead.
        return 0;
    }

    // ---------------------------------------------------------------------------

    /**
     * Gets the default points per liter;
     *
     * @param appOnly is the user using the app only mode?
     * @return The default value or 0 if not set;
     */
    public long getDefaultPointsPerLiter(final boolean appOnly) {

        // Uses the same mode selection as getDefaultP4GPointsPerLiter.
        if (appOnly && APP_ONLY != null) {
            return APP_ONLY.pointsPerLiter;
        }
        if (!appOnly && DONGLE != null) {
            return DONGLE.pointsPerLiter;
        }

        // 0 only for a missing mode block; -1 comes from a block that lacks this value.
        return 0;
    }

    /**
     * Gets the feature type
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.fuelBonus;
    }

    // ---------------------------------------------------------------------------
    // static nested internal fields POJO
    // ---------------------------------------------------------------------------

    /**
     * Models the Fuel Bonus data contained in the {@link CarThingFeatureFuelBonus#DONGLE }
     * and {@link CarThingFeatureFuelBonus#APP_ONLY} fields.
     */
    public static class FeatureFuelBonusData {

        /**
         * Points per liter if the refueled station cannot be detected
         */
        @JsonProperty
        public long pointsPerLiterUnknownStation = -1;

        /**
         * Points per liter for P4G refuels
         */
        @JsonProperty
        public long pointsPerLiterP4G = -1;

        /**
         * Points per liter
         */
        @JsonProperty
        public long pointsPerLiter = -1;

        /**
         * Non arg constructor
         */
        public FeatureFuelBonusData() {

            // All three values start at -1, marking them as not provided.
            super();
        }

        /**
         * Transform it's DTO {@link FeatureFuelBonusDataDto} into this native {@link FeatureFuelBonusData }
         * object
         *
         * @param thingFeatureFuelBonusData the DTO object;
         */
        public FeatureFuelBonusData(final FeatureFuelBonusDataDto thingFeatureFuelBonusData) {

            super();
            // The null check keeps the -1 default and avoids unboxing a null into the long field.
            if (thingFeatureFuelBonusData.getPointsPerLiterUnknownStation() != null) {
                this.pointsPerLiterUnknownStation = thingFeatureFuelBonusData.getPointsPerLiterUnknownStation();
            }
            if (thingFeatureFuelBonusData.getPointsPerLiterP4G() != null) {
                this.pointsPerLiterP4G = thingFeatureFuelBonusData.getPointsPerLiterP4G();
            }
            if (thingFeatureFuelBonusData.getPointsPerLiter() != null) {
                this.pointsPerLiter = thingFeatureFuelBonusData.getPointsPerLiter();
            }
        }
    } // end of #FeatureFuelBonusData

}// end of #FeatureFuelBonus
