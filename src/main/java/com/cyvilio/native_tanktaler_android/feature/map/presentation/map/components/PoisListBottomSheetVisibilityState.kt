package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity

/**
 * Whether the POI list sheet is shown, and the POIs it lists.
 */
internal data class PoisListBottomSheetVisibilityState(
  val isVisible: Boolean,
  val pois: List<PoiFlyoutEntity>,
)
