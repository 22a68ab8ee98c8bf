/*
 * A sealed message type whose only case, NoNearbyStations, sits under Resource.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

sealed class MapMessage {
    sealed class Resource : MapMessage()
    data object NoNearbyStations : Resource()
}
