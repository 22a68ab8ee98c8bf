/*
 * Receives the outcome of loading a thing's feature list; both callbacks identify the thing by id.
 */
package com.cyvilio.native_tanktaler_android.core.things.base

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature

interface LoadThingFeaturesListener {

    fun onFeaturesFailed(thingId: String)

    fun onFeaturesLoaded(thingId: String, features: List<CarThingFeature>)
}
