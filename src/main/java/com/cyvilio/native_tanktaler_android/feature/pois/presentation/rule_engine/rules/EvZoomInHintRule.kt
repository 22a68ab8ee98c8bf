package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule

/**
 * Rule to determine whether a zoom-in-hint should be displayed based on the input value.
 */
class EvZoomInHintRule : MapRule<Double, Boolean> {
    /**
     * The boundary matches EvPoisVisibilityStateRules. At exactly 5000 the hint is shown while the
     * 5000 flags are still true.
     */
    override fun evaluate(input: Double): Boolean {
        return input >= 5000
    }
}
