/*
 * Converts price authorization limits from the API into the domain type by running min, max and
 * each recommended price through PriceDtoMapper. The order of recommendedPrices is kept, and an
 * empty list stays empty.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.products.PriceAuthorizationLimitsDto
import com.cyvilio.torrilor.api.domain.model.product.PriceAuthorizationLimits

object PriceAuthorizationLimitsDtoMapper {

    fun transform(priceAuthorizationLimitsDto: PriceAuthorizationLimitsDto): PriceAuthorizationLimits {
        return PriceAuthorizationLimits(
                min = PriceDtoMapper.transform(priceAuthorizationLimitsDto.min),
                max = PriceDtoMapper.transform(priceAuthorizationLimitsDto.max),
                recommendedPrices = priceAuthorizationLimitsDto.recommendedPrices.map { priceDto ->
                    PriceDtoMapper.transform(priceDto)
                }
        )
    }

}
