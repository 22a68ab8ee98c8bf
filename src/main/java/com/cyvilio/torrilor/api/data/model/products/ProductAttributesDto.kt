/*
 * Defines product-specific attribute payloads for kotlinx.serialization. The sealed class is the
 * polymorphic root, and its subclasses are picked by the serializer's class discriminator.
 * PowerDetails, WashPackage and Plug are element types nested in those subclasses.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ProductAttributesDto {

    /**
     * This is not a subclass of the sealed root, so it appears only inside Plug.details.
     */
    @Serializable
    data class PowerDetails(
        val power: Double,
        val standard: String
    )


    /**
     * It has no fields, so it encodes as the discriminator alone.
     */
    @Serializable
    data object Unknown : ProductAttributesDto()


    @Serializable
    data class GasPump(
        val status: GasPumpStatusDto,
        @SerialName("automaticPump")
        val isAutomatic: Boolean,
        val priceAuthorizationLimits: PriceAuthorizationLimitsDto? = null,
        val availableItems: List<PumpFuelTypeDto>? = null,
    ) : ProductAttributesDto()

    @Serializable
    data class WashAvailableItemsWrapper(
        val availableItems: List<WashPackage>? = null
    ) : ProductAttributesDto()

    @Serializable
    data class EvCharger(
        val availableItems: List<Plug>? = null,
        val status: String
    ) : ProductAttributesDto()

    @Serializable
    data class WashPackage(
        val itemCode: String,
        val marketingName: String,
        val internalName: String,
        val unit: String? = null,
        val rydId: String? = null,
        val descriptionLines: List<String>? = null,
        val price: Double? = null,
        val precision: Int,
        val currency: String,
        val taxClass: Double
    )


    @Serializable
    data class Plug(
        val itemCode: String,
        val marketingName: String,
        val internalName: String,
        val unit: String? = null,
        val price: Double? = null,
        val precision: Int,
        val currency: String,
        val taxClass: Double,
        val details: PowerDetails?,
        val priceElements: List<EvPriceDetailsDto>?
    )

}
