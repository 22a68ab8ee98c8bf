package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

/**
 * to present the possible state of POI modal
 *
 * - **Hidden** when the modal isn't visible
 * - **Loading** when the modal is loading the contents
 * - **Error** In case there is an Error while downloading the POI details
 * - **Available** There is an available details for POI
 */
sealed class PoiDetailsModalUIState {
    object Hidden: PoiDetailsModalUIState()
    object Loading : PoiDetailsModalUIState()
    /**
     * Only this state holds a PoiModalEntity. Hidden, Loading and Error are singletons with no
     * payload.
     */
    data class Available(
        val poiModalEntity: PoiModalEntity
    ) : PoiDetailsModalUIState()
    object Error : PoiDetailsModalUIState()
}
