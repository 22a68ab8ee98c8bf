/*
 * Keeps the main map's markers in step with app state: one symbol layer per car, one user-location
 * layer, and the POI search state and presenter. Camera listeners refresh the car and user layers.
 * On idle they also choose between offering a new search and marking the search complete, and they
 * dim POI flyouts when too many are visible. Core callbacks drive the same updates: a location
 * change redraws the user marker, and a car update redraws the car layers and loads POIs when the
 * current car changes. The POI observer maps loading states to searchState and hands gas stations
 * and workshops to the presenter in a coroutine. While mapboxMap, style or poiPresenter are null,
 * the steps that need them do nothing.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import android.content.Context
import android.graphics.RectF

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.gms.common.util.PlatformVersion
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.ILocationListener
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.PoiCollectionProvider
import com.cyvilio.native_tanktaler_android.view.main_map.MainMapConstants
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.SnapPercentageProvider
import com.cyvilio.ryd.utils.LiveDataEvent
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.launch

class MainMapMarkersManager(
  val context: Context,
  val snapProvider: SnapPercentageProvider,
  val poiCollectionProvider: PoiCollectionProvider
) : ILocationListener, ICarThingListener {
  /**
   * Starts at SEARCH_COMPLETE; callers observe it read-only through searchStateLive.
   */
  val searchState: MutableLiveData<PoiSearchUiState> = MutableLiveData(PoiSearchUiState.SEARCH_COMPLETE)
  val searchStateLive: LiveData<PoiSearchUiState> = searchState

  val resources = context.resources

  val carMarkerRenderer = CarMapMarkerRenderer(resources)
  /**
   * Keyed by car thing id; updateCarLayers adds entries for new cars and removes those no longer
   * in Core.
   */
  val carSymbolLayers = mutableMapOf<String, CarMapSymbolLayer>()

  /**
   * Created lazily in updateUserLayer, the first time a style is set and passes the check on its f
   * flag.
   */
  lateinit var userSymbolLayer: UserMapSymbolLayer

  /**
   * Id of the current car last handled by onCarThingUpdated, so POIs are requested once per car
   * change.
   */
  var lastCarThingId: String? = null
  /**
   * Last point passed to requestPoisNear; used both for the 100.0 threshold there and for the 2000
   * movement check on camera idle.
   */
  var lastLocation: LatLng? = null

  var poiPresenter: PoiAnnotationsPresenter? = null

  var mapboxMap: MapboxMap? = null
  var style: Style? = null

  val cameraIdleListener = object : MapboxMap.OnCameraIdleListener {
    override fun onCameraIdle() {
      // update car markers with camera position
      updateCarLayers()

      updateUserLayer()

      // offer a new search when zoomed in and moved far enough
      val zoom = mapboxMap!!.c().zoom > 10.0
      var moved = 0.0
      // With no lastLocation, or a NaN distance, moved stays 0.0 and the state becomes
      // SEARCH_COMPLETE.
      lastLocation?.let { last ->
        val distance = last.distanceTo(mapboxMap!!.c().target)
        if (!distance.isNaN()) {
          moved = distance
        }
      }
      // E.g. zoom 12 and moved 2500 gives CAN_START_SEARCH; zoom 12 and moved 1500, or zoom 9 and
      // any distance, gives SEARCH_COMPLETE. Either value replaces whatever state was set before.
      if (zoom && moved > 2000) {
        searchState.k(PoiSearchUiState.CAN_START_SEARCH)
      } else {
        searchState.k(PoiSearchUiState.SEARCH_COMPLETE)
      }

      poiPresenter?.let { presenter ->
        mapboxMap?.let {
          // fade out POI flyouts when too many of them are rendered
          val mapWidth = it.f()
          val mapHeight = it.d()
          val boundingBox = RectF(0F, 0F, mapWidth, mapHeight)
          val pois = it.a.S(boundingBox, arrayOf("poi_flyout_layer_id"), null)
          // Counts flyout features in the whole visible rectangle: up to 15 stay fully opaque, and
          // 16 or more drop to 0.01.
          val poiFlyoutOpacity = if (pois.size <= 15) 1f else 0.01f
          presenter.poiFlyOutsSymbolLayer.setProperties(PlatformVersion.i0(poiFlyoutOpacity))
        }
      }
    }
  }

  val cameraMoveListener = object: MapboxMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
      // hide POI flyouts when the camera starts moving
      poiPresenter?.hidePoiFlyOuts()
      clearPoiAnnotations()

      // update other markers
      updateCarLayers()
      updateUserLayer()
    }
  }

  fun clearPoiAnnotations() {
    poiPresenter?.let { presenter ->
      presenter.hidePoiFlyOuts()
    }
  }

  fun removeCameraListeners() {
    mapboxMap?.let {
      // Each listener is removed only if present, so calling this twice or before registration has
      // no effect.
      if (it.e.g.contains(cameraIdleListener)) {
        it.e.g.remove(cameraIdleListener)
      }
      if (it.e.d.contains(cameraMoveListener)) {
        it.e.d.remove(cameraMoveListener)
      }
    }
  }

  fun updateCarLayers() {
    style?.let { currentStyle ->
      if (!currentStyle.f) {
        // Cannot set styles to inactive map
        return
      }

      // Keep cars to remove
      val removeKeys = HashSet(carSymbolLayers.keys)

      // removeKeys starts with every tracked id; each id still in Core is taken out, so what
      // remains are cars to remove.
      Core.instance.carThingIds.forEach { thingId ->
        removeKeys.remove(thingId)

        // Car properties
        val marker = carSymbolLayers[thingId] ?: CarMapSymbolLayer(currentStyle, carMarkerRenderer, thingId, MainMapConstants.GERMANY_CENTER)
          .also { carSymbolLayers[thingId] = it }

        // Set icon and position
        marker.updateLayer()
      }

      // Remove stale cars from map
      removeKeys.forEach { thingId ->
        val marker = carSymbolLayers[thingId]
        // The entry is dropped from the map before cleanup, so a failure below still leaves the
        // car untracked.
        carSymbolLayers.remove(thingId)
        marker?.let {
          it.hideLayer()
          // Order is layer, then source, then image; an exception logs and skips the remaining
          // steps for that car only.
          try {
            val markerStyle = it.style
            val layerId = it.layerId
            markerStyle.l("removeLayer")
            markerStyle.c.remove(layerId)
            markerStyle.a.x(layerId)

            val sourceStyle = it.style
            val sourceId = it.sourceId
            sourceStyle.l("removeSource")
            sourceStyle.b.remove(sourceId)
            sourceStyle.a.p(sourceId)

            // Remove image
            it.removeImage()
          } catch (e: Exception) {
            RydLog.logError(it, "Failed to cleanup car symbol layer for ${it.thingId}\n${e.message}")
          }
        }
      }
    }
  }

  /**
   * Calls for a new POI collection only if last location is far enough to warrant a new request.
   * Otherwise simply updates [lastLocation] to [location].
   */
  fun requestPoisNear(location: LatLng) {
    // E.g. a new point 50 m from the last one only moves lastLocation. Because lastLocation
    // advances even then, a series of short moves never triggers a load.
    lastLocation?.let {
      if (PlatformVersion.w(it, location) < 100.0) {
        lastLocation = location
        // do not request new POIs
        return
      }
    }
    lastLocation = location
    // With no current car, lastLocation is still updated but no POIs are loaded.
    val carId = Core.getCurrentCarId() ?: return
    poiCollectionProvider.loadPois(location.latitude, location.longitude, carId)
  }

  fun updateUserLayer() {
    val currentStyle = style ?: return

    if (!currentStyle.f) {
      // Cannot set styles to inactive map
      return
    }

    // Create user layer if needed
    if (!::userSymbolLayer.isInitialized) {
      userSymbolLayer = UserMapSymbolLayer(currentStyle, resources)
    }

    // Maps the snap percentage from 0.4–1 onto 0–1: 0.7 gives 0.5, 0.4 or less gives 0, and 1
    // gives 1.
    var userMarkerOpacity = (snapProvider.getPercentage().coerceIn(0.4f, 1f) - 0.4f) / 0.6f
    if (Core.instance.isDemoMode()) {
      // hide the user marker in demo mode
      userMarkerOpacity = 0f
    }
    userSymbolLayer.run {
      // run is inline, so this return leaves updateUserLayer itself.
      if (userMarkerOpacity < 0.01) {
        // no need to show user symbol layer
        userMarkerLayer.setProperties(PlatformVersion.T0("none"))
        return
      }

      // Set location
      val tracker = Core.instance.location
      var hasLocation = false
      val location = PlatformVersion.O0(tracker.getLastLocation())
      if (location != null) {
        // The source is only rewritten when the location differs from the last one set.
        if (location != userLocation) {
          // update source
          userLocation = location
          val point = Point.fromLngLat(location.longitude, location.latitude)
          userMarkerSource.setGeoJson(Feature.fromGeometry(point))
        }
        hasLocation = true
      }

      if (!hasLocation) {
        // No location to show
        userMarkerLayer.setProperties(PlatformVersion.T0("none"))
        return
      }
      userMarkerLayer.setProperties(PlatformVersion.i0(userMarkerOpacity))
      userMarkerLayer.setProperties(PlatformVersion.T0("visible"))
    }
  }

  /**
   * Observes the POI collection and updates the search state and the POI presenter.
   */
  var poiObserver = Observer<LoadableData<PoiCollection>> { data ->
    if (data == null) {
      searchState.k(PoiSearchUiState.SEARCH_COMPLETE)
      return@Observer
    }
    // Loading shows progress, Error offers the search again as CAN_START_SEARCH, and Data marks
    // the search complete.
    when (data) {
      is LoadableData.Loading -> {
        searchState.k(PoiSearchUiState.SEARCH_IN_PROGRESS)
      }
      is LoadableData.Error -> {
        searchState.k(PoiSearchUiState.CAN_START_SEARCH)
      }

      is LoadableData.Data -> {
        searchState.k(PoiSearchUiState.SEARCH_COMPLETE)
        data.data?.let { collection ->
          val list = mutableListOf<Poi>()
          // Gas stations come before workshops in the list; a null list is skipped.
          if (collection.gasStations != null) {
            list.addAll(collection.gasStations)
          }
          if (collection.workshops != null) {
            list.addAll(collection.workshops)
          }
          // If the map or the presenter is missing, the loaded list is dropped and not kept for
          // later.
          mapboxMap?.let {
            poiPresenter?.let { presenter ->
              presenter.pois = list

              // Cancelling the unfinished job means only the newest collection's update runs to
              // completion.
              presenter.updateJob?.cancel()

              presenter.updateJob = presenter.scope.launch {
                presenter.updatePois(list)
              }
            }
          }
        }
      }
    }
  }

  val poiEvent = MutableLiveData<LiveDataEvent<Poi>>()
  val poiEventLive: LiveData<LiveDataEvent<Poi>> = poiEvent

  val poiErrorEvent = MutableLiveData<LiveDataEvent<String>>()
  val poiErrorLive: LiveData<LiveDataEvent<String>> = poiErrorEvent

  override fun onLocationChanged() {
    updateUserLayer()
  }

  /**
   * Car layers refresh on every call; POIs are requested only when the current car's id differs
   * from the last one seen.
   */
  override fun onCarThingUpdated() {
    updateCarLayers()
    val thing = Core.instance.things.currentCar ?: return
    if (lastCarThingId != null && lastCarThingId == thing.id) {
      return
    }
    lastCarThingId = thing.id

    mapboxMap?.let { map ->
      if (thing.location == null) {
        requestPoisNear(map.c().target)
      } else {
        // Location is read again from Core with a non-null assertion rather than from thing.
        val lonlat = Core.instance.things.currentCar!!.location
        val lat = lonlat.lat
        val lon = lonlat.lon
        // A value of -1.0 in either coordinate counts as no location, and the camera target is
        // used instead.
        if (lon == -1.0 || lat == -1.0) {
          requestPoisNear(map.c().target)
        } else {
          val latlng = LatLng(lat, lon)
          requestPoisNear(latlng)
        }
      }
    }
  }
}
