/*
 * Draws one car as a Mapbox symbol, using a GeoJSON source and a symbol layer whose ids are built
 * from the car id. updateSymbol looks up the car, builds a style image id from everything that
 * changes its look, and adds that image to the style only when the style lacks it. The bitmap
 * comes from the renderer's shared bitmapCache. If the bitmap is missing, the method starts one
 * render task per key and hides the layer. The renderer later calls onRendered, which runs
 * updateSymbol again. Each call ends by moving the single feature to the car's location.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.util.annotations

import android.graphics.Color
import android.os.AsyncTask

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.view.util.CarAvatarRenderTask
import com.cyvilio.ryd.utils.RydLog

class CarMapSymbolLayer(
  private val mapboxMap: MapboxMap,
  internal val style: Style,
  private val renderer: CarMapMarkerRenderer,
  internal val carId: String
) : CarMapMarkerRenderer.IMapMarkerRenderListener {

  /**
   * The ids are per car, so two instances for the same carId reuse one source and one layer rather
   * than adding duplicates.
   */
  internal val layerId = "car_marker_layer_id_$carId"
  internal val sourceId = "car_marker_source_id_$carId"

  private val geoJsonSource = style.getSourceAs<GeoJsonSource>(sourceId) ?: GeoJsonSource.Builder(sourceId).build().also { style.addSource(it) }
  /**
   * Reuses a layer the style already has and adds it only when styleLayerExists reports it
   * missing.
   */
  internal val symbolLayer = (style.getLayerAs<SymbolLayer>(layerId) ?: SymbolLayer(layerId, geoJsonSource.sourceId)).also {
    it.iconAllowOverlap(true)
    if (!style.styleLayerExists(layerId)) style.addLayer(it)
  }

  /**
   * Holds the id of the image this instance last added; it is removed before a new one is drawn,
   * so each instance keeps at most one image in the style.
   */
  internal var previousImageId: String? = null

  private var iconHalfWidth = 0f

  init {
    // Registration is what makes onRendered fire once a scheduled bitmap is ready.
    renderer.listeners.add(this)
  }

  fun updateSymbol() {
    val carThing = Core.instance.things.getCarThing(carId)

    // A missing car only hides the layer; the source and layer stay in the style.
    if (carThing == null) {
      RydLog.log(this, "Removing map car symbol layer for not found car: $carId")
      symbolLayer.visibility(Visibility.NONE)
      return
    }

    val current = carThing.id == Core.instance.things.currentCarId
    val docksError = carThing.deviceConnectionState != CarThing.ThingDeviceConnectionState.normal
    // The exclamation icon is used only for the current car, and only when its connection state is
    // not normal.
    val useExclamation = docksError && current

    val iconID = if (useExclamation) R.drawable.ic_exclamation else CarAvatarRenderTask.getCarAvatarDrawable(carThing.avatar)
    val overlayID = if (useExclamation) -1 else CarAvatarRenderTask.getCarAvatarOverlayDrawable(carThing.avatar)
    val colorCode = if (useExclamation) Color.WHITE else carThing.avatar.color
    // Example: car abc, icon 12, overlay 7, color 255, not current gives
    // "car_marker_image_id_abc|12|7|255|false"; any change in these yields a new id, so the style
    // lookup misses and the image is rebuilt.
    val imageId = "$iconIdCache$carId|$iconID|$overlayID|$colorCode|$current"

    // When the image is already in the style, the code goes straight to the position update.
    if (style.getStyleImage(imageId) == null) { // not cached

      // remove old
      if (previousImageId != null) {
        style.removeStyleImage(previousImageId!!)
        previousImageId = null
      }

      // hide
      symbolLayer.visibility(Visibility.NONE)

      // render
      val renderPrefix = if (current) "O|" else "o|"
      // The key does not include carId, so cars with the same icon, color and current flag share
      // one cached bitmap; the O or o prefix keeps current and other cars apart.
      val renderKey = "$renderPrefix$iconID$colorCode"

      var bitmap = CarMapMarkerRenderer.bitmapCache[renderKey]

      if (bitmap == null) { // schedule render

        // The task map check stops a second caller with the same key from starting a duplicate
        // render while one is pending.
        if (renderer.renderTasks[renderKey] == null) {
          val task = renderer.RenderTask(iconID, overlayID, colorCode, current)
          (renderer.renderTasks as HashMap<String, AsyncTask<*, *, *>>)[renderKey] = task
          task.execute()
        }
      }

      // With no bitmap, the icon is left unset and onRendered later re-runs this method, which
      // reads bitmapCache again.
      if (bitmap == null) { // try it again soon

        symbolLayer.visibility(Visibility.NONE)

      } else { // display

        iconHalfWidth = (bitmap.width / 2).toFloat()
        style.addImage(imageId, bitmap)

        previousImageId = imageId

        symbolLayer.iconImage(imageId)
      }
    }

    // update position
    val carThingLocation = carThing.location

    // The final visibility depends only on whether the car has a location and overrides the NONE
    // set above, so the layer is shown whenever a location exists.
    val showAtPosition: Boolean = if (carThingLocation == null) {
      false
    } else {
      val carPosition = Point.fromLngLat(carThingLocation.lon, carThingLocation.lat)
      val copy = Point.fromLngLat(carPosition.longitude(), carPosition.latitude())

      geoJsonSource.feature(Feature.fromGeometry(copy))

      true
    }

    if (!showAtPosition) {
      symbolLayer.visibility(Visibility.NONE)
    } else {
      symbolLayer.visibility(Visibility.VISIBLE)
    }
  }

  /**
   * The renderer's listener callback retries the whole update, including the cache lookup.
   */
  override fun onRendered() {
    updateSymbol()
  }

  private companion object {
    const val iconIdCache = "car_marker_image_id_"
  }
}
