/*
 * Odometer display data: preformatted kilometers and date strings, one text resource id and an
 * edit flag.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class OdometerEntity(

    val canEdit: Boolean,

    val odometerFormattedKilometers: String,

    val measurementTextResId: Int,

    val measurementFormattedDate: String

)
