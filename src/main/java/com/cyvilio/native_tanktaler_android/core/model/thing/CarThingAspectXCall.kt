/*
 * Finds a car thing's eCall, bCall and mCall features through its features aspect and casts each
 * one to its own feature type, giving null when the feature is absent. Each getter asks the aspect
 * again on every access and keeps no state of its own. firstEBMFeatureDetails takes eCall first,
 * then bCall, then mCall.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall

class CarThingAspectXCall(private val carThing: CarThing) {

    val bCallFeature: CarThingFeatureBCall? get() =
        carThing
            .featuresAspect().getFeature(CarThingFeature.CarThingFeatureType.bCall) as CarThingFeatureBCall?

    val mCallFeature: CarThingFeatureMCall? get() =
        carThing.featuresAspect()
            .getFeature(CarThingFeature.CarThingFeatureType.mCall) as CarThingFeatureMCall?

    val eCallFeature: CarThingFeatureECall? get() =
        carThing.featuresAspect()
            .getFeature(CarThingFeature.CarThingFeatureType.eCall) as CarThingFeatureECall?

    val firstEBMFeatureDetails: CarThingFeatureXCall? get() =
        eCallFeature ?: bCallFeature ?: mCallFeature

    /**
     * Works out the state with CarThingFeatureXCall.getXCallState, which also accepts a null
     * feature.
     */
    fun getECallState(): CarThingFeatureXCall.XCallState =
        CarThingFeatureXCall.getXCallState(eCallFeature)

    /**
     * True when eCall, bCall or mCall has any state other than NOT_AVAILABLE; the checks run in
     * that order and stop at the first match.
     */
    val hasAnyXCallFeature: Boolean
        get() =
            getECallState() != CarThingFeatureXCall.XCallState.NOT_AVAILABLE ||
                CarThingFeatureXCall.getXCallState(bCallFeature) != CarThingFeatureXCall.XCallState.NOT_AVAILABLE ||
                CarThingFeatureXCall.getXCallState(mCallFeature) != CarThingFeatureXCall.XCallState.NOT_AVAILABLE
}
