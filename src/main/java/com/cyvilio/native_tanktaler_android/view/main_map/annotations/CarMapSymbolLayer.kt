/*
 * Keeps one map source and symbol layer per car id and draws that car's marker from the current
 * Core state. The init block reuses a source and layer already in the style under the same ids, or
 * creates them. It then registers with the renderer so that onMarkerRendered re-runs updateLayer.
 * updateLayer first picks the marker image, using a cached bitmap or starting a background render
 * task when none exists. It then places the feature at the car's location, or at the fallback
 * location for the current car only, and hides the layer when there is no location.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import com.google.android.gms.common.util.PlatformVersion
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.CarAvatarRenderTask
import com.cyvilio.ryd.utils.RydLog

/**
 * Map Car Symbol Layer manager.
 */
class CarMapSymbolLayer(
  val style: Style,
  val renderer: CarMapMarkerRenderer,
  val thingId: String,
  val fallbackLocation: LatLng
) : CarMapMarkerRenderer.IMapMarkerRenderListener {
  /**
   * Both ids embed thingId, so each car gets its own source and layer, and a second instance for
   * the same car reuses them in init.
   */
  val sourceId = "car_marker_source_id_$thingId"
  val layerId = "car_marker_layer_id_$thingId"

  val source: GeoJsonSource
  val symbolLayer: SymbolLayer

  /**
   * Style key of the image this instance last added; removeImage clears it so the image is removed
   * at most once.
   */
  var imageId: String? = null

  /**
   * Set to half the cached bitmap's width, e.g. 48 px wide gives 24f.
   */
  var iconOffset: Float = 0f

  /**
   * Renderer callback, registered in init; re-running updateLayer lets it pick up a bitmap that is
   * now in the cache.
   */
  override fun onMarkerRendered() {
    updateLayer()
  }

  /**
   * Hides the car symbol layer.
   */
  fun hideLayer() = symbolLayer.setProperties(PlatformVersion.T0("none"))

  /**
   * Removes the current marker image from the style.
   */
  fun removeImage() {
    val id = imageId
    if (id != null) {
      style.k(id)
      imageId = null
    }
  }

  /**
   * Updates layer properties according to Core state.
   */
  fun updateLayer() {
    // A missing car only hides the layer; its source and layer stay in the style until the owner
    // removes them.
    val thing = Core.instance.things.getCarThing(thingId)
    if (thing == null) {
      RydLog.logInfo(this, "Removing map car symbol layer for not found car: $thingId")
      hideLayer()
      return
    }
    // Car properties
    val isCurrentCar = thing.id == Core.instance.things.currentCarId
    // The warning icon replaces the avatar only for the current car, and only when it is not
    // healthy.
    val showWarning = !Util.isCarHealthy(thing) && isCurrentCar
    val icon = if (showWarning) {
      R.drawable.ic_exclamation
    } else {
      CarAvatarRenderTask.getIconRes(thing.avatar)
    }
    // In the warning case both the border and the color are -1 instead of the avatar's values.
    val iconBorder = if (showWarning) {
      -1
    } else {
      CarAvatarRenderTask.getBorderColor(thing.avatar)
    }

    val iconColor = if (showWarning) {
      -1
    } else {
      thing.avatar.color
    }

    val isOnline = Core.instance.connectivity().isOnline(thing.id)

    // The key holds every input that changes the picture, e.g. going offline gives a new key and
    // so a new image; the previous image is removed first.
    val currentImageKey = "car_marker_image_id_$thingId|$icon|$iconBorder|$iconColor|$isCurrentCar|$isOnline"

    // Set icon
    val currentImage = style.g(currentImageKey)
    // Nothing is re-rendered while the style returns an image for this exact key.
    if (currentImage == null) {
      removeImage()
      // Hide while adding image
      hideLayer()
      // This cache key leaves out iconBorder, unlike currentImageKey.
      val key = CarMapMarkerRenderer.createKey(icon, iconColor, isCurrentCar, isOnline)
      val bitmap = CarMapMarkerRenderer.bitmapCache[key]
      // Starts a task only when the bitmap is neither cached nor already being rendered, so
      // repeated calls start at most one task per key.
      if (bitmap == null && renderer.renderTasks[key] == null) {
        // Render the marker in the background
        val task = renderer.RenderTask(icon, iconBorder, iconColor, isCurrentCar, isOnline)
        renderer.renderTasks[key] = task
        task.execute()
      }
      // Without a bitmap the image stays unset until a later call, such as onMarkerRendered, finds
      // it cached.
      if (bitmap != null) {
        iconOffset = (bitmap.width / 2).toFloat()
        style.a(currentImageKey, bitmap, false)
        imageId = currentImageKey
        symbolLayer.setProperties(PlatformVersion.h0(currentImageKey))
      } else {
        hideLayer()
      }
    }

    // Set location
    var hasLocation = false
    var location: LatLng? = if (thing.hasLocation()) {
      PlatformVersion.P0(thing.location)
    } else {
      null
    }
    // Only the current car falls back to fallbackLocation; other cars without a location stay
    // hidden.
    if (location == null && isCurrentCar) {
      location = fallbackLocation
    }
    if (location != null) {
      source.setGeoJson(
        Feature.fromGeometry(Point.fromLngLat(location.longitude, location.latitude))
      )
      hasLocation = true
    }

    if (!hasLocation) {
      // No location to show
      hideLayer()
      return
    }

    symbolLayer.setProperties(PlatformVersion.T0("visible"))
  }

  init {
    // Looking up by id first avoids adding a second source with the same id to the style.
    var geoJsonSource = style.j(sourceId) as GeoJsonSource?
    if (geoJsonSource == null) {
      geoJsonSource = GeoJsonSource(sourceId)
      style.e(geoJsonSource)
    }
    source = geoJsonSource


    var symLayer = style.h(layerId) as SymbolLayer?
    if (symLayer == null) {
      symLayer = SymbolLayer(layerId, source.id)
      symLayer.setProperties(PlatformVersion.e0(true))
      style.c(symLayer)
    }
    symbolLayer = symLayer

    // Registration happens after source and symbolLayer are assigned, so a callback can always
    // reach both.
    renderer.listeners.add(this)
  }
}
