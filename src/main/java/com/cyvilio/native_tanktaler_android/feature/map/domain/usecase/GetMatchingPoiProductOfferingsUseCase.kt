/*
 * Picks which product offerings of one station to list, given the user's filter preferences. EV
 * stations keep the offerings that match the EV filter. Gas stations list the selected fuels
 * first, then any wash offerings when wash is shown. buildList keeps insertion order, so that
 * order is the order of the result.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.matchFilterPreferences

class GetMatchingPoiProductOfferingsUseCase {
    operator fun invoke(poi: Poi, poisPreferences: PoisPreferences): List<PoiItemProductOffering> = buildList {
        val productOfferings = this

        when (poi) {
            is Poi.EvStation -> productOfferings += poi.productOfferings?.filter { it.matchFilterPreferences(poisPreferences.evFilterPreferences) }
                ?.map(PoiItemProductOffering::Ev)
                .orEmpty()
            is Poi.GasStation -> {
                // Simplifies to: wash is shown when EV is off, or when EV is on and
                // showWashStations is set; for example, isEvEnabled=false with
                // showWashStations=false still shows wash.
                val showWashStations = !poisPreferences.isEvEnabled || (poisPreferences.isEvEnabled && poisPreferences.showWashStations)

                poi.productOfferings?.forEach { productOffering ->
                    // Fuel offerings are only listed when their product is selected in the fuel filter
                    if (productOffering.productGroup != ProductGroup.WASH && poisPreferences.fuelFilterPreferences.contains(productOffering.internalName)) {
                        productOfferings += PoiItemProductOffering.Gas(productOffering)
                    }
                }

                // Wash offerings are added after all fuel ones, so they always end the list.
                if (showWashStations) {
                    poi.productOfferings?.filter { it.productGroup == ProductGroup.WASH }
                        ?.map(PoiItemProductOffering::Wash)
                        ?.let(productOfferings::addAll)
                }
            }
        }
    }
}
