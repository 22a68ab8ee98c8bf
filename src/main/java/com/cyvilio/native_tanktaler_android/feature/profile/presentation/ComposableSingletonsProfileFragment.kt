/*
 * Holds composable navigation destinations for the profile vehicle screens as top-level values, so
 * each lambda is created once and can be registered with a navigation graph. Each destination
 * reads string arguments from its back-stack entry, substitutes "0" when one is missing, and
 * passes them to its screen. The loading-dialog destination ignores its entry and only shows the
 * dialog.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.easypark.EasyParkSettingsScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.avatar.VehicleAvatarPicker
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.VehicleEditScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview.VehicleScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.rydbox.RydBoxDetailScreen

import com.cyvilio.ui_library.compose.RydLoadingDialog

internal val rydBoxDetailLambda: @Composable() AnimatedVisibilityScope.(entry: NavBackStackEntry) -> Unit =
    @Composable { backStackEntry ->
        val thingId: String = backStackEntry.arguments?.getString("thingId") ?: "0"
        RydBoxDetailScreen(thingId = thingId)
    }

internal val easyParkSettingsLambda: @Composable() AnimatedVisibilityScope.(entry: NavBackStackEntry) -> Unit =
    @Composable { backStackEntry ->
        val thingId: String = backStackEntry.arguments?.getString("thingId") ?: "0"
        EasyParkSettingsScreen(thingId)
    }

internal val vehicleScreenLambda: @Composable() AnimatedVisibilityScope.(entry: NavBackStackEntry) -> Unit =
    @Composable { backStackEntry ->
        val thingId: String = backStackEntry.arguments?.getString("thingId") ?: "0"
        // tabToShow arrives as a string: "2" becomes tab 2, while a missing value or a non-numeric
        // one such as "abc" falls back to tab 0.
        val tabToShow: String = backStackEntry.arguments?.getString("tabToShow") ?: "0"
        VehicleScreen(tabToShow = tabToShow.toIntOrNull() ?: 0, thingId = thingId)
    }

internal val vehicleEditLambda: @Composable() AnimatedVisibilityScope.(entry: NavBackStackEntry) -> Unit =
    @Composable { backStackEntry ->
        val thingId: String = backStackEntry.arguments?.getString("thingId") ?: "0"
        VehicleEditScreen(thingId)
    }

internal val vehicleAvatarPickerLambda: @Composable() AnimatedVisibilityScope.(entry: NavBackStackEntry) -> Unit =
    @Composable { backStackEntry ->
        val thingId: String = backStackEntry.arguments?.getString("thingId") ?: "0"
        VehicleAvatarPicker(thingId = thingId)
    }

/**
 * Unlike the other destinations, this type has no AnimatedVisibilityScope receiver, so it fits a
 * destination builder that passes only the entry.
 */
internal val loadingDialogLambda: @Composable() (entry: NavBackStackEntry) -> Unit =
    @Composable {
        RydLoadingDialog {}
    }
