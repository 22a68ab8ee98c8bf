/*
 * Fuel type keyed by id, ordered and printed by its nullable display name.
 */
package com.cyvilio.native_tanktaler_android.core.model.vehicle

data class VehicleFuelType(
    val fuelTypeId: Long,
    val displayName: String?,
) : Comparable<VehicleFuelType> {
    override fun compareTo(other: VehicleFuelType): Int {
        // A null own name gives -1, and a null other name gives 1; otherwise String.compareTo
        // decides, case-sensitively.
        return (displayName?.let { thisName ->
            return other.displayName?.let { thisName.compareTo(it) } ?: 1
        } ?: -1)
    }

    override fun toString(): String {
        return displayName ?: "null"
    }
}
