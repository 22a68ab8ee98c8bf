/*
 * Works as the content lambda of a lazy list: its function-type supertype lets an instance be
 * passed where a LazyListScope block is expected. Each call branches on the POI details UI state,
 * adds at most one item, and writes the loading flag that the caller owns and reads.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.PoiDetailsErrorContent
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel

// Fills the details list for the current UI state and updates the loading flag.
class PoiDetailsLazyContent(
    private val uiState: PoiDetailsUIState,
    private val loadingState: MutableState<Boolean>,
    private val viewModel: PoiDetailsViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // In Loading no item is added, so the list stays empty while the flag is true.
        when (uiState) {
            is PoiDetailsUIState.Data -> {
                // Cleared in both the data and error branches, so a finished load, whether it
                // worked or failed, no longer reads as loading.
                loadingState.value = false
                scope.item {
                    PoiDetailsScreenContent(
                        poiDetailsData = uiState,
                        poiDetailsViewModel = viewModel
                    )
                }
            }

            is PoiDetailsUIState.Error -> {
                loadingState.value = false
                scope.item {
                    PoiDetailsErrorContent()
                }
            }
            is PoiDetailsUIState.Loading -> {
                loadingState.value = true
            }
        }
    }
}
