package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties

internal class CameraPropertiesFilter {

  /**
   * Properties pass while the pose button is not pressed and sheets are closed, otherwise
   * null.
   */
  operator fun invoke(
    cameraProperties: MapCameraProperties,
    isPoseButtonNotPressed: Boolean,
    isPoiDetailsSheetOrBottomSheetDialogClosed: Boolean,
  ) = when (isPoseButtonNotPressed && isPoiDetailsSheetOrBottomSheetDialogClosed) {
    true -> cameraProperties
    false -> null
  }
}
