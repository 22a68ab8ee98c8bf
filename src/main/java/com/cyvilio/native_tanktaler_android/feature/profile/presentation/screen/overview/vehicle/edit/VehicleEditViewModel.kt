/*
 * Looks up one car by id in the shared things module as soon as it is created, and exposes that
 * car as live data. It also serves as the listener for a car patch request: success navigates to
 * the vehicle overview and failure opens a save-error dialog.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.things.PatchCarThingRequestListener
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.DialogFeature
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.VehicleFeature
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError

internal class VehicleEditViewModel(
    val thingId: String,
    val coreModuleThings: CoreModuleThings,
    val profileNavigator: ProfileNavigator
) : ViewModel(), PatchCarThingRequestListener {

    val carThing = MutableLiveData<CarThing>()

    init {
        // Creation fails with IllegalStateException when no car exists for thingId, so carThing
        // always holds a value once the object exists.
        carThing.value = coreModuleThings.getCarThing(thingId) ?: throw IllegalStateException("Unexpected thing with id $thingId is null!")
    }

    override fun onSuccess() {
        // Routes to the overview of the same thingId, with a fixed second argument of "1".
        profileNavigator.navigate(VehicleFeature.VehicleOverview.route(thingId, "1"))
    }

    override fun onFailure() {
        // A failure is only reported through an error dialog tagged with the car-save type;
        // nothing here retries the request.
        profileNavigator.navigate(DialogFeature.Error.route(ProfileError(DialogType.CAR_SAVE)))
    }
}
