/*
 * Serializable partner details carrying an optional emergency phone number.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
data class PartnerDetailsDto(
    val emergencyPhoneNumber: String?,
)
