/*
 * Decides where the camera should snap for the current car and emits MapCameraChange events for
 * it. It registers as a car-thing listener while alive. updateSnapState and handleCarThingsChanged
 * run under one lock and do nothing until initialized is true. Both then read snapLatLng, so it
 * must be assigned before initialized is set.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.snapping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mapbox.mapboxsdk.geometry.LatLng
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.view.main_map.MainMapConstants
import com.cyvilio.native_tanktaler_android.view.main_map.MapCameraChange
import com.cyvilio.ryd.utils.LiveDataEvent
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.locks.ReentrantLock

class MapSnapViewModel(private val registry: CoreRegistry,
                       private val things: CoreModuleThings) :
  ViewModel(),
  ICarThingListener {

  // region - Variables

  // Synchronization
  private val lock = ReentrantLock()

  // Snap
  var snapState: MapSnapState = MapSnapState.Initial
    private set
  lateinit var snapLatLng: SnapLatLng
  lateinit var snapPercentageCalculator: SnapPercentageCalculator
  /**
   * Gate checked by both locked entry points; it is never set here.
   */
  var initialized = false

  // Camera
  var movementState: MapMovementState = MapMovementState.Idle
    internal set
  private var defaultLatLng: LatLng = MainMapConstants.GERMANY_CENTER
  private var defaultZoom = 5.0

  // Out
  private val cameraChanges = MutableLiveData<LiveDataEvent<MapCameraChange>>()
  val percentage = MutableLiveData<Float>().apply { j(1f) }

  val cameraChangeEvents: LiveData<LiveDataEvent<MapCameraChange>> = cameraChanges
  val percentages: LiveData<Float> = percentage

  // endregion

  init {
    // Paired with the removal in onCleared so a cleared model gets no more car callbacks.
    registry.carThingListeners.add(this)
  }

  override fun onCleared() {
    registry.carThingListeners.remove(this)
  }

  /**
   * With a car location, the target is the car's latitude shifted by latOffsetClose at zoom 16.
   * Without one, it is the Germany centre shifted by latOffsetFar at zoom 5.
   */
  private fun snapToCar(snapLatLng: SnapLatLng): MapSnapState.SnapToCar {
    val carLatLng = things.currentCarThing()?.location
    val latLng = carLatLng?.run {
      LatLng(lat + snapLatLng.latOffsetClose, lon)
    } ?: LatLng(MainMapConstants.GERMANY_CENTER.latitude + snapLatLng.latOffsetFar,
                MainMapConstants.GERMANY_CENTER.longitude)

    // The zoom level fits the offset used above: close with a known car location, far without one.
    val zoomLevel = things.currentCarThing()?.location?.let {
      16.0
    } ?: 5.0
    return MapSnapState.SnapToCar(latLng, zoomLevel)
  }

  // region - State

  fun <T> withSnapToCar(alt: T, block: (MapSnapState.SnapToCar) -> T?): T {
    // Returns alt when the state is not SnapToCar or when block yields null.
    return (snapState as? MapSnapState.SnapToCar)?.let(block) ?: alt
  }

  fun setMovementState(state: MapMovementState) {
    if (movementState != state) {
      RydLog.logVerbose(this, "Movement state change:\n$movementState -> $state")
    }

    movementState = state
  }

  fun setSnapState(state: MapSnapState) {
    if (snapState != state) {
      RydLog.logVerbose(this, "Snap state change:\n$snapState -> $state")
    }

    snapState = state
  }

  // endregion

  // region - Snap

  /**
   * @return true if the snap animation was performed
   */
  private fun snapIfNecessary(latLng: LatLng, zoomLevel: Double): Boolean {
    return withSnapToCar(false) {
      // A NaN distance counts as 0, so it is treated as no movement.
      val distance = it.latLng.distanceTo(latLng).let { rest -> if (rest.isNaN()) 0.0 else rest }

      // Mapbox distances are in metres, so targets within 1 m at the same zoom produce no camera
      // change.
      if (distance <= 1.0 && it.zoomLevel == zoomLevel) {
        false
      } else {
        cameraChanges.k(
          LiveDataEvent(
            MapCameraChange(it.latLng, it.zoomLevel, true)
          )
        )
        true
      }
    }
  }

  fun updateSnapState(animated: Boolean): Boolean {
    lock.lock()

    try {
      if (!initialized) return false

      if (animated) setMovementState(MapMovementState.Idle)

      // When already snapping, the target is compared with defaultLatLng and defaultZoom. A car
      // target at zoom 16 differs from zoom 5, so a change is emitted and true returned.
      return if (snapState is MapSnapState.SnapToCar) {
        snapIfNecessary(defaultLatLng, defaultZoom)
      } else {
        // From Initial or Free, a fresh target is stored and the camera is always moved.
        val snapState = snapToCar(snapLatLng)
        setSnapState(snapState)
        cameraChanges.k(
          LiveDataEvent(
            MapCameraChange(snapState.latLng, snapState.zoomLevel, true)
          )
        )
        true
      }
    } finally {
      lock.unlock()
    }
  }

  // endregion

  // region - ICarThingListener

  override fun handleCarThingsChanged() {
    lock.lock()

    try {
      if (!initialized) return

      // Car changes are ignored unless the model is already snapping to the car.
      withSnapToCar(Unit) {
        // If the state needs to be snapping to the new location, let's do that now
        setSnapState(snapToCar(snapLatLng))
        // Only while idle, so user gestures and running animations are not interrupted.
        if (movementState == MapMovementState.Idle) {
          // Here `it` still holds the previous target while snapState holds the new one, so the
          // camera moves only if the target shifted more than 1 m or the zoom changed.
          if (snapIfNecessary(it.latLng, it.zoomLevel)) {
            percentage.k(1f)
          }
        }
        Unit
      }
    } finally {
      lock.unlock()
    }
  }

  // endregion
}
