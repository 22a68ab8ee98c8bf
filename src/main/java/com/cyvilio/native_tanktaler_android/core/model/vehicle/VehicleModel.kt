/*
 * Vehicle model linked to its make through makeId and carrying its fuel types; ordering and
 * printing use only the model name, not the make or the ids.
 */
package com.cyvilio.native_tanktaler_android.core.model.vehicle

data class VehicleModel(
    val id: Long,
    val makeId: Long,
    val make: String?,
    val model: String?,
    val fuelTypes: List<VehicleFuelType>?
) : Comparable<VehicleModel> {

    override fun compareTo(other: VehicleModel): Int {
        return (model?.let { thisName ->
            return other.model?.let { thisName.compareTo(it) } ?: 1
        } ?: -1)
    }

    override fun toString(): String {
        return model ?: "null"
    }
}
