package com.cyvilio.native_tanktaler_android.auto.fuel_selection

import androidx.car.app.model.ItemList

/**
 * Selection listener of the fuel type list: saves the fuel type of the chosen row.
 */
internal class FuelOptionSelectedListener(private val screen: RydCarFuelSelectionScreen) : ItemList.OnSelectedListener {

    override fun onSelected(selectedIndex: Int) {
        screen.state.options.getOrNull(selectedIndex)?.let { option ->
            screen.controller.onFilterSelected(option.id)
        }
    }
}
