package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule

/**
 * Determines whether a zoom-in hint should be displayed based on the input value.
 * The hint is shown when the input is greater than or equal to 178000.
 */
class FuelZoomInHintRule : MapRule<Double, Boolean> {
    /**
     * This matches the widest fuel threshold. At exactly 178000 the second flag is still true and
     * the hint is shown too.
     */
    override fun evaluate(input: Double): Boolean {
        return input >= 178_000
    }
}
