/*
 * Represents the car as parked, driving or without connection. Only Parked carries data, and its
 * latitude and longitude may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

sealed class CarStatusEntity {

    data class Parked(
        val parkedSinceFormattedDate: String,
        val address: String,
        val latitude: Double?,
        val longitude: Double?
    ) : CarStatusEntity()

    object Driving : CarStatusEntity()
    object NoConnection : CarStatusEntity()

}
