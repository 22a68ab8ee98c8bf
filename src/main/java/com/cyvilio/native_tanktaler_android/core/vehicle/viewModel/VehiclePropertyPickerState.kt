/*
 * Models what a vehicle property picker shows: nothing, loading, failure, or a property list.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle.viewModel

sealed class VehiclePropertyPickerState {

    object Empty : VehiclePropertyPickerState()

    object Loading : VehiclePropertyPickerState()

    object Error : VehiclePropertyPickerState()

    data class NotSelected(val properties: List<VehicleProperty>) : VehiclePropertyPickerState()

    /**
     * The full list is kept alongside the chosen property.
     */
    data class Selected(val selectedProperty: VehicleProperty, val properties: List<VehicleProperty>) : VehiclePropertyPickerState()
}
