/*
 * Chosen make, model and fuel type, together with their year ranges of cable status.
 */
package com.cyvilio.native_tanktaler_android.core.model.vehicle

data class VehicleStatus(
    val makeId: Long,
    val make: String?,
    val modelId: Long,
    val model: String?,
    val fuelType: VehicleFuelType,
    val statusArray: List<VehicleStatusRange>
)
