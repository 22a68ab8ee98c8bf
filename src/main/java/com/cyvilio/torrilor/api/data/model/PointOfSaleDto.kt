/*
 * Point of sale as sent by the API: id, status, partner, brand and features, plus optional
 * products, offerings, location, opening hours and customer information.
 */
package com.cyvilio.torrilor.api.data.model

import com.cyvilio.torrilor.api.data.model.products.ProductDto
import kotlinx.serialization.Serializable

/**
 * Serialization goes through PointOfSaleDtoSerializer; the defaults below fill in values when
 * Kotlin code leaves them out.
 */
@Serializable(with = PointOfSaleDtoSerializer::class)
data class PointOfSaleDto(
    val id: String,
    val status: PosStatusDto,
    val products: List<ProductDto>? = null,
    val supportedLoyaltyPrograms: List<String>? = null,
    val partnerDetails: PartnerDetailsDto?,
    val productOfferings: Map<String, List<ProductOfferingDto>> = emptyMap(),
    val torriLorPoiLocation: TorriLorPoiLocationDto? = null,
    val openingHours: List<RecurringDayWeekMonthPeriodDto>? = null,
    val brand: String,
    val features: List<String>,
    val feedbackUrl: String? = null,
    val extraInformationForCustomer: ExtraInformationForCustomerDto? = null
)
