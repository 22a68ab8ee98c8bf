/*
 * A car-thing feature whose three scoring parameters are read from JSON by Jackson; it reports its
 * type as distanceScore.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarThingFeatureDistanceScore extends CarThingFeature {

    @JsonProperty
    public long maxPoints;

    @JsonProperty
    public double minDistanceM;

    @JsonProperty
    public double pointsFactor;

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.distanceScore;
    }
}
