/*
 * Builds the filter drawer screen. It reads the origin screen from the back stack entry and the
 * current filter and price sort from PoisMapViewModel, then hands them to filterList with
 * callbacks that each call a navigation or data method on the fragment.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.filterList
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.filter.PoiFilterEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.priceSort.PoiPriceSortEntity

// Content of the filter drawer destination; needs the "previousScreen" navigation argument.
internal class MainMapFragmentAddMainGraph3(
    private val fragment: MainMapFragment,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or a missing key both fail with IllegalStateException, so the
        // route that opens this destination must supply previousScreen.
        val previousScreen = entry.arguments?.getString("previousScreen")
            ?: error("error argument is null!")
        // This takes the first element of the current value, and an empty collection throws
        // NoSuchElementException; the price sort state below follows the same rule.
        val poiFilterState: PoiFilterEntity =
            fragment.poisMapViewModel.poiFilterState.value.first()
        val poiPriceSortState: PoiPriceSortEntity =
            fragment.poisMapViewModel.poiPriceSortState.value.first()

        filterList(
            poiFilterState = poiFilterState,
            onFilterClick = { fragment.navigateToPoiFilter() },
            poiPriceSortEntity = poiPriceSortState,
            onPriceSortClick = { fragment.navigateToPoiPriceSort() },
            onBack = { fragment.navigateUp(previousScreen) },
            onArgumentApply = { with(fragment) {
                // Back and apply both use the same previousScreen that was read when this content
                // was composed.
                screenData(
                    previousScreen = previousScreen,
                )
            } }
        )
    }
}
