/*
 * Shows the profile's error and success alerts as RydDialog popups, chosen by a DialogType. Each
 * entry point turns the type string carried by its argument into a DialogType with valueOf. It
 * then fills the dialog's icon, title, message and button text from resources. Every primary
 * button calls dismissDialog on the ProfileOverviewViewModel, which is obtained from Koin by
 * default. Each dialog also passes dismissOnBackPress as true.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileSuccess
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.ui_library.compose.RydDialog


import org.koin.androidx.compose.koinViewModel

@Composable
fun ProfileErrorDialog(
    profileError: ProfileError,
    model: ProfileOverviewViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // Strings are read through context.getString rather than stringResource, and the OK label is
    // fetched once and reused by most branches.
    val okString = context.getString(R.string.home_ok)
    val errorMessage = profileError.message

    // valueOf throws IllegalArgumentException unless errorType.type equals a DialogType name
    // exactly, including case.
    when (DialogType.valueOf(profileError.errorType.type)) {
        // Only this branch shows the message carried by the error itself; the others ignore it and
        // use fixed resource text.
        DialogType.SETTINGS_HELP -> {
            RydDialog(
                titleRes = R.drawable.alert_warning_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                onPrimaryButtonClick = { model.dismissDialog() },
                buttonText = okString,
                message = errorMessage,
                dismissOnBackPress = true,
            )
        }

        DialogType.SETTINGS_DELETE -> {
            RydDialog(
                titleRes = R.drawable.alert_warning_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                onPrimaryButtonClick = { model.dismissDialog() },
                buttonText = context.getString(R.string.vehicleOverview_settings_general_delete),
                message = context.getString(R.string.vehicleOverview_settings_general_cancel),
                dismissOnBackPress = true,
            )
        }

        // USER_SAVE and CAR_SAVE build identical warning dialogs that reuse the save-button text
        // as their message.
        DialogType.USER_SAVE -> {
            RydDialog(
                titleRes = R.drawable.alert_warning_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                onPrimaryButtonClick = { model.dismissDialog() },
                buttonText = okString,
                message = context.getString(R.string.common_onSave_button),
                dismissOnBackPress = true,
            )
        }

        DialogType.CAR_SAVE -> {
            RydDialog(
                titleRes = R.drawable.alert_warning_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                onPrimaryButtonClick = { model.dismissDialog() },
                buttonText = okString,
                message = context.getString(R.string.common_onSave_button),
                dismissOnBackPress = true,
            )
        }

        // Opt-in failure is the only error branch with a different title, taken from a general
        // error string.
        DialogType.EASY_PARK_FAILED_OPT_IN -> {
            RydDialog(
                titleRes = R.drawable.alert_warning_icon,
                title = context.getString(R.string.GENERAL_error_message_2),
                onPrimaryButtonClick = { model.dismissDialog() },
                buttonText = okString,
                message = context.getString(R.string.EASYPARK_SETTINGS_terms_optin_error_title),
                dismissOnBackPress = true,
            )
        }

        // Auto-stop setting failures keep the settings alert title but get their own message.
        DialogType.EASY_PARK_FAILED_CHANGE_SETTINGS -> {
            RydDialog(
                titleRes = R.drawable.alert_warning_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                onPrimaryButtonClick = { model.dismissDialog() },
                buttonText = okString,
                message = context.getString(R.string.EASYPARK_SETTINGS_autostop_error_text),
                dismissOnBackPress = true,
            )
        }
    }
}

@Composable
fun ProfileSuccessDialog(
    profileSuccess: ProfileSuccess,
    model: ProfileOverviewViewModel = koinViewModel(),
) {
    val context = LocalContext.current

    // This uses the same valueOf lookup as the error dialog, so an unmatched type string throws,
    // and matched types other than the two save types reach the empty else and render nothing.
    when (DialogType.valueOf(profileSuccess.successType.type)) {
        DialogType.USER_SAVE -> {
            // The button label is the literal "Success" rather than a string resource, so it reads
            // the same in every locale.
            RydDialog(
                titleRes = R.drawable.alert_success_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                message = context.getString(R.string.profile_userUpdated_dialog),
                buttonText = "Success",
                onPrimaryButtonClick = { model.dismissDialog() },
                dismissOnBackPress = true,
            )
        }
        // A saved vehicle gets its own confirmation message; otherwise this matches the user
        // branch.
        DialogType.CAR_SAVE -> {
            RydDialog(
                titleRes = R.drawable.alert_success_icon,
                title = context.getString(R.string.vehicleOverview_settings_alertDialog_title),
                message = context.getString(R.string.vehicleOverview_settingsGeneral_message),
                buttonText = "Success",
                onPrimaryButtonClick = { model.dismissDialog() },
                dismissOnBackPress = true,
            )
        }
        else -> {}
    }
}
