/*
 * Renders the profile feature's error dialog for a navigation destination. It reads a JSON-encoded
 * ProfileError from the back stack entry's "profileError" argument, decodes it with Gson, and
 * picks a RydDialog variant from the ordinal of the DialogType named in it. Each variant shows the
 * large error icon and an OK button whose click calls onDialogDismissed on the fragment's
 * profileOverviewViewModel. Each variant can also be dismissed by tapping outside or pressing
 * back. Only the ordinal-0 variant shows the decoded message; the others use fixed string
 * resources.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.ui_library.compose.RydDialog

/**
 * The fragment is held only to resolve string resources and to reach its profileOverviewViewModel.
 */
class ProfileErrorDialogContent(private val fragment: ProfileFragment) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {

        // A missing argument, or an entry without arguments, fails fast with IllegalStateException
        // instead of drawing an empty dialog.
        val errorJson =
            backStackEntry.arguments?.getString("profileError") ?: throw IllegalStateException(
                "error argument is null!",
            )

        // A new Gson instance is built on every run of invoke, and the JSON must carry a
        // dialog.type string for the lookup below.
        val profileError = Gson().fromJson(errorJson, ProfileError::class.java)

        // This shared generic title is used by the variants at ordinals 0, 2, 3 and 5.
        val title = fragment.getString(R.string.GENERAL_error_title)
        val description = profileError.message

        // Branches follow the declaration order of DialogType
        when (DialogType.valueOf(profileError.dialog.type).ordinal) {
            // DialogType.valueOf throws IllegalArgumentException when the type names no constant,
            // and a constant at position 6 or later falls to the else branch and draws nothing.
            // For example, a type at ordinal 1 shows the delete-account title and description,
            // whatever the decoded message says.
            0 -> RydDialog(
                titleRes = R.drawable.ic_error_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = title,
                message = description,
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            1 -> RydDialog(
                titleRes = R.drawable.ic_error_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = fragment.getString(R.string.PROFILE_settings_delete_account_error_title),
                message = fragment.getString(R.string.PROFILE_settings_delete_account_error_description),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            // Ordinals 2 and 3 render the same dialog: the generic title with the
            // data-sending-failed text.
            2 -> RydDialog(
                titleRes = R.drawable.ic_error_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = title,
                message = fragment.getString(R.string.PROFILE_dialog_data_sending_failed),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            3 -> RydDialog(
                titleRes = R.drawable.ic_error_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = title,
                message = fragment.getString(R.string.PROFILE_dialog_data_sending_failed),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            // This variant takes neither the shared title nor the decoded message; both come from
            // their own resources.
            4 -> RydDialog(
                titleRes = R.drawable.ic_error_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = fragment.getString(R.string.GENERAL_error_message_2),
                message = fragment.getString(R.string.EASYPARK_SETTINGS_terms_optin_error_title),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            5 -> RydDialog(
                titleRes = R.drawable.ic_error_large,
                buttonText = fragment.getString(R.string.GENERAL_btn_ok),
                onPrimaryButtonClick = { fragment.profileOverviewViewModel.onDialogDismissed() },
                title = title,
                message = fragment.getString(R.string.EASYPARK_SETTINGS_autostop_error_text),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
            )

            else -> { /* no-op */ }
        }
    }
}
