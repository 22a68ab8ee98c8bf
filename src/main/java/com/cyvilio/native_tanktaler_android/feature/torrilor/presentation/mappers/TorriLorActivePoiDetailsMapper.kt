/*
 * Copies an active POI's address, coordinates and country code into a PoiLocation field for field,
 * without conversion or checks.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.mappers

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.torrilor.api.presentation.model.TorriLorActivePoiDetails

fun TorriLorActivePoiDetails.toPoiLocation() = PoiLocation(
    address = address,
    longitude = longitude,
    latitude = latitude,
    countryCode = countryCode
)
