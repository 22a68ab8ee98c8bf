/*
 * Navigates to "map/poiList" or "map" when the held screen name matches that route ignoring case,
 * so "MAP" also works. Any other name does nothing.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import java.util.Locale

internal class ScreenNavigationAction(
    private val screen: String,
    private val fragment: MainMapFragment
) : () -> Unit {

    override fun invoke() {
        if (screen.lowercase(Locale.ROOT) == "map/poiList".lowercase(Locale.ROOT)) {
            fragment.viewModel.navigator.navigateTo("map/poiList")
        }

        if (screen.lowercase(Locale.ROOT) == "map".lowercase(Locale.ROOT)) {
            fragment.viewModel.navigator.navigateTo("map")
        }
    }
}
