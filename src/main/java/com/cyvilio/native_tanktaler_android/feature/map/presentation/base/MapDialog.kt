/*
 * Shows the map's error dialog that matches the type of the given MapError. Each button first
 * navigates back, which dismisses the dialog. Depending on the type, it then asks the
 * device-location view model to enable location, calls openAppSettings, or requests location
 * permission in a coroutine. The view model is resolved through Koin against the
 * ViewModelStoreOwner of the hosting view tree, and the `!!` throws if that view has none.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.base

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.permissions.LocationPermissionManager
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.map.presentation.model.MapError
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.ui_library.compose.RydDialog
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
internal fun MapErrorDialog(
    model: DeviceLocationViewModel = koinViewModel(viewModelStoreOwner = LocalView.current.findViewTreeViewModelStoreOwner()!!),
    mapError: MapError,
    navigator: AppNavigator = koinInject(),
) {
    val context = LocalContext.current
    // Registered unconditionally, before the branch is chosen, so the launcher exists whatever the
    // error type. Only the enable-location branch passes it to the view model. Its result callback
    // is empty, so nothing returned through it is handled here.
    val resultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) {
    }
    // Coroutine scope of this composition, used only by the permission branch to run the
    // permission request.
    val scope = rememberCoroutineScope()

    // Every branch renders one RydDialog, and in every branch both buttons call navigateBack
    // before any further action.
    when (mapError.errorType) {
        // The primary button hands the launcher to enableUserLocation. The secondary button only
        // dismisses.
        DialogType.ENABLE_LOCATION -> {
            RydDialog(
                titleRes = R.drawable.ic_alert_circle_outline_primary,
                onPrimaryButtonClick = {
                    navigator.navigateBack()
                    model.enableUserLocation(resultLauncher)
                },
                onSecondaryButtonClick = { navigator.navigateBack() },
                title = stringResource(R.string.map_dialog_location_title),
                secondaryButtonText = stringResource(R.string.map_dialog_neutral),
                buttonText = stringResource(R.string.map_dialog_positive),
            )
        }

        // Same title and button texts as the enable-location case, but the primary button calls
        // openAppSettings on the current context instead of using the view model.
        DialogType.LOCATION_UNRECOVERABLE -> {
            RydDialog(
                titleRes = R.drawable.ic_alert_circle_outline_primary,
                onPrimaryButtonClick = {
                    navigator.navigateBack()
                    context.openAppSettings()
                },
                onSecondaryButtonClick = { navigator.navigateBack() },
                title = stringResource(R.string.map_dialog_location_title),
                secondaryButtonText = stringResource(R.string.map_dialog_neutral),
                buttonText = stringResource(R.string.map_dialog_positive),
            )
        }

        // Has no title icon, and both buttons only dismiss. The title uses dialog_ok and the
        // buttons use the alternative texts.
        DialogType.LOCATION_PENDING -> {
            RydDialog(
                onPrimaryButtonClick = {
                    navigator.navigateBack()
                },
                onSecondaryButtonClick = {
                    navigator.navigateBack()
                },
                title = stringResource(R.string.dialog_ok),
                secondaryButtonText = stringResource(R.string.map_dialog_neutral_alt),
                buttonText = stringResource(R.string.map_dialog_positive_alt),
            )
        }

        // Uses the generic title. The primary button launches LocationPermissionManager.request in
        // the composition scope after navigating back.
        DialogType.LOCATION_PERMISSION -> {
            RydDialog(titleRes = R.drawable.ic_alert_circle_outline_primary,
                onPrimaryButtonClick = {
                    navigator.navigateBack()
                    scope.launch { LocationPermissionManager.request() }
                },
                onSecondaryButtonClick = { navigator.navigateBack() },
                title = stringResource(R.string.map_dialog_generic_title),
                secondaryButtonText = stringResource(R.string.map_dialog_neutral),
                buttonText = stringResource(R.string.map_dialog_positive),)
        }
    }
}
