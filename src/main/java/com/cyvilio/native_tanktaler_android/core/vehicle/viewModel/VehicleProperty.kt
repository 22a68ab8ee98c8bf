/*
 * Pairs an id and name with the kind of vehicle property it is.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle.viewModel

data class VehicleProperty(
    val type: VehiclePropertyType,
    val id: Long,
    val name: String,
)
