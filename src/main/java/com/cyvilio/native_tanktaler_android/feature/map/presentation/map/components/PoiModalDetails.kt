/*
 * Chooses what the POI bottom sheet shows from the modal state: a loading view without data, the
 * filled details view, or nothing for any other state.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsModalUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiModalEntity

@Composable
fun PoiModalDetails(
    modifier: Modifier,
    modal: PoiDetailsModalUIState,
    onNavigateToPoi: () -> Unit,
    onShowPoiDetails: () -> Unit,
    onStartTorriLorFlow: (PoiModalEntity) -> Unit,
) {
    when (modal) {
        // While loading, data is null and navigation does nothing, but the details and
        // TorriLorFlow callbacks are still wired.
        PoiDetailsModalUIState.Loading -> PoiDetailsBottomView(
            modifier = modifier,
            data = null,
            onNavigatePoi = {},
            onShowPoiDetails = onShowPoiDetails,
            onStartTorriLorFlow = onStartTorriLorFlow,
        )
        is PoiDetailsModalUIState.Available -> PoiDetailsBottomView(
            modifier = modifier,
            data = modal.poiModalEntity,
            onNavigatePoi = onNavigateToPoi,
            onShowPoiDetails = onShowPoiDetails,
            onStartTorriLorFlow = onStartTorriLorFlow,
        )
        else -> {
            /** Nothing to display. */
        }
    }
}
