package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties

internal class CameraPropertiesFilter {

  /**
   * Only the sheet state decides the result: properties pass while sheets are closed, otherwise
   * null.
   */
  operator fun invoke(
    cameraProperties: MapCameraProperties,
    isPoseButtonNotPressed: Boolean,
    isPoiDetailsSheetOrBottomSheetDialogClosed: Boolean,
  ) = when (isPoiDetailsSheetOrBottomSheetDialogClosed) {
    true -> cameraProperties
    false -> null
  }
}
