/*
 * Holds whether the POI list bottom sheet is shown and which POIs it lists.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity

data class PoisListBottomSheetVisibilityState(
  val isVisible: Boolean,
  val pois: List<PoiEntity>,
)
