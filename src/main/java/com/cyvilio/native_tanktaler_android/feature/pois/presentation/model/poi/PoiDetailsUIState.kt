/*
 * Models the screen as exactly one of three states: loading, loaded details, or error.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

sealed class PoiDetailsUIState {

    data object Loading : PoiDetailsUIState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data class Data(
        val poiDetailsEntity: PoiDetailsEntity,
        val isRefreshing: Boolean
    ) : PoiDetailsUIState()

    data object Error : PoiDetailsUIState() {
        override fun toString(): String {
            return "Error"
        }
    }
}
