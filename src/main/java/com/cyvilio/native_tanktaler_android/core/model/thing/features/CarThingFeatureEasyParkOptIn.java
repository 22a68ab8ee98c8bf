package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureEasyParkOptInDto;

/**
 * Implements the data models linked with the <strong>optIn</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #accepted}, {@link #name}, {@link #url},</li>
 * </ul>
 */
public class CarThingFeatureEasyParkOptIn {

    /**
     * Whether the user has accepted the opt-in
     */
    @JsonProperty
    public Boolean accepted;

    /**
     * The name of the opt-in
     */
    @JsonProperty
    public String  name;

    /**
     * The URL pointing to the opt-in
     */
    @JsonProperty
    public String  url;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureEasyParkOptIn() {

        // All fields start as null; nothing here applies defaults.
        super();
    }

    /**
     * Transform it's DTO {@link CarThingFeatureEasyParkOptInDto} into this native {@link CarThingFeatureEasyParkOptIn }
     * object
     *
     * @param thingFeatureEasyParkOptIn the DTO object;
     */
    public CarThingFeatureEasyParkOptIn(final CarThingFeatureEasyParkOptInDto thingFeatureEasyParkOptIn) {

        super();
        // Values are copied as is, so accepted can be null as well as true or false.
        this.accepted = thingFeatureEasyParkOptIn.getAccepted();
        this.name = thingFeatureEasyParkOptIn.getName();
        this.url = thingFeatureEasyParkOptIn.getUrl();
    }

} // end of #FeatureEasyParkOptIn
