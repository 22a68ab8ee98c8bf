/*
 * Builds the PumpEntity presentation model from a domain Pump in one call that keeps no state.
 * Each automatic fuel type gets its own real-time price, and the optional authorization limits are
 * rebuilt with every price passed through toPriceEntity.
 */
package com.cyvilio.torrilor.api.presentation.mapper

import com.cyvilio.torrilor.api.domain.model.product.Pump
import com.cyvilio.torrilor.api.presentation.model.PriceAuthorizationLimitsEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity

object PumpEntityMapper {

    /**
     * The fuel type's itemCode becomes the entity id. If several real-time prices share an
     * internal name, the first one in list order is used. If none match, realTimePrice is null.
     * Each fuel type scans the whole price list.
     */
    fun toPumpEntity(pump: Pump): PumpEntity =
        PumpEntity(
            id = pump.id,
            name = pump.name,
            isAvailable = pump.isAvailable,
            isAutomatic = pump.isAutomatic,
            automaticPumpFuelTypes = pump.automaticPumpFuelTypes.map { pumpFuelType ->
                PumpFuelTypeEntity(
                    id = pumpFuelType.itemCode,
                    marketingName = pumpFuelType.marketingName,
                    internalName = pumpFuelType.internalName,
                    // The real-time price is matched to the fuel type by its internal name, ignoring case
                    realTimePrice = pump
                        .realTimePrices
                        .firstOrNull { realTimePrice ->
                            realTimePrice.internalName.lowercase() == pumpFuelType.internalName.lowercase()
                        }
                        ?.price
                        ?.toPriceEntity(),
                )
            },
            priceAuthorizationLimits = pump.priceAuthorizationLimits?.let { priceAuthorizationLimits ->
                PriceAuthorizationLimitsEntity(
                    min = priceAuthorizationLimits.min.toPriceEntity(),
                    max = priceAuthorizationLimits.max.toPriceEntity(),
                    recommendedPrices = priceAuthorizationLimits.recommendedPrices.map { price ->
                        price.toPriceEntity()
                    },
                )
            },
        )
}
