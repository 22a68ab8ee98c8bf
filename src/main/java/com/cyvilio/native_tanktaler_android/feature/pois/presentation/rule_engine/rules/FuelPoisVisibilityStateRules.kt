package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.google.android.gms.maps.model.VisibleRegion
import com.cyvilio.native_tanktaler_android.feature.map.presentation.base.visibleRadius
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisVisibiltyState

/**
 * Determines the visibility states for various categories of fuel stations based on the current
 * visible region on the map. Each category's visibility is determined by the visible radius of the
 * map region, with specific thresholds defined for each category.
 *
 * The input is the map region being evaluated to determine the visibility of fuel stations.
 * @return A [PoisVisibiltyState] object representing the visibility flags for each fuel station
 * category.
 */
@SuppressWarnings("MagicNumber")
class FuelPoisVisibilityStateRules : MapRule<VisibleRegion, PoisVisibiltyState> {
    /**
     * Arguments are positional. The thresholds are 16000, 178000, 1000 and 16000, all inclusive.
     * For example, a radius of 20000 turns on only the second flag.
     */
    override fun evaluate(input: VisibleRegion): PoisVisibiltyState {
        val visibleRadius = input.visibleRadius()
        return with(visibleRadius) {
            PoisVisibiltyState(
                this <= 16_000,
                this <= 178_000,
                this <= 1_000,
                this <= 16_000
            )
        }
    }
}
