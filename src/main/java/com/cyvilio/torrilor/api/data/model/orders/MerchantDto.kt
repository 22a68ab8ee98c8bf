/*
 * Serializable data holder pairing a merchantId string with its nested AcquirerDto.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.Serializable

@Serializable
data class MerchantDto(
    val merchantId: String,
    val acquirer: AcquirerDto
)
