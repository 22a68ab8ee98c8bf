/*
 * Serializable set of three pump states, encoded by their constant names.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
enum class GasPumpStatusDto {
    AVAILABLE,
    UNAVAILABLE,
    UNKNOWN,
}
