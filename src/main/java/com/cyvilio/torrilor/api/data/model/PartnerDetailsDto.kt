/*
 * Partner name with an optional address, read and written by PartnerDetailsDtoSerializer rather
 * than generated code.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable(with = PartnerDetailsDtoSerializer::class)
data class PartnerDetailsDto(
    val partnerName: String,
    val address: AddressDto?
)
