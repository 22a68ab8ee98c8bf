/*
 * Holds the make, model, fuel type, vehicle and year chosen for a vehicle, where -1 ids mark a
 * value not yet set.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle.viewModel

import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleCableStatus

data class VehicleConfiguration(
    val makeId: Long = -1,
    val makeName: String = "",
    val modelId: Long = -1,
    val modelName: String = "",
    val fuelTypeId: Long = -1,
    val fuelTypeName: String = "",
    val vehicleId: Long = -1,
    val year: Int = -1,
    val cableStatus: VehicleCableStatus = VehicleCableStatus.MANDATORY
) {
    /**
     * Only the four ids and year are checked; names and cableStatus never affect completeness.
     */
    fun isComplete() = this.makeId != -1L && this.modelId != -1L && this.fuelTypeId != -1L && this.vehicleId != -1L && this.year != -1
}
