/*
 * Shows the services section of a vehicle profile as a column of feature cards for one car. With
 * no car it shows an empty-state message. Otherwise it asks the car for a RydBox indicator and an
 * EasyPark indicator, either of which may be absent, and shows a card for each one present. If
 * neither is present, a not-loadable message is shown instead.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.extensions.easyParkIndicator
import com.cyvilio.native_tanktaler_android.extensions.rydBoxIndicator
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ServicesTab(
    thing: CarThing? = null,
    onViewRydBoxDetails: () -> Unit,
    onDonglePairingRequest: () -> Unit,
    onEasyParkClick: () -> Unit
) {
    val context = LocalContext.current
    val resources = context.resources
    Column {
        if (thing == null) {
            ServicesErrorContainer(
                stringResource(R.string.PROFILE_vehicle_tab_services_empty_head),
                stringResource(R.string.PROFILE_vehicle_tab_services_empty_description)
            )
        } else {
            val rydBoxCardData = thing.rydBoxIndicator(resources)

            if (rydBoxCardData != null) {
                val premiumSubscriptionState = thing.featuresAspect().premiumSubscriptionFeature()!!.getDongleState()

                // Only PREMIUM opens the RydBox details. WAITING_FOR_DONGLE_OR_PAYMENT and every
                // other state open dongle pairing, so the explicit branch gives the same result as
                // the else branch.
                val onClick = when (premiumSubscriptionState) {
                    PremiumSubscriptionDongleState.PREMIUM -> onViewRydBoxDetails
                    PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT -> onDonglePairingRequest
                    else -> onDonglePairingRequest
                }
                RydFeatureCard(
                    rydBoxCardData.title,
                    rydBoxCardData.message,
                    rydBoxCardData.state,
                    onClick
                )
                // The gap is added only after a RydBox card, so it separates that card from a
                // following EasyPark card. Its height is twice the theme's huge grid step.
                Spacer(modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.huge * 2))
            }

            val easyParkCardData = thing.easyParkIndicator(resources)
            easyParkCardData?.let { indicatorStatus ->
                RydFeatureCard(
                    indicatorStatus.title,
                    indicatorStatus.message,
                    indicatorStatus.state,
                    onEasyParkClick
                )
            }
            // This is checked after both cards, so the message appears only when both indicators
            // returned null.
            if (rydBoxCardData == null && easyParkCardData == null) {
                ServicesErrorContainer(
                    stringResource(R.string.PROFILE_vehicle_tab_services_not_loadable_head),
                    stringResource(R.string.PROFILE_vehicle_tab_services_not_loadable_description)
                )
            }
        }
    }
}
