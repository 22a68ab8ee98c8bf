/*
 * Holds a car-form row with only a title and a value, without a tap handler.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models

data class CarFormItemData(
    val title: String,
    val value: String,
) : CarFormData()
