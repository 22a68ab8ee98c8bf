/*
 * Sends the navigator to "map/poiList" or "map" when the screen name matches, compared after
 * Locale.ROOT lowercasing. An unmatched name leaves navigation unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import java.util.Locale

internal class ScreenNavigationFallback(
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
