/*
 * Holds one car, looked up by thingId, as LiveData for VehicleScreen and refreshes it whenever the
 * core registry reports that car things changed. The car is read once at creation, then re-read on
 * each listener callback, and the listener is removed when the view model is cleared.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileParamsNavigator

internal class VehicleTabOverviewViewModel(
    val thingId: String,
    private val coreModuleThings: CoreModuleThings,
    private val coreRegistry: CoreRegistry,
    val profileNavigator: ProfileNavigator,
    val profileNewNavigator: ProfileParamsNavigator
): ViewModel(), ICarThingListener {

    private val thingMutableLiveData: MutableLiveData<CarThing> = MutableLiveData()
    val thingLiveData: LiveData<CarThing> = thingMutableLiveData

    /**
     * A missing car at creation leaves the LiveData without a value; registering afterwards means
     * later changes still fill it in.
     */
    init {
        coreModuleThings.getCarThing(thingId)?.let {
            thingMutableLiveData.value = it
        }
        coreRegistry.addCarThingListener(this)
    }

    /**
     * The callback carries no data, so the car is fetched again by id; if it is now missing, the
     * last car stays shown. Setting value is only allowed on the main thread.
     */
    override fun onCarThingChanged() {
        coreModuleThings.getCarThing(thingId)?.let {
            thingMutableLiveData.value = it
        }
    }

    /**
     * Unregistering here stops the registry from calling into or holding this view model once it
     * is cleared.
     */
    override fun onCleared() {
        coreRegistry.removeCarThingListener(this)
    }
}
