/*
 * Renders the profile feature's success dialog. A JSON-encoded ProfileSuccess is read from the
 * "profileSuccess" argument and decoded with Gson. The ordinal of its DialogType picks one of two
 * RydDialog variants, each with the large success icon, a literal "Success" title and an OK
 * button.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileSuccess
import com.cyvilio.ui_library.compose.RydDialog

class ProfileSuccessDialogContent(private val fragment: ProfileFragment) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {

        // If the argument is missing, this throws IllegalStateException before anything is drawn.
        val successJson =
            backStackEntry.arguments?.getString("profileSuccess") ?: throw IllegalStateException(
                "success argument is null!",
            )

        // The decoded dialog.type must name a DialogType constant or valueOf throws
        // IllegalArgumentException; ordinals 2 and above fall to else and draw nothing.
        val profileSuccess = Gson().fromJson(successJson, ProfileSuccess::class.java)

        // Branches follow the declaration order of DialogType
        when (DialogType.valueOf(profileSuccess.dialog.type).ordinal) {
            // This is the feedback confirmation, and OK only calls onDialogDismissed.
            0 -> RydDialog(
                titleRes = R.drawable.ic_success_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = "Success",
                message = fragment.getString(R.string.HELP_dialog_send_feedback_success),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            // After a deletion success, OK navigates to the "profile/settings/overview" route
            // through the view model's navigator instead of calling onDialogDismissed.
            1 -> RydDialog(
                titleRes = R.drawable.ic_success_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = {
                    fragment.profileOverviewViewModel.navigator.navigateTo(
                        "profile/settings/overview",
                    )
                },
                title = "Success",
                message = fragment.getString(R.string.DELETE_dialog_send_success),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            else -> { /* no - op */ }
        }
    }
}
