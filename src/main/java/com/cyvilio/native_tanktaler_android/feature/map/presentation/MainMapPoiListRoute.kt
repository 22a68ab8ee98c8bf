/*
 * Renders the POI list screen inside an animated navigation destination and connects its callbacks
 * to the host MainMapFragment's view models. Choosing a station hands its id to the details
 * interactor and emits ShowPoiDetails, while back and filter actions navigate by route string.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.asLiveData
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.map.nav.ShowPoiDetails
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreen

internal class MainMapPoiListRoute(private val fragment: MainMapFragment) {

    /**
     * asLiveData() runs during composition, so each recomposition builds a new LiveData from
     * subscribedState; this annotation silences the lint check for that.
     */
    @SuppressLint("FlowOperatorInvokedInComposition")
    @Composable
    @OptIn(ExperimentalAnimationApi::class)
    fun AnimatedVisibilityScope.Render(navBackStackEntry: NavBackStackEntry) {
        PoiListScreen(
            allPois = fragment.poisMapViewModel.pois,
            setSelectedGasStation = { poiEntity ->
                with(fragment.viewModel) {
                    // poiId is set and the load is started before ShowPoiDetails is emitted, so
                    // the details request is already under way when the navigation event goes out.
                    poiDetailsInteractor.poiId = poiEntity.id
                    poiDetailsInteractor.loadPoiDetails(poiEntity.id)
                    argsNavigator.argsFlow.tryEmit(ShowPoiDetails)
                }
            },
            onBackPressed = { fragment.viewModel.navigator.navigateTo("map") },
            onNavigateToFilters = {
                fragment.viewModel
                    .navigator
                    .navigateTo("map/filter?previousScreen=map/poiList")
            },
            isSubscribed = fragment.poisMapViewModel.subscribedState.asLiveData()
        )
    }
}
