/*
 * Holds one point of interest's name, coordinates, address and country code.
 */
package com.cyvilio.torrilor.api.presentation.model

public data class TorriLorActivePoiDetails(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val countryCode: String,
)
