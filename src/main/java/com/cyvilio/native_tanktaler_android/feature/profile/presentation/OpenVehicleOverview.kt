/*
 * Navigates from the profile overview to the vehicle overview route of the tapped car, built from
 * the car's id.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.VehicleFeature

class OpenVehicleOverview(private val fragment: ProfileFragment) : (CarThing) -> Unit {

    override fun invoke(carThing: CarThing) {
        // selectedTab is always the string "0", whatever tab was last shown.
        ProfileFragment.getProfileOverviewViewModel(fragment).navigator.navigateTo(
            VehicleFeature.VehicleOverview.route(
                carThing.id, selectedTab = 0.toString()
            )
        )
    }
}
