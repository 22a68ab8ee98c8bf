package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

/**
 * Data transfer object for location status
 */
@Serializable
enum class PosStatusDto {
    /**
     * Names must match the incoming status strings.
     */
    OFFLINE,
    ONLINE,
    /**
     * Used as the fallback when decoding a point-of-sale status.
     */
    UNKNOWN
}
