/*
 * Decides whether POIs should be auto-requested. It passes the last request location and the
 * target location to an injected use case's shouldRequestPois, with a fixed 7500-meter threshold.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule

/**
 * The use case comes in through the constructor, so any instance can be supplied.
 */
class FuelIsFarEnoughToAutoRequest(
    private val evaluateShouldRequestPoisUseCase: EvaluateShouldRequestPoisUseCase,
) : MapRule<IsFarEnoughToAutoRequestParams, Boolean> {
    override fun evaluate(input: IsFarEnoughToAutoRequestParams): Boolean = with(input) {
        evaluateShouldRequestPoisUseCase.shouldRequestPois(
            lastLocation = lastPoiCollectionRequestLocation,
            targetLocation = targetLocation,
            thresholdMeters = 7500
        )
    }
}
