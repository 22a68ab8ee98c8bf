/*
 * Builds one domain PoiProductOffering from an offering DTO and the product group passed in beside
 * it. The price goes through PriceDtoMapper and is copied into a PriceEntity. The timestamp is
 * reformatted by parseAndFormatDate, and the details are converted by toProductOfferingDetails. A
 * missing price or missing details leaves those fields null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiProductOfferingsDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductGroupDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering

object ProductOfferingsDtoMapper {

    /**
     * The group comes only from the argument, not from the offering DTO. A timestamp that does not
     * parse makes this call throw ParseException.
     */
    fun transform(
        productGroupDto: ProductGroupDto,
        productOfferingsDto: PoiProductOfferingsDto,
    ) = PoiProductOffering(
        marketingName = productOfferingsDto.marketingName,
        internalName = productOfferingsDto.internalName,
        price = productOfferingsDto.price?.let { PriceDtoMapper.transform(it).let { price -> PriceEntity(price.amount, price.precision, price.currency) } },
        lastPriceReceivedTimestamp = productOfferingsDto.price?.lastPriceReceivedTimestamp?.parseAndFormatDate(),
        productGroup = ProductGroupDtoMapper.transform(productGroupDto),
        details = productOfferingsDto.details?.toProductOfferingDetails(),
    )
}
