/*
 * Holds one car, looked up by id, in LiveData for the info tab and refreshes it on change events
 * from the registry. It registers with the registry in init and unregisters in onCleared.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

class VehicleTabInfoViewModel(
    val thingId: String,
    val coreModuleThings: CoreModuleThings,
    val coreRegistry: CoreRegistry
) : ViewModel(), ICarThingListener {

    val thingLiveData: MutableLiveData<CarThing> = MutableLiveData()

    init {
        // If no car matches the id, the LiveData keeps no value rather than being set to null.
        coreModuleThings.getCarThing(thingId)?.let {
            thingLiveData.value = it
        }
        coreRegistry.addCarThingListener(this)
    }

    /**
     * The id is not checked against the event, so every car change re-reads this car.
     */
    override fun onCarThingChanged() {
        coreModuleThings.getCarThing(this.thingId)?.let {
            thingLiveData.value = it
        }
    }

    /**
     * Removing the listener stops the registry from calling back into a cleared ViewModel.
     */
    public override fun onCleared() {
        coreRegistry.removeCarThingListener(this)
    }
}
