/*
 * Product kinds serialized by their constant names, except GAS_PUMP, which is written as GAS.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProductTypeDto {
    @SerialName("GAS") GAS_PUMP,
    CAR_WASH,
    EV_CHARGE,
    UNKNOWN
}
