/*
 * Builds status indicators for two vehicle services from a CarThing's features aspect, its device
 * and localized strings read from the given Resources. Each builder first returns null unless the
 * vehicle has the easyPark or premiumSubscription feature, then checks its own feature object.
 * Otherwise it picks a message and an Active, Neutral or Warning status and wraps them with a
 * title in a RydIndicatorData.
 */
package com.cyvilio.native_tanktaler_android.extensions

import android.content.res.Resources
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services.Active
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services.Neutral
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services.Warning

fun CarThing.easyParkIndicator(res: Resources): RydIndicatorData? {

    // Fast exit if we have no access to the Feature at all
    if (!this.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.easyPark) &&
        !this.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.premiumSubscription)
    ) {
        return null
    }

    val feature = this.featuresAspect().easyParkFeature()

    // A vehicle with only premiumSubscription passes the first check but still gets null here,
    // because this indicator needs easyPark itself.
    if (feature == null || !this.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.easyPark)) {
        return null
    }

    val (message, state) = when {
        feature.hasOptedIn() -> {
            // A null auto-stop setting gives an empty message, yet the status stays Active once
            // opted in.
            val message = when (feature.isAutoStopParkingEnabled()) {
                null -> ""
                true -> res.getString(R.string.PROFILE_vehicle_tab_services_easypark_info_active)
                false -> res.getString(R.string.PROFILE_vehicle_tab_services_easypark_info_inactive)
            }
            message to Active
        }

        else -> {
            res.getString(R.string.PROFILE_vehicle_tab_services_easypark_info) to Neutral
        }
    }

    return RydIndicatorData(
        title = res.getString(R.string.PROFILE_tab_vehicles_easypark),
        message = message,
        state = state,
    )
}

fun CarThing.rydBoxIndicator(res: Resources): RydIndicatorData? {
    // Fast exit if we have no access to the Feature at all
    if (!this.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.easyPark) &&
        !this.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.premiumSubscription)
    ) {
        return null
    }

    // With only easyPark granted, this still returns null when no premiumSubscription feature
    // object exists.
    val feature = this.featuresAspect().premiumSubscriptionFeature() ?: return null

    val rydBoxName = res.getString(R.string.BRAND_TERM_RYD_BOX)

    // Only the waiting and premium dongle states get their own handling; every other state shows
    // the info text as Neutral.
    val (message, state) = when (feature.getDongleState()) {
        PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT -> {
            res.getString(R.string.PROFILE_vehicle_tab_services_rydbox_info) to Warning
        }
        PremiumSubscriptionDongleState.PREMIUM -> {
            // A missing device counts as not plugged in and yields the Warning text.
            if (this.device?.isPluggedIn() == true) {
                this.device?.code to Active
            } else {
                res.getString(R.string.PROFILE_vehicle_tab_services_rydbox_not_plugged_in) to Warning
            }
        }
        else -> {
            res.getString(R.string.PROFILE_vehicle_tab_services_rydbox_info) to Neutral
        }
    }

    // The device code may be null, so the message falls back to an empty string.
    return RydIndicatorData(rydBoxName, message ?: "", state)
}
