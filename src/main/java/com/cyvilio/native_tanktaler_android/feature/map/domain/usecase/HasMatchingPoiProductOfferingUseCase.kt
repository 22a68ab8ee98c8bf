package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.matchFilterPreferences

object HasMatchingPoiProductOfferingUseCase {

    /**
     * Returns **true** if the POI contains at least one product offering that
     * matches the user's active filter preferences (fuel / EV / wash).
     *
     * Semantics:
     * - **Gas station without Wash offering** → at least one product offering's
     *   `internalName` must be contained in [PoisPreferences.fuelFilterPreferences].
     * - **Gas station with a Wash product offering** → always `true`.
     * - **EV station** → at least one EV product offering must match the
     *   currently enabled EV sub-filters via [matchFilterPreferences].
     */
    fun hasMatchingProductOffering(poi: Poi, preferences: PoisPreferences): Boolean = when (poi) {
        is Poi.GasStation -> {
            // Any wash offering makes the gas station match, even if no fuel offering is in the
            // fuel preferences.
            if (poi.hasWashOfferings) {
                true
            } else {
                // A null offering list gives false through == true, and so does an empty one.
                poi.productOfferings?.any { offering ->
                    offering.internalName in preferences.fuelFilterPreferences
                } == true
            }
        }
        is Poi.EvStation -> {
            // With null or no EV offerings there is never a match, whatever EV filters are
            // enabled.
            poi.productOfferings?.any { offering ->
                offering.matchFilterPreferences(preferences.evFilterPreferences)
            } == true
        }
    }
}
