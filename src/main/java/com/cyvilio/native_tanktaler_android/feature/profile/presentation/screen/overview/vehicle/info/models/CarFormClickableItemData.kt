/*
 * Holds a car-form row with a title, a value and a tap handler.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models

data class CarFormClickableItemData(
    val title: String,
    val value: String,
    val onClick: () -> Unit,
) : CarFormData()
