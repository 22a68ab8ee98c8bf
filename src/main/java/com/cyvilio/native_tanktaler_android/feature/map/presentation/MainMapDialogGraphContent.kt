/*
 * Shows the map's error dialog for a dialog destination. The back stack entry's "mapError"
 * argument holds a MapError as JSON, which Gson parses, and the result picks one of four RydDialog
 * variants. Every button and dismiss action goes back to the owning MainMapFragment, which
 * navigates back, asks for location permission or settings, or informs the map view model.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.nav.MapError
import com.cyvilio.ui_library.compose.RydDialog

/**
 * Keeps the fragment so that dialog actions can call its navigation and permission helpers and
 * read its strings.
 */
internal class MainMapDialogGraphContent(private val fragment: MainMapFragment) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // A missing argument stops composition with an IllegalStateException carrying this message
        // instead of showing an empty dialog.
        val error = checkNotNull(backStackEntry.arguments?.getString("mapError")) {
            "error argument is null!"
        }

        // This launcher is remembered on every composition, outside the when, so that it sits in
        // the same place each time. Its result callback is empty, and only the ordinal 1 dialog
        // passes it to the fragment.
        val requestLocationSettings = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartIntentSenderForResult(),
        ) {}

        // Gson throws here on malformed JSON, so the argument has to be a serialized MapError.
        val mapError: MapError = Gson().fromJson(error, MapError::class.java)

        // The dialog is chosen by the position of the error type in its enum
        when (mapError.type.ordinal) {
            // Ordinal 0 only informs the user: the OK button, a tap outside and the back press all
            // call navigateBackClick.
            0 -> RydDialog(
                buttonText = stringResource(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = {
                    fragment.navigateBackClick()
                },
                onDismiss = fragment::navigateBackClick,
                title = stringResource(R.string.HOME_dialog_title_loading_location),
                message = stringResource(R.string.HOME_dialog_text_loading_location),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            // Ordinal 1 has the fragment open location settings through the launcher above, and a
            // dismiss navigates back.
            1 -> RydDialog(
                titleRes = R.drawable.img_why_location,
                buttonText = fragment.getString(R.string.GENERAL_btn_settings),
                onPrimaryButtonClick = {
                    fragment.requestLocationSettings(requestLocationSettings)
                },
                onDismiss = fragment::navigateBackClick,
                title = fragment.getString(R.string.HOME_dialog_title_why_location),
                message = fragment.getString(R.string.HOME_dialog_text_why_location),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            // Ordinal 2 asks for the location permission. Unlike the other dialogs, a dismiss here
            // does not navigate back but reports onActivateLocationDismissed to the map view
            // model. An ordinal above 3 matches no branch and shows nothing.
            2 -> RydDialog(
                titleRes = R.drawable.img_why_location,
                buttonText = fragment.getString(R.string.ACTIVATEGPS_dialog_btn_activate_location),
                onPrimaryButtonClick = {
                    fragment.requestLocationPermission()
                },
                onDismiss = {
                    fragment.getMapViewModel().onActivateLocationDismissed()
                },
                title = fragment.getString(R.string.HOME_dialog_title_why_location),
                message = fragment.getString(R.string.HOME_dialog_text_why_location),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            // Ordinal 3 opens the general system settings screen. The click does not pop the
            // dialog, and only a dismiss navigates back.
            3 -> RydDialog(
                titleRes = R.drawable.img_why_location,
                buttonText = fragment.getString(R.string.GENERAL_btn_settings),
                onPrimaryButtonClick = {
                    fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
                },
                onDismiss = fragment::navigateBackClick,
                title = fragment.getString(R.string.HOME_dialog_title_why_location),
                message = fragment.getString(R.string.HOME_dialog_text_why_location),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )
        }
    }
}
