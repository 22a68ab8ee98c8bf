/*
 * Names the four kinds of vehicle property a VehicleProperty can carry.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle.viewModel

enum class VehiclePropertyType {
    MAKE,
    MODEL,
    FUEL,
    YEAR,
}
