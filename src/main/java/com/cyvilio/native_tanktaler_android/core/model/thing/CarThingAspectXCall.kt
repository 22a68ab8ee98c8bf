package com.cyvilio.native_tanktaler_android.core.model.thing

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall

/**
 * Typed access to one CarThing's eCall, bCall and mCall features. getFirstEBMFeatureDetails
 * prefers eCall, then bCall, then mCall.
 */
class CarThingAspectXCall(private val carThing: CarThing) {

    /**
     * A missing feature yields null, but a feature of another class throws ClassCastException.
     */
    fun getBCallFeature(): CarThingFeatureBCall? =
        carThing
            .featuresAspect().getFeature(CarThingFeature.CarThingFeatureType.bCall) as CarThingFeatureBCall?

    fun getMCallFeature(): CarThingFeatureMCall? =
        carThing.featuresAspect()
            .getFeature(CarThingFeature.CarThingFeatureType.mCall) as CarThingFeatureMCall?

    fun getECallFeature(): CarThingFeatureECall? =
        carThing.featuresAspect()
            .getFeature(CarThingFeature.CarThingFeatureType.eCall) as CarThingFeatureECall?

    fun getFirstEBMFeatureDetails(): CarThingFeatureXCall? =
        getECallFeature() ?: getBCallFeature() ?: getMCallFeature()

    /**
     * Passes null to getXCallState when no eCall feature exists.
     */
    fun getECallState(): CarThingFeatureXCall.XCallState =
        CarThingFeatureXCall.getXCallState(getECallFeature())

    /**
     * True if any of eCall, bCall or mCall is not NOT_AVAILABLE; checks stop at the first match.
     */
    val hasAnyXCallFeature: Boolean
        get() =
            getECallState() != CarThingFeatureXCall.XCallState.NOT_AVAILABLE ||
                CarThingFeatureXCall.getXCallState(getBCallFeature()) != CarThingFeatureXCall.XCallState.NOT_AVAILABLE ||
                CarThingFeatureXCall.getXCallState(getMCallFeature()) != CarThingFeatureXCall.XCallState.NOT_AVAILABLE
}
