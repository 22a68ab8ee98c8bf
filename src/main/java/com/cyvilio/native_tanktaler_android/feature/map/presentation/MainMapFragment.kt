/*
 * Hosts the map feature's Compose UI: onCreateView inflates a binding whose compose view renders
 * RydApp inside MobileAppTheme. RydApp sets up an animated nav host with the "map" start
 * destination, the poiList and filter screens, and an error dialog route. Two collectors feed it:
 * string routes from mapViewModel.navigatorEvents drive the in-compose nav controller, while typed
 * navigatorArgsEvents start activities or use the fragment's own NavController. The error dialog's
 * buttons are bound to action objects that reach back into this fragment's view models.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import androidx.navigation.fragment.findNavController

import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentMainMapBinding
import com.cyvilio.native_tanktaler_android.feature.map.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.nav.NavigateToPoi
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowEasyPark
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowNearbyPois
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowPoiDetails
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowXCall
import com.cyvilio.native_tanktaler_android.feature.map.nav.StartTorriLor
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.view.ecall.XCallActivity
import com.cyvilio.native_tanktaler_android.view.main.PayNowActivity
import com.cyvilio.native_tanktaler_android.view.util.functions.MapNavigationLauncher

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

import org.koin.androidx.viewmodel.ext.android.viewModel

class MainMapFragment : Fragment() {

    /**
     * Koin view models scoped to this fragment; internal so the action classes in this package can
     * call them.
     */
    internal val poisMapViewModel: PoisMapViewModel by viewModel()

    internal val mapViewModel: MapViewModel by viewModel()

    internal val deviceLocationViewModel: DeviceLocationViewModel by viewModel()

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentMainMapBinding

    // =================================================================================================================
    // Lifecycle
    // =================================================================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentMainMapBinding.inflate(inflater)
        viewBinding.compose.setContent {
            MobileAppTheme {
                RydApp()
            }
        }

        return viewBinding.root
    }

    // =================================================================================================================
    // UI
    // =================================================================================================================

    @Composable
    fun RydApp() {
        // Remembered across recompositions, so both effects and the nav host share one controller.
        val navController = rememberAnimatedNavController()

        // Constant key: the collector starts once when RydApp enters composition and is cancelled
        // when it leaves, rather than restarting on recomposition.
        LaunchedEffect("navigation") {
            mapViewModel.navigatorEvents.receiveAsFlow()
                .collectLatest { route ->
                    if (route == "back") {
                        // The "back" route pops only the top entry, for example closing the error
                        // dialog.
                        navController.popBackStack()

                    } else navController.navigate(route) {
                        // Dialog routes keep the current back stack
                        if (!route.startsWith("dialog")) {
                            // Non-dialog routes first pop back to the "map" start destination,
                            // which itself stays. For example, with [map, map/poiList] on the
                            // stack, navigating to the filter route leaves [map, map/filter],
                            // while a dialog route gives [map, map/poiList, dialog/error/x].
                            popUpTo(navController.graph.startDestinationId)
                        }
                    }
                }
        }

        LaunchedEffect("argsNav") {
            // Typed events are handled outside the compose graph, by starting activities or by
            // using the fragment's navigation-component controller.
            mapViewModel.navigatorArgsEvents
                .collectLatest { navArgs ->
                    if (navArgs is ShowXCall) {
                        // ShowXCall, NavigateToPoi and StartTorriLor are matched by type; the
                        // other three are compared by equality with object values, and any other
                        // event is ignored. When the fragment is detached, context is null and the
                        // safe call skips the start.
                        context?.startActivity(Intent(context, XCallActivity::class.java))
                    } else if (navArgs is NavigateToPoi) {
                        // Passes the POI's latitude and longitude to the external navigation
                        // launcher.
                        MapNavigationLauncher.openNavigation(
                            requireContext(),
                            navArgs.point.latitude(),
                            navArgs.point.longitude()
                        )
                    } else if (navArgs is StartTorriLor) {
                        startActivity(
                            TorriLorLauncher.createIntent(
                                requireContext(),
                                navArgs.poiModalEvent
                            )
                        )
                    } else if (navArgs == ShowNearbyPois) {
                        // Starts PayNowActivity from the hosting activity.
                        requireActivity().startActivity(
                            Intent(
                                context,
                                PayNowActivity::class.java
                            )
                        )
                    } else if (navArgs == ShowEasyPark) {
                        // Runs only when a user email exists; the email becomes the EasyPark
                        // action's argument, and with a null email the event does nothing.
                        mapViewModel.coreModuleThings.userEmail?.run {
                            findNavController().navigate(MainMapFragmentDirections.actionHomeMapToEasyParkNow(this))
                        }
                    } else if (navArgs == ShowPoiDetails) {
                        // Navigates with the fragment's NavController, not the compose one.
                        findNavController().navigate(R.id.action_home_map_to_poi_details)
                    }
                }
        }

        // Host for the string routes emitted by navigatorEvents.
        AnimatedNavHost(
            navController = navController,
            startDestination = "map"
        ) {
            addDialogGraph()
            addMainGraph()
        }
    }

    private fun NavGraphBuilder.addDialogGraph() {
        // The {mapError} segment becomes the dialog's argument; for example, "dialog/error/x"
        // gives mapError "x", and a missing argument gives null.
        dialog("dialog/error/{mapError}") { backStackEntry ->
            val locationResolutionLauncher = getLocationResolutionActivityResultLauncher()
            // The confirm and dismiss callbacks only call onBackClicked; the resolution, settings
            // and refresh callbacks call it before their own work.
            MapErrorDialog(
                mapError = backStackEntry.arguments?.getString("mapError"),
                onRequestLocationResolution = LocationResolutionAction(
                    this@MainMapFragment,
                    locationResolutionLauncher
                ),
                onDismissLocationResolution = DialogCloseAction(this@MainMapFragment),
                onOpenLocationSettings = OpenLocationSettingsAction(this@MainMapFragment),
                onDismissLocationSettings = DialogCloseAction2(this@MainMapFragment),
                onConfirm = DialogCloseAction3(this@MainMapFragment),
                onDismiss = DialogCloseAction4(this@MainMapFragment),
                onRefreshLocationAccess = LocationAccessRefreshAction(this@MainMapFragment)
            )
        }
    }

    private fun NavGraphBuilder.addMainGraph() {
        composable("map") {
            // Start destination that non-dialog navigation pops back to.
            MapScreen(
                mapViewModel = mapViewModel,
                poisMapViewModel = poisMapViewModel
            )
        }
        composable("map/poiList") {
            PoiListScreen(
                mapViewModel = mapViewModel,
                poisMapViewModel = poisMapViewModel
            )
        }
        // previousScreen is an optional query argument; when it is absent, getString returns null.
        composable("map/filter?previousScreen={previousScreen}") { backStackEntry ->
            FilterScreen(
                mapViewModel = mapViewModel,
                previousScreen = backStackEntry.arguments?.getString("previousScreen")
            )
        }
    }

    // =================================================================================================================
    // Util
    // =================================================================================================================

    private fun onRequestCurrentLocation() {
        // Called only from the location-resolution launcher's result callback.
        deviceLocationViewModel.requestCurrentLocation()
    }

    /**
     * Composable because rememberLauncherForActivityResult must run in composition; the launcher
     * is kept across recompositions.
     */
    @Composable
    fun getLocationResolutionActivityResultLauncher():
            ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult> {
        return rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartIntentSenderForResult(),
            onResult = { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK result, where the resolution was accepted, triggers a new
                    // location request; any other result code does nothing.
                    onRequestCurrentLocation()
                }
            })
    }
}
