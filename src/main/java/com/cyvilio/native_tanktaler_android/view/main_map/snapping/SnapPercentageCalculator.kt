/*
 * Holds snapDistancePx, the pixel distance that alone yields percentage 1.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.snapping

class SnapPercentageCalculator(val snapDistancePx: Float) {

  companion object
}
