/*
 * Composable destination for the profile overview. It reads the tabToShow argument, shows
 * navigation once on entry, and reloads payment methods when the payment view model asks for it.
 * It then builds ProfileOverviewScreen with callbacks bound to the fragment, or to this entry for
 * tab changes.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewScreen

class ProfileOverviewDestination(private val fragment: ProfileFragment) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        // The result is null when the entry has no arguments or no tabToShow key.
        val tabToShow = entry.arguments?.getString("tabToShow")

        LaunchedEffect(Unit) {
            ShowNavigationEffect(fragment).invoke()
        }

        with(fragment.secondaryViewModel.value as PaymentMethodViewModel) {
            // This runs in the composable body, so clearing the flag right after loading stops
            // later recompositions from loading again until the flag is set anew.
            if (reloadRequired) {
                loadPaymentMethods()
                reloadRequired = false
            }
        }

        // The value "2" selects tab 2 and null selects 0; TabToShowArgument writes new choices
        // back into this entry's arguments for later reads.
        ProfileOverviewScreen(
            paymentMethodViewModel = fragment.secondaryViewModel.value as PaymentMethodViewModel,
            selectedTab = tabToShow?.toInt() ?: 0,
            onSettingsClicked = OpenSettingsOverview(fragment),
            onTabSelected = TabToShowArgument(entry),
            onUserSegmentClicked = OpenUserProfile(fragment),
            onVehicleSegmentClicked = OpenVehicleOverview(fragment),
            onPspClicked = OpenPspSetup(fragment),
            onPaymentMethodClicked = EditPaymentMethod(fragment)
        )
    }
}
