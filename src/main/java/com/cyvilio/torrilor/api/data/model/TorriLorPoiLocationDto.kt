/*
 * Carries a location's latitude, longitude, address and country for kotlinx serialization.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TorriLorPoiLocationDto(
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val country: String,
)
