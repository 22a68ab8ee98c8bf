/*
 * Builds the main map screen: it gathers view models and collected state from the fragment and
 * wires MainMapScreen's callbacks to navigation. Navigation takes three routes: route strings
 * through navigator, typed destinations through argumentedNavigator (by navigate or by emitting
 * into argsFlow), and the fragment's NavController for directions. Both TorriLor entry points
 * store a PumpInfo in the map view model's pumpState before they emit the StartTorriLor arguments.
 * The pump details therefore exist before the launch is requested.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.asLiveData
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.MainMapScreen
import com.cyvilio.native_tanktaler_android.feature.map.nav.NavigateToPoi
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowEasyPark
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowNearbyPois
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowXCall
import com.cyvilio.native_tanktaler_android.feature.map.nav.StartTorriLor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsModalViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher

/**
 * Holds only the fragment and reads every view model from it when invoked, so it must run while
 * the fragment is attached.
 */
internal class MainMapMainGraphContent(private val fragment: MainMapFragment) {

    /**
     * This body runs during composition, so view models are fetched and flows collected again on
     * each recomposition.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val mapViewModel = fragment.getMapViewModel()
        // These unchecked casts throw ClassCastException if the fragment's holders supply any
        // other view model type.
        val mapCameraSettingsViewModel = fragment.fourthViewModel.value as MapCameraSettingsViewModel
        val poisMapViewModel = fragment.getPoisMapViewModel()
        val locationViewModel = fragment.locationViewModel.value as DeviceLocationViewModel
        val poiDetailsModalViewModel = fragment.thirdViewModel.value as PoiDetailsModalViewModel
        // MainMapScreen expects LiveData for this value, so the flow is adapted here.
        val pspSubscribed = mapViewModel.pspSubscribed.asLiveData()

        // collectAsState subscribes to both flows and recomposes when they change. The car list
        // and the selected car are passed as allThings and activeThing at the end of the call.
        val things = mapViewModel.carThings.collectAsState().value
        val selectedCarThing = mapViewModel.selectedCarThing.collectAsState().value

        // onTorriLorClick does the same two steps as the nearby path below, with values taken from
        // the clicked item and the POI_MODAL origin. It updates pumpState through update and then
        // calls navigate instead of tryEmit. onGetDirectionsClick uses the fragment's
        // NavController action and passes no arguments.
        MainMapScreen(
            mapViewModel = mapViewModel,
            mapCameraSettingsViewModel = mapCameraSettingsViewModel,
            poisMapViewModel = poisMapViewModel,
            locationViewModel = locationViewModel,
            onPoiFilterClick = {
                mapViewModel.navigator.navigateTo("map/filter?previousScreen=map")
            },
            onPoiListClick = {
                mapViewModel.navigator.navigateTo("map/poiList")
            },
            onEasyParkClick = {
                mapViewModel.analyticsTracker.track(AnalyticsFeature.EasyPark, "searchParkPlaces")
                mapViewModel.argumentedNavigator.navigate(ShowEasyPark)
            },
            onXCallClick = {
                mapViewModel.analyticsTracker.track(AnalyticsFeature.Sponsors, "sos")
                mapViewModel.argumentedNavigator.navigate(ShowXCall)
            },

            pspSubscribed = pspSubscribed,

            onNearbyPoiClick = { poiEntity ->
                val coreModuleThing = mapViewModel.coreModuleThings.currentCarThing()
                val thingId = coreModuleThing?.id
                poiEntity?.let { entity ->
                    val torriLorSupported = PoiFeature.PUMP_WITHOUT_DISPLAY

                    // A null entity does nothing. Otherwise gasStations must not be null, or the
                    // !! throws a NullPointerException.
                    when {
                        // Exactly one station launches TorriLor straight away for that station,
                        // with NEARBY as the origin. The argument torriLor is copied from the
                        // station itself, while supportedTorriLor is the features check. For
                        // example, features containing only PUMP_WITHOUT_DISPLAY give
                        // supportedTorriLor true, whatever the station's own torriLor is.
                        entity.gasStations!!.size == 1 -> entity.gasStations[0].also {
                            // torriLor is true only when the station's features include
                            // PUMP_WITHOUT_DISPLAY, and null features count as none. With no
                            // current car, thingId becomes an empty string.
                            mapViewModel.pumpState.pumpInfo.value =
                                PumpInfo(
                                    id = it.id,
                                    name = it.name.orEmpty(),
                                    brand = it.brand.name.orEmpty(),
                                    thingId = thingId.orEmpty(),
                                    entryPoint = TorriLorLauncher.LaunchOrigin.NEARBY.name,
                                    torriLor = torriLorSupported in it.features.orEmpty(),
                                )

                            // tryEmit returns at once without suspending, so it can be called from
                            // this plain click lambda. Its Boolean result is not read.
                            mapViewModel.argumentedNavigator.argsFlow.tryEmit(
                                StartTorriLor(
                                    TorriLorLauncher.createArguments(
                                        id = it.id,
                                        torriLor = it.torriLor,
                                        name = it.name.orEmpty(),
                                        brand = it.brand.name.orEmpty(),
                                        thingId = thingId.orEmpty(),
                                        supportedTorriLor = torriLorSupported in it.features.orEmpty(),
                                        appEntryPoint = TorriLorLauncher.LaunchOrigin.NEARBY,
                                    ),
                                ),
                            )
                        }

                        // More than one station opens the nearby list instead of picking one. An
                        // empty list falls through to else and does nothing.
                        entity.gasStations.size > 1 -> mapViewModel.argumentedNavigator.argsFlow.tryEmit(
                            ShowNearbyPois,
                        )

                        else -> Unit
                    }
                }
            },

            onTorriLorClick = { it ->
                mapViewModel.pumpState.update(
                    PumpInfo(
                        id = it.id,
                        name = it.name,
                        brand = it.brand,
                        thingId = it.thingId,
                        entryPoint = TorriLorLauncher.LaunchOrigin.POI_MODAL.name,
                        torriLor = it.flag,
                    ),
                )

                mapViewModel.argumentedNavigator.navigate(
                    StartTorriLor(
                        TorriLorLauncher.createArguments(
                            id = it.id,
                            torriLor = it.torriLor,
                            name = it.name,
                            brand = it.brand,
                            thingId = it.thingId,
                            supportedTorriLor = it.flag,
                            appEntryPoint = TorriLorLauncher.LaunchOrigin.POI_MODAL,
                        ),
                    ),
                )
            },
            poiDetailsModalViewModel = poiDetailsModalViewModel,
            onAddRydClicked = {

                mapViewModel.argumentedNavigator.navigate(NavigateToPoi(poi = it))
            },

            onGetDirectionsClick = {
                fragment.findNavController().navigate(R.id.action_home_map_to_poi_details, null, null)
            },
            activeThing = selectedCarThing,
            allThings = things,
            locationEvent = locationViewModel.mediator,
            originMapLocationData = locationViewModel.mutableLiveData,
        )
    }
}
