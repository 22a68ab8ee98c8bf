/*
 * Builds a domain Pump from a product DTO and rejects any product that is not a PUMP facility with
 * GasPump attributes. Private extensions on the GasPump attributes work out availability, fuel
 * types and price authorization limits, handing off to PriceAuthorizationLimitsDtoMapper and
 * PumpFuelTypeDtoMapper. Real-time prices come from the offering map the caller passes in.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.ProductOfferingDto
import com.cyvilio.torrilor.api.data.model.products.GasPumpStatusDto
import com.cyvilio.torrilor.api.data.model.products.ProductAttributesDto
import com.cyvilio.torrilor.api.data.model.products.ProductDto
import com.cyvilio.torrilor.api.data.model.products.ProductFacilityDto
import com.cyvilio.torrilor.api.domain.model.product.PriceAuthorizationLimits
import com.cyvilio.torrilor.api.domain.model.product.Pump
import com.cyvilio.torrilor.api.domain.model.product.PumpFuelType

object ProductPumpDtoMapper {

    fun transform(
            productDto: ProductDto,
            prices: Map<String, List<ProductOfferingDto>>
    ): Pump {
        // Both require checks throw IllegalArgumentException before anything is built. The second
        // check also smart-casts attributes to GasPump, so the property reads below compile.
        require(productDto.facility == ProductFacilityDto.PUMP) {
            "Invalid product type. Expected ${ProductFacilityDto.PUMP} but received : ${productDto.facility}!"
        }
        require(productDto.attributes is ProductAttributesDto.GasPump) {
            "Invalid ${ProductAttributesDto.GasPump} attributes: ${productDto.attributes}"
        }
        // A blank name falls back to the id, so name "  " with id "7" gives "7". realTimePrices
        // flattens every offering list in the map, whatever its key, so each pump built from the
        // same map gets the same real-time price list.
        return Pump(
                id = productDto.id,
                name = productDto.name.takeUnless { it.isBlank() } ?: productDto.id,
                isAvailable = productDto.attributes.isAvailable(),
                isAutomatic = productDto.attributes.isAutomatic,
                priceAuthorizationLimits = productDto.attributes.getPriceAuthorizationLimits(),
                automaticPumpFuelTypes = productDto.attributes.getFuelTypes(),
                realTimePrices = prices.values.flatten().mapNotNull { productOfferingDto ->
                    productOfferingDto.price
                            ?.takeIf { priceDto -> priceDto.isRealTimePrice }
                            ?.let { priceDto ->
                                RealTimePriceDtoMapper.transform(priceDto, productOfferingDto.internalName)
                            }
                }
        )
    }


    private fun ProductAttributesDto.GasPump.isAvailable(): Boolean {
        return status == GasPumpStatusDto.AVAILABLE
    }

    /**
     * Pumps that are not automatic always get null limits. An automatic pump without limits throws
     * IllegalArgumentException, which aborts the whole pump mapping.
     */
    private fun ProductAttributesDto.GasPump.getPriceAuthorizationLimits(): PriceAuthorizationLimits? {
        if (!isAutomatic) return null
        val limits = priceAuthorizationLimits
        require(limits != null) { "Unexpected missing price authorization limits for automatic pump." }

        return PriceAuthorizationLimitsDtoMapper.transform(limits)
    }

    /**
     * Null availableItems gives an empty fuel list, and the order of the fuel types follows
     * availableItems.
     */
    private fun ProductAttributesDto.GasPump.getFuelTypes(): List<PumpFuelType> {
        return availableItems?.map { fuel ->
            PumpFuelTypeDtoMapper.transform(fuel)
        }.orEmpty()
    }
}
