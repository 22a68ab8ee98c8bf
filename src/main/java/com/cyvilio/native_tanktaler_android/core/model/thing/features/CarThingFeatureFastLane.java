/*
 * A car-thing feature with no own data, reporting the type fastLane.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

public class CarThingFeatureFastLane extends CarThingFeature {

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.fastLane;
    }
}
