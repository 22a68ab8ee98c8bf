/*
 * Cable status for one vehicleId over the build years startYear to endYear.
 */
package com.cyvilio.native_tanktaler_android.core.model.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleStatusRange(
    @SerializedName("cableStatus")
    val _cableStatus: VehicleCableStatus?,
    val startYear: Int,
    val endYear: Int,
    val vehicleId: Long,
) {
    /**
     * A JSON cableStatus that is missing or null reads as MANDATORY.
     */
    val cableStatus: VehicleCableStatus
        get() = _cableStatus ?: VehicleCableStatus.MANDATORY
}
