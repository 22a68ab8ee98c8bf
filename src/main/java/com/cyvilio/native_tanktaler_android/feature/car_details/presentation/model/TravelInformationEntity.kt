/*
 * Wraps a single logo URL string, so equality depends only on that URL.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class TravelInformationEntity(

    val urlLogo: String

)
