package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.MainFeature
import com.cyvilio.native_tanktaler_android.main.common.navigation.MapFeature

/**
 * Shared by the map routes (map, list, filter, details); it only navigates between them.
 */
class MapViewModel(
    // Navigation
    val appNavigator: AppNavigator
) : ViewModel() {

    val navigator: AppNavigator
        get() = appNavigator

    /**
     * The list's map button: back to the map tab.
     */
    fun handleMapActionClicked() {
        appNavigator.navigateTo(MainFeature.Map.route)
    }

    fun onShowPoiFilter() {
        appNavigator.navigateTo("map/filter?previousScreen=poiList")
    }

    fun onShowPoiList() {
        appNavigator.navigateTo(MapFeature.PoiList.poiListRoute(filterByLatestVisibleRegion = true))
    }

    fun onShowPoiDetails(poiId: String) {
        appNavigator.navigateTo("map/poiDetails/$poiId")
    }

    /**
     * Closing or saving the filter returns to the screen that opened it.
     */
    fun handleAction(action: FilterIntent) {
        if (action is FilterIntent.BackClicked || action is FilterIntent.OnSaveClick) {
            appNavigator.navigateBack()
        }
    }
}
