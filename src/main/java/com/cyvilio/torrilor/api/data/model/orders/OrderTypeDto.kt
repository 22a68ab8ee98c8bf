/*
 * Order types as named in serialized data.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OrderTypeDto {
    @SerialName("MANUAL")
    MANUAL,

    @SerialName("AUTOMATIC")
    AUTOMATIC,
    /**
     * Without a SerialName, this matches the text UNKNOWN.
     */
    UNKNOWN
}
