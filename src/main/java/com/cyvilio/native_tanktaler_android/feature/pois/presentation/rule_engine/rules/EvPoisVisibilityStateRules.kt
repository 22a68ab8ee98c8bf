package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.google.android.gms.maps.model.VisibleRegion
import com.cyvilio.native_tanktaler_android.feature.map.presentation.base.visibleRadius
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisVisibiltyState

/**
 * Evaluates the visibility rules for electric vehicle (EV) stations
 * based on the visible radius of the provided map region.
 *
 * @return A [PoisVisibiltyState] object that represents the visibility flags
 * of electric vehicle stations.
 */
class EvPoisVisibilityStateRules : MapRule<VisibleRegion, PoisVisibiltyState> {
    /**
     * Arguments to PoisVisibiltyState are positional, so their order matters. The first two flags
     * turn on at a radius of 5000 or less, the last two at 2000 or less.
     */
    override fun evaluate(input: VisibleRegion): PoisVisibiltyState {
        val visibleRadius: Double = input.visibleRadius()
        return PoisVisibiltyState(
            visibleRadius <= 5000,
            visibleRadius <= 5000,
            visibleRadius <= 2000,
            visibleRadius <= 2000,
        )
    }
}
