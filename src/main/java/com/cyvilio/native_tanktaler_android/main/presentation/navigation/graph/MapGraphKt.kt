/*
 * Registers the map feature's four navigation destinations: the map itself, POI details, the POI
 * list and the POI filter. The map, list and filter routes resolve the map, navigation visibility
 * and device location view models against parentGraphBackStackEntry, so they all share one
 * instance of each. The list and filter routes also get their own view model, scoped to their own
 * back stack entry. Both screens hand navigation to the shared map view model. The list shows the
 * bottom navigation, while the filter hides it until a back or save action.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterScreen
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.PoiDetailsScreen
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.LocationHandler
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.event.PoiListNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreen
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.utils.useModernEdgeToEdge
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * parentGraphBackStackEntry is the store that every shared view model here is created in and
 * looked up from; mainViewModel is only passed on to the edge-to-edge helper of the filter route.
 */
fun NavGraphBuilder.addMapGraph(
    parentGraphBackStackEntry: ViewModelStoreOwner,
    mainViewModel: MainViewModel,
) {
    composable(
        route = "map",
    ) {
        // Providing the parent owner as the local store owner makes default view model lookups
        // inside MapGraphScreenLambda return the shared instances rather than ones tied to the
        // "map" entry.
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides parentGraphBackStackEntry,
        ) {
            MapGraphScreenLambda()
        }
    }

    // poiId is taken from the path as a string, and the screen content comes from a prebuilt
    // lambda rather than an inline block.
    composable(
        route = "map/poiDetails/{poiId}",
        arguments = listOf(navArgument("poiId") { type = NavType.StringType }),
        content = PoiDetailsLambda,
    )

    composable(
        route = "map/poiList?selectedTab={selectedTab}&filterByLatestVisibleRegion={filterByLatestVisibleRegion}",
        arguments = listOf(
            navArgument("selectedTab") { type = NavType.IntType },
            navArgument("filterByLatestVisibleRegion") { type = NavType.BoolType },
        ),
    ) { navBackStackEntry ->
        val selectedTabState = rememberSaveable {
            // The route argument only seeds the initial value; after that rememberSaveable keeps
            // the tab across recomposition and saved state. For example, selectedTab=2 opens tab
            // 2, and once the user picks tab 1, onUpdateSelectedTab stores 1 and the argument is
            // not read again. A missing bundle starts on tab 0.
            mutableIntStateOf(navBackStackEntry.arguments?.getInt("selectedTab") ?: 0)
        }

        // This is resolved before the local store owner is replaced, so it lives in this list
        // entry's store and is cleared when the route is popped, unlike the view models below.
        val scopedViewModel: PoiListViewModel = koinViewModel()

        CompositionLocalProvider(
            LocalViewModelStoreOwner provides parentGraphBackStackEntry,
        ) {
            val context = LocalContext.current

            val mapViewModel: MapViewModel = koinViewModel(
                viewModelStoreOwner = parentGraphBackStackEntry,
            )

            val rydLocationProvider = koinInject<RydLocationProvider>()

            val navigationVisibilityViewModel: NavigationVisibilityViewModel = koinViewModel(
                viewModelStoreOwner = parentGraphBackStackEntry,
            )

            val deviceLocationViewModel: DeviceLocationViewModel = koinViewModel(
                viewModelStoreOwner = parentGraphBackStackEntry,
            )

            // A Unit key runs this once each time the route enters composition, so returning to
            // the list always shows the navigation bar again.
            LaunchedEffect(Unit) {
                navigationVisibilityViewModel.setVisibility(true)
            }

            val uiState by scopedViewModel.state.collectAsState()

            LaunchedEffect(Unit) {
                // The list is fetched again whenever the route re-enters composition, for example
                // after coming back from POI details.
                scopedViewModel.fetchPoiList()
            }

            // Resetting the event once it is consumed keeps a recomposition from handling the same
            // navigation twice.
            NavigationEventEffect(
                event = uiState.processNavigationEvent,
                onConsumed = { scopedViewModel.resetNavigationEvent() },
            ) { navigationEvent ->
                when (navigationEvent) {
                    PoiListNavigationEvent.BackToMap -> {
                        // The back navigation is done first, and the toast is then shown using the
                        // context captured from this route.
                        mapViewModel.navigator.navigateBack()

                        Toast.makeText(context, context.getString(R.string.poi_details_tab_list_back_to_map), Toast.LENGTH_SHORT).show()
                    }

                    is PoiListNavigationEvent.StartTorriLor -> {
                        context.startActivity(
                            TorriLorLauncher.createIntent(context, navigationEvent.pumpInfo),
                        )
                    }
                }
            }

            // The location is refreshed only through the granted-and-enabled callback, and it
            // always passes locationEnabled as true.
            LocationHandler(
                onLocationEnabled = {
                    // Called only with the permission granted and a location provider on.
                    scopedViewModel.refreshLocation(
                        deviceLocationViewModel = deviceLocationViewModel,
                        locationEnabled = true,
                    )
                },
            )

            // Navigation goes through the shared map view model, so the map, list and filter
            // routes move between each other the same way.
            PoiListScreen(
                onShowPoiDetails = { poiItem -> mapViewModel.onShowPoiDetails(poiItem.id) },
                onShowMap = { mapViewModel.handleMapActionClicked() },
                onShowFilter = mapViewModel::onShowPoiFilter,
                onUpdateSelectedTab = { selectedTabState.intValue = it },
                onLocationPermissionRequest = { scopedViewModel.requestLocation() },
                selectedTab = selectedTabState.intValue,
                onLocationSettings = {
                    rydLocationProvider.checkLocationSettings()
                },
                screenState = uiState,
            )
        }
    }

    composable(
        route = "map/filter?previousScreen={previousScreen}",
    ) {
        // As on the list route, the filter view model is scoped to this entry and discarded when
        // the filter is left.
        val scopedViewModel: PoiFilterViewModel = koinViewModel()

        val navigationVisibilityViewModel: NavigationVisibilityViewModel = koinViewModel(
            viewModelStoreOwner = parentGraphBackStackEntry,
        )

        val mapViewModel: MapViewModel = koinViewModel(
            viewModelStoreOwner = parentGraphBackStackEntry,
        )

        val uiState = scopedViewModel.uiState.collectAsStateWithLifecycle()

        // The bar is hidden on entry and is shown again only through the back and save actions
        // handled below.
        LaunchedEffect(true) {
            navigationVisibilityViewModel.setVisibility(false)
        }

        // This applies the edge-to-edge window setup for the filter through the main view model.
        useModernEdgeToEdge(
            mainViewModel = mainViewModel,
        )

        // One action is sent to filter, map and visibility view models in this order: closing or
        // saving leaves the filter and shows the navigation bar again.
        PoiFilterScreen(
            uiState = uiState.value,
            onAction = {
                scopedViewModel.onIntent(intent = it)
                mapViewModel.handleAction(action = it)
                if (it is FilterIntent.BackClicked || it is FilterIntent.OnSaveClick) {
                    navigationVisibilityViewModel.setVisibility(true)
                }
            },
        )
    }
}
