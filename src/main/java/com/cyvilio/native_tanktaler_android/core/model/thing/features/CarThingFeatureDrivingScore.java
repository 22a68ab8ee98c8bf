package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Implements the data models linked with the <strong>drivingScore</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #title}, {@link #urlTermsOfUse}</li>
 * <li>Access by getters(prefered): {@link #getFeatureName()}, {@link #getUrlTermsOfUse()} </li>
 * </ul>
 */
public class CarThingFeatureDrivingScore extends CarThingFeature {

    /**
     * The title of the feature
     */
    @JsonProperty
    public String  title;

    /**
     * The terms of use URL
     */
    @JsonProperty
    public String  urlTermsOfUse;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureDrivingScore() {

        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transform it's DTO {@link CarThingFeatureDrivingScoreDto} into this native {@link CarThingFeatureDrivingScore }
     * object
     *
     * @param thingFeatureDrivingScore the DTO object;
     */
    public CarThingFeatureDrivingScore(final CarThingFeatureDrivingScoreDto thingFeatureDrivingScore) {

        // Base fields are filled first; the two fields below are copied without null checks and
        // may stay null.
        super(thingFeatureDrivingScore);

        this.title = thingFeatureDrivingScore.getTitle();
        this.urlTermsOfUse = thingFeatureDrivingScore.getUrlTermsOfUse();
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Gets the feature name
     */
    public String getFeatureName() {

        // Returns the title field; there is no separate name field.
        return title;
    }

    /**
     * Gets the feature type
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.drivingScore;
    }

    /**
     * Gets the terms of use URL
     */
    public String getUrlTermsOfUse() {

        // May return null when the DTO carried no URL.
        return urlTermsOfUse;
    }
} // end #FeatureDrivingScore
