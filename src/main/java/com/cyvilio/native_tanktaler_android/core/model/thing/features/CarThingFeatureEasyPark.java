package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Implements the data models linked with the <strong>easyPark</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #optIn}, {@link #autoStopParking}, {@link #parkingZoneSearchPageUrl}</li>
 * <li>Access by getters(prefered): {@link #isAutoStopParkingEnabled()}, {@link #getOptInName()}, {@link #getOptInUrl()},
 * {@link #getParkingZoneSearchPageUrl() },{@link #hasOptedIn()}</li>
 * </ul>
 */
public class CarThingFeatureEasyPark extends CarThingFeature {

    /**
     * Data describing the Opt-In (optional)
     */
    @JsonProperty
    public CarThingFeatureEasyParkOptIn optIn;

    /**
     * Whether parking shall be stopped automatically
     */
    @JsonProperty
    public Boolean                      autoStopParking;

    /**
     * The URL of the parking zone search page
     */
    @JsonProperty
    public String                       parkingZoneSearchPageUrl;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureEasyPark() {

        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transform it's DTO {@link CarThingFeatureEasyParkDto} into this native {@link CarThingFeatureEasyPark }
     * object
     *
     * @param thingFeatureEasyPark the DTO object;
     */
    public CarThingFeatureEasyPark(final CarThingFeatureEasyParkDto thingFeatureEasyPark) {

        super(thingFeatureEasyPark);

        if (thingFeatureEasyPark.getOptIn() != null) {
            // Wrapped only when present; a null opt-in makes the opt-in getters return null and
            // hasOptedIn return false.
            this.optIn = new CarThingFeatureEasyParkOptIn(thingFeatureEasyPark.getOptIn());
        }
        // Copied as is; a null stays null.
        this.autoStopParking = thingFeatureEasyPark.getAutoStopParking();
        this.parkingZoneSearchPageUrl = thingFeatureEasyPark.getParkingZoneSearchPageUrl();
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Gets the feature
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.easyPark;
    }

    /**
     * Gets the name of the opt-in
     */
    public String getOptInName() {

        // Returns null both when there is no opt-in and when the opt-in has no name.
        return optIn != null ? optIn.name : null;
    }

    /**
     * Gets the URL of the opt-in
     */
    public String getOptInUrl() {

        return optIn != null ? optIn.url : null;
    }

    /**
     * Gets the Parking zone search page URL
     */
    public String getParkingZoneSearchPageUrl() {

        return parkingZoneSearchPageUrl;
    }

    /**
     * Has the user opted-in?
     *
     * @return user opt-in
     */
    public boolean hasOptedIn() {

        // False when the opt-in is missing or when accepted is null or false.
        return this.optIn != null && this.optIn.accepted == Boolean.TRUE;
    }

    /**
     * Use autoStopParking?
     */
    public Boolean isAutoStopParkingEnabled() {

        // Returns the boxed value, which may be null; unboxing it directly throws
        // NullPointerException.
        return autoStopParking;
    }

} // end #FeatureEasyPark
