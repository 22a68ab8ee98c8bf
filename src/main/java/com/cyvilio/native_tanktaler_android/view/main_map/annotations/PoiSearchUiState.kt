package com.cyvilio.native_tanktaler_android.view.main_map.annotations

/**
 * State of the POI search on the main map.
 */
internal enum class PoiSearchUiState {

    CAN_START_SEARCH,

    SEARCH_COMPLETE,

    SEARCH_IN_PROGRESS,
}
