/*
 * Measures how far the camera has moved from a car snap target as a value from 0 to 1, built from
 * screen distance and zoom difference. Once the value reaches 1 during a user gesture, it releases
 * the snap to Free.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.snapping

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.util.functions.Util
import kotlin.math.abs
import kotlin.math.sqrt

class MapCameraMoveSnapPercentage(private val viewModel: MapSnapViewModel,
                                  private val map: MapboxMap) : (MapSnapState.SnapToCar) -> Float {

  override fun invoke(snapState: MapSnapState.SnapToCar): Float {
    val snapPercentageCalculator = viewModel.snapPercentageCalculator

    val latLng = snapState.latLng
    val zoomLevel = snapState.zoomLevel

    val point = map.projection.toScreenLocation(latLng)

    // Pixel offset between the view centre and the snap target's screen position.
    val centerX = map.width / 2f - point.x
    val centerY = map.height / 2f - point.y

    val distance = sqrt(centerX * centerX + centerY * centerY)

    var percentage = distance / snapPercentageCalculator.snapDistancePx
    // Each zoom level of difference adds 0.5. For example, 150 px over a 300 px snap distance
    // gives 0.5, and a 0.4 zoom gap adds 0.2 for a total of 0.7.
    percentage += (abs(Util.zoomLevel(map.cameraPosition) - zoomLevel) * 0.5f).toFloat()
    percentage = percentage.coerceIn(0f, 1f)

    if (abs(percentage - 0f) < 0.01f) {
      // Values close to 0 are returned as 0
      percentage = 0f
    } else if (percentage > 1f) {
      percentage = 1f
    }

    if (percentage >= 1f) {
      when (viewModel.movementState) {
        // Other movement states, such as Animating, leave the snap state unchanged even at 1.
        MapMovementState.UserInteractionMove, MapMovementState.UserEndedInteraction -> {
          // Once the snap position is fully left by the user, the map becomes free.
          viewModel.setSnapState(MapSnapState.Free)
        }
      }
    }

    return percentage
  }
}
