/*
 * Keeps a live list of the car things for the vehicles tab. The list is loaded once on
 * construction and reloaded from the things module each time the registry reports a car thing
 * change, until the view model is cleared and stops listening.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

class VehiclesTabViewModel(
    private val things: CoreModuleThings,
    private val registry: CoreRegistry,
) : ViewModel(), ICarThingListener {

    private val vehicles = MutableLiveData<List<CarThing>>()

    val vehicleList: MutableLiveData<List<CarThing>> = vehicles

    init {
        vehicleList.value = things.getThings().toList()
        // Registering after the first load means the list already has a value when any change
        // arrives.
        registry.addCarThingListener(this)
    }

    override fun onCleared() {
        registry.removeCarThingListener(this)
    }

    override fun onCarThingChanged() {
        vehicles.value = things.getThings().toList()
    }
}
