/*
 * Decides whether POIs should be requested again. It passes the last request location and the
 * target location to the shared shouldRequestPois check, with a fixed 2500-meter threshold.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule

class EvIsFarEnoughToAutoRequest : MapRule<IsFarEnoughToAutoRequestParams, Boolean> {
    override fun evaluate(input: IsFarEnoughToAutoRequestParams): Boolean = with(input) {
        // The check is called through the class name, not through an injected instance.
        EvaluateShouldRequestPoisUseCase.shouldRequestPois(
            lastLocation = lastPoiCollectionRequestLocation,
            targetLocation = targetLocation,
            thresholdMeters = 2500
        )
    }
}
