/*
 * Vehicle make with an id, ordered by its nullable name under the same null rules as the fuel
 * type.
 */
package com.cyvilio.native_tanktaler_android.core.model.vehicle

data class VehicleMake(
    val id: Long,
    val make: String?,
) : Comparable<VehicleMake> {

    override fun compareTo(other: VehicleMake): Int {
        return (make?.let { thisName ->
            return other.make?.let { thisName.compareTo(it) } ?: 1
        } ?: -1)
    }

    override fun toString(): String {
        // Absent names print as the text "null".
        return make ?: "null"
    }
}
