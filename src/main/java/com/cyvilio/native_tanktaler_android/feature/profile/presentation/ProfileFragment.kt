/*
 * Hosts the profile area in one Compose view: onCreateView builds a ComposeView whose content is a
 * themed animated navigation host, and private NavGraphBuilder extensions register the overview,
 * user, payment, settings, dialog and vehicle routes. Navigation is driven from
 * profileOverviewViewModel. A LaunchedEffect collects one flow that starts the dongle pairing
 * activity and another that turns route strings into navController calls. Screens receive the
 * fragment-scoped view models obtained through Koin, so routes that are handed the same view model
 * act on one instance. A separate path in onActivityResult decodes a picked image, saves it, and
 * hands its bytes to the picture edit view model's uploader.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.DonglePairingRequest
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel
import com.cyvilio.native_tanktaler_android.util.functions.FileUtils
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingActivity
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingTrigger
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

@OptIn(ExperimentalAnimationApi::class)
class ProfileFragment : Fragment(), KoinComponent {

    /**
     * Handed to the overview, payment edit and error and success dialog routes, so all of them
     * share one instance scoped to this fragment.
     */
    internal val profileOverviewViewModel by viewModel<ProfileOverviewViewModel>()

    private val secondaryViewModel by viewModel<SecondaryViewModel>()

    private val settingsViewModel by viewModel<SettingsViewModel>()

    private val pictureEditViewModel by viewModel<PictureEditViewModel>()

    private val sharedViewModel by sharedViewModel<ProfileSharedViewModel>()

    private val tertiaryViewModel by viewModel<TertiaryViewModel>()

    /**
     * AndroidX requires registerForActivityResult to be called before the fragment reaches
     * CREATED, which a property initializer satisfies.
     */
    internal var pictureLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        StartActivityForResult()
    ) { }

    /**
     * The view is built in code rather than inflated, so inflater and container are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MobileAppTheme {
                RydApp()
            }
        }
    }

    /**
     * Only request code 2404 with RESULT_OK is handled. Any other code or result, or a null
     * Intent, Uri or path, returns without touching pictureState.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2404 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        data?.data?.let { imageUri ->
                            imageUri.path?.let {
                                val viewModel = pictureEditViewModel
                                // If decoding yields null, nothing is emitted and the picture
                                // state stays as it was.
                                val bitmap = ImageUtils.decodeBitmap(it)
                                if (bitmap != null) {
                                    // The decoded bitmap is wrapped in a Loading state before
                                    // saving starts.
                                    viewModel.pictureState.k(PictureEditViewModel.PictureState.Loading(bitmap))
                                    // A null result from saving under "userAvatar" means nothing
                                    // was stored, so the state is reset to the default instead of
                                    // uploading.
                                    if (FileUtils.saveBitmap(viewModel.context, bitmap, "userAvatar") != null) {
                                        // The try covers both the byte conversion and the upload
                                        // call, so an exception from either is logged and resets
                                        // the state.
                                        try {
                                            val bytes = ImageUtils.toByteArray(bitmap)
                                            viewModel.avatarUploader.upload(bytes, viewModel)
                                        } catch (e: Exception) {
                                            RydLog.logError(
                                                viewModel,
                                                "Exception when writing user bitmap to byte[]: $e. Unexpected. INVESTIGATE!"
                                            )
                                            viewModel.pictureState.k(viewModel.defaultPictureState())
                                        }
                                    } else {
                                        viewModel.pictureState.k(viewModel.defaultPictureState())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun RydApp() {
        // Remembered across recompositions, so both flow collectors and the host below drive the
        // same controller.
        val navController = rememberAnimatedNavController()

        // The constant key makes the effect start once when RydApp enters composition. Its
        // collectors are cancelled when RydApp leaves, and recomposition does not restart them.
        LaunchedEffect(key1 = "navigation") {

            with(profileOverviewViewModel) {
                // Only DonglePairingRequest is acted on; every other args value is ignored. For a
                // request whose thingId is 7, the pairing activity starts with a ProfilePairDongle
                // trigger carrying 7.
                navigatorArgs.onEach { args ->
                    when (args) {
                        is DonglePairingRequest -> {
                            val intent = DonglePairingActivity.createIntent(
                                context = requireContext(),
                                trigger = DonglePairingTrigger.ProfilePairDongle(thingId = args.thingId)
                            )
                            startActivity(intent)
                        }
                        else -> Unit
                    }
                }.launchIn(this@LaunchedEffect)

                // The literal "back" pops the stack; any other string is treated as a route to
                // navigate to.
                navigationRoutes.onEach { destination ->
                    if (destination == "back") {
                        navController.popBackStack()
                    } else {
                        navController.navigate(destination) {
                            // When the loading dialog is on top, it is removed inclusively, so an
                            // error or success dialog replaces it instead of stacking over it.
                            // Back from the new destination then skips the loading dialog.
                            if (navController.currentDestination?.route == "profile/settings/dialog/loading") {
                                popUpTo("profile/settings/dialog/loading") {
                                    inclusive = true
                                }
                            }
                        }
                    }
                }.launchIn(this@LaunchedEffect)
            }
        }

        // The start destination is the exact profile route pattern, so the overview opens with
        // tabToShow null.
        AnimatedNavHost(
            navController = navController,
            startDestination = "profile?tabToShow={tabToShow}"
        ) {
            addProfileGraph()

            addPaymentGraph()

            addSettingsGraph()

            addDialogGraph()

            addVehicleGraph()
        }

    }

    private fun NavGraphBuilder.addProfileGraph() {
        // Because tabToShow is nullable, the profile route can be reached without the query part,
        // and the screen then gets null.
        composable(
            route = "profile?tabToShow={tabToShow}",
            arguments = listOf(navArgument("tabToShow") { nullable = true })
        ) { backStackEntry ->
            ProfileOverviewScreen(
                viewModel = profileOverviewViewModel,
                tabToShow = backStackEntry.arguments?.getString("tabToShow")
            )
        }
        // Passing the full width through "it" makes the screen enter from the right edge and leave
        // back to it.
        composable(
            route = "profile/user",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
        ) {
            UserProfileScreen(viewModel = pictureEditViewModel)
        }
    }

    private fun NavGraphBuilder.addPaymentGraph() {
        // paymentMethod is a path segment rather than a query, so a destination string must
        // include it to match this route.
        composable(route = "profile/payment/edit/{paymentMethod}") { backStackEntry ->
            PaymentEditScreen(
                viewModel = profileOverviewViewModel,
                paymentMethod = backStackEntry.arguments?.getString("paymentMethod")
            )
        }
    }

    private fun NavGraphBuilder.addSettingsGraph() {
        // All three settings routes share settingsViewModel, so state changed on one is seen by
        // the others.
        composable(route = "profile/settings/overview") {
            SettingsScreen(viewModel = settingsViewModel)
        }
        composable(
            route = "profile/settings/delete_account",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
        ) {
            DeleteAccountScreen(viewModel = settingsViewModel)
        }
        composable(
            route = "profile/settings/help",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
        ) {
            HelpScreen(viewModel = settingsViewModel)
        }
    }

    private fun NavGraphBuilder.addDialogGraph() {
        // A dialog destination is drawn over the previous destination instead of replacing it.
        // This loading route is the one the navigationRoutes collector checks before navigating.
        dialog("profile/settings/dialog/loading") {
            LoadingDialog()
        }
        // Dismiss, confirm and cancel all call dismissDialog, so the three actions behave the same
        // here.
        dialog("profile/settings/dialog/error/{profileError}") { backStackEntry ->
            ProfileErrorDialog(
                error = backStackEntry.arguments?.getString("profileError"),
                onDismiss = { profileOverviewViewModel.dismissDialog() },
                onConfirm = { profileOverviewViewModel.dismissDialog() },
                onCancel = { profileOverviewViewModel.dismissDialog() }
            )
        }
        dialog("profile/settings/dialog/success/{profileSuccess}") { backStackEntry ->
            ProfileSuccessDialog(
                success = backStackEntry.arguments?.getString("profileSuccess"),
                onDismiss = { profileOverviewViewModel.dismissDialog() }
            )
        }
    }

    private fun NavGraphBuilder.addVehicleGraph() {
        // Both query arguments are nullable, so "vehicle/overview" alone still matches. The screen
        // call passes neither argument.
        composable(
            route = "vehicle/overview?tabToShow={tabToShow}&thingId={thingId}",
            arguments = listOf(
                navArgument("tabToShow") { nullable = true },
                navArgument("thingId") { nullable = true }
            )
        ) {
            VehicleOverviewScreen()
        }
        // Each remaining vehicle route takes an optional thingId query argument, so, for example,
        // "vehicle/edit" without it still matches.
        composable(
            route = "vehicle/easypark?thingId={thingId}",
            arguments = listOf(navArgument("thingId") { nullable = true })
        ) {
            EasyParkScreen()
        }
        composable(
            route = "vehicle/rydbox/details?thingId={thingId}",
            arguments = listOf(navArgument("thingId") { nullable = true })
        ) {
            RydBoxDetailsScreen()
        }
        composable(
            route = "vehicle/edit?thingId={thingId}",
            arguments = listOf(navArgument("thingId") { nullable = true })
        ) {
            VehicleEditScreen()
        }
        // The avatar route is registered like the edit route, with only an optional thingId, and
        // no transitions are given.
        composable(
            route = "vehicle/avatar?thingId={thingId}",
            arguments = listOf(navArgument("thingId") { nullable = true })
        ) {
            VehicleAvatarScreen()
        }
    }

    companion object {
        private const val defaultIndex = 0
    }
}
