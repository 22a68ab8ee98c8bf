/*
 * Holds the two locations a far-enough rule compares; the last one may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules

import com.google.android.gms.maps.model.LatLng

data class IsFarEnoughToAutoRequestParams(
    val lastPoiCollectionRequestLocation: LatLng?,
    val targetLocation: LatLng,
)
