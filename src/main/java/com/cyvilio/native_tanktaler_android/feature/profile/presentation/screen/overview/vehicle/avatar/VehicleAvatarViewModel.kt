/*
 * Backs the vehicle avatar screen. It holds the vehicle id, the shared things module and the
 * navigator, and exposes a car avatar as observable live data.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.avatar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator

internal class VehicleAvatarViewModel(
    val thingId: String,
    val coreModuleThings: CoreModuleThings,
    val profileNavigator: ProfileNavigator
) : ViewModel() {

    /**
     * Nothing in this class assigns it, so observers see no value until it is set elsewhere.
     */
    val carAvatar = MutableLiveData<CarAvatar>()
}
