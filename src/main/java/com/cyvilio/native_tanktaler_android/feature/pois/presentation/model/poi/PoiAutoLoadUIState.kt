/*
 * Four singleton states for automatic POI loading: idle, loading, zoomed out and error.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

sealed class PoiAutoLoadUIState {

    object Idle : PoiAutoLoadUIState()

    object Loading : PoiAutoLoadUIState()

    object ZoomedOut : PoiAutoLoadUIState()

    object Error : PoiAutoLoadUIState()
}
