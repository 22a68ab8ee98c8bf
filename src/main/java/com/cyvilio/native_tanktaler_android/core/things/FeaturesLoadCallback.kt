/*
 * Routes a nullable feature list to the listener, tagging both outcomes with the thing id captured
 * at construction.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingFeaturesListener

internal class FeaturesLoadCallback(
    private val listener: LoadThingFeaturesListener,
    private val thingId: String,
) : (List<CarThingFeature>?) -> Unit {

    override fun invoke(features: List<CarThingFeature>?) {
        // Any non-null list counts as loaded, so an empty list reaches onFeaturesLoaded; only null
        // reports a failure.
        if (features != null) {
            listener.onFeaturesLoaded(thingId, features)
        } else {
            listener.onFeaturesFailed(thingId)
        }
    }
}
