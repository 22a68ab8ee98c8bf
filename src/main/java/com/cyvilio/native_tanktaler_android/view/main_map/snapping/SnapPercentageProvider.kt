package com.cyvilio.native_tanktaler_android.view.main_map.snapping

/**
 * A value of 0 is at the snap position; 1 is at or beyond the snap distance.
 */
interface SnapPercentageProvider {
  /**
   * @return A value between `0.0` and `1.0` to indicate how far the currently moved-to position is from the snap
   *         position.
   */
  val percentage: Float
}
