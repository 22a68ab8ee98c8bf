/*
 * Keeps the main map's markers (POIs, the user's position and one marker per car) in line with the
 * data handed to it. setupPoiLayers must run first: it stores the map and style, builds a fresh
 * POI presenter and adds the shared POI source and its four filtered symbol layers. The
 * user-location and car methods return early until setup has run, and until the style has loaded.
 * updatePois also does nothing until then. Car layers are kept per car id and removed from the
 * style when a car disappears, and a pending POI update is cancelled when the lifecycle owner is
 * destroyed.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.util.annotations

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiCollectionEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.view.util.functions.IconUtils
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainMapMarkersManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) : DefaultLifecycleObserver {

    private val resources: Resources = context.resources
    /**
     * Set only by setupPoiLayers, so every update method checks isInitialized before reading this
     * or mapStyle.
     */
    private lateinit var map: MapboxMap
    private lateinit var mapStyle: Style
    private val carMapMarkerRenderer: CarMapMarkerRenderer = CarMapMarkerRenderer(resources)
    /**
     * Maps each car id to its own layer, so every car has its own source, layer and image in the
     * style.
     */
    private val carSymbolLayers: HashMap<String, CarMapSymbolLayer> = hashMapOf()
    /**
     * Built lazily by the first updateUserLocation that sees a loaded style, then reused.
     */
    private var userMapSymbolLayer: UserMapSymbolLayer? = null
    /**
     * Stays null until setupPoiLayers runs, and while it is null updatePois changes nothing.
     */
    private var poiPresenter: PoiAnnotationsPresenter? = null

    /////////////////////////////////////////////////////////////////////////
    // Init
    /////////////////////////////////////////////////////////////////////////

    fun setupPoiLayers(map: MapboxMap, style: Style) {
        this.map = map
        mapStyle = style

        // Every setup call makes a new presenter and replaces the previous one, along with that
        // one's stored POI list.
        val presenter = PoiAnnotationsPresenter()
        poiPresenter = presenter
        presenter.poiFlyOutView = PoiFlyOut(context)
        presenter.torriLorStationIcon = IconUtils.getIcon(presenter.poiFlyOutView.context, R.drawable.ic_poi_station_torrilor)
        presenter.normalStationIcon = IconUtils.getIcon(presenter.poiFlyOutView.context, R.drawable.ic_poi_station_normal)
        presenter.map = map
        presenter.mapStyle = style
        presenter.addedImages.clear()

        // the source and layers are only added if the style does not contain them yet
        if (style.getSource("poi_source_id") == null) {
            presenter.poiFlyOutsSource = GeoJsonSource.Builder("poi_source_id").build()
            style.addSource(presenter.poiFlyOutsSource)
        }

        // All four layers read the same source. They are split by the feature's is_torrilor flag,
        // and into icon layers and flyout layers.
        if (style.getLayerAs<SymbolLayer>("poi_layer_id") == null) {
            presenter.poisSymbolLayer = SymbolLayer("poi_layer_id", "poi_source_id").apply {
                // Normal station icons show from zoom 9.0 and their flyouts from 12.1. At zoom 11,
                // every icon is visible, but only torrilor stations have flyouts, because those
                // start at 10.1.
                iconImage(Expression.get("poi_image_id")).iconAnchor(IconAnchor.CENTER).iconSize(1.0)
                    .iconAllowOverlap(true).minZoom(9.0)
                    .filter(eq {
                        get("is_torrilor")
                        literal(false)
                    })
            }
            style.addLayer(presenter.poisSymbolLayer)
        }

        if (style.getLayerAs<SymbolLayer>("poi_flyout_layer_id") == null) {
            presenter.poiFlyOutsSymbolLayer = SymbolLayer("poi_flyout_layer_id", "poi_source_id").apply {
                // The flyout sits above its point because it is anchored at its bottom. Each
                // feature's own poi_flyout_image_bottom_offset sets how far it is shifted.
                iconImage(Expression.get("poi_flyout_image_id")).iconAnchor(IconAnchor.BOTTOM).iconSize(1.0)
                    .iconAllowOverlap(true).iconOffset(Expression.get("poi_flyout_image_bottom_offset")).minZoom(12.1)
                    .filter(eq {
                        get("is_torrilor")
                        literal(false)
                    })
            }
            style.addLayer(presenter.poiFlyOutsSymbolLayer)
        }

        // Layers added without a position go on top, so the torrilor layers draw above the normal
        // ones.
        if (style.getLayerAs<SymbolLayer>("poi_torrilor_layer_id") == null) {
            presenter.poisTorriLorSymbolLayer = SymbolLayer("poi_torrilor_layer_id", "poi_source_id").apply {
                iconImage(Expression.get("poi_image_id")).iconAnchor(IconAnchor.CENTER).iconSize(1.0)
                    .iconAllowOverlap(true).minZoom(9.0)
                    .filter(eq {
                        get("is_torrilor")
                        literal(true)
                    })
            }
            style.addLayer(presenter.poisTorriLorSymbolLayer)
        }

        if (style.getLayerAs<SymbolLayer>("poi_torrilor_flyout_layer_id") == null) {
            presenter.poiTorriLorFlyOutsSymbolLayer = SymbolLayer("poi_torrilor_flyout_layer_id", "poi_source_id").apply {
                iconImage(Expression.get("poi_flyout_image_id")).iconAnchor(IconAnchor.BOTTOM).iconSize(1.0)
                    .iconAllowOverlap(true).iconOffset(Expression.get("poi_flyout_image_bottom_offset")).minZoom(10.1)
                    .filter(eq {
                        get("is_torrilor")
                        literal(true)
                    })
            }
            style.addLayer(presenter.poiTorriLorFlyOutsSymbolLayer)
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // User Location
    /////////////////////////////////////////////////////////////////////////

    fun updateUserLocation(location: Point?) {
        if (!::mapStyle.isInitialized) return

        // check if mapStyle is loaded
        if (mapStyle.isStyleLoaded.not()) return

        // Built only here, after the style has loaded, because its constructor adds a source, an
        // image and a layer to the style.
        val userLayer = userMapSymbolLayer ?: UserMapSymbolLayer(mapStyle, resources).also { userMapSymbolLayer = it }

        // update or hide location marker
        if (location == null) {
            // Hiding leaves the source's feature and lastLocation as they are, so a later call
            // with the same point only makes the layer visible again.
            userLayer.locationLayer.visibility(Visibility.NONE)
        } else {
            // Compares with Point equality, so an unchanged fix doesn't rewrite the source.
            if (location != userLayer.lastLocation) {
                userLayer.apply {
                    lastLocation = location
                    // Builds the feature from longitude and latitude only.
                    locationSource.feature(Feature.fromGeometry(Point.fromLngLat(location.longitude(), location.latitude())))
                }
            }

            userLayer.locationLayer.visibility(Visibility.VISIBLE)
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Cars
    /////////////////////////////////////////////////////////////////////////

    fun updateCarMarkers(cars: List<CarThing>) {
        if (!::mapStyle.isInitialized || !::map.isInitialized || mapStyle.isStyleLoaded.not()) return

        // Starts with every known car id and strikes out each car in the new list. Whatever
        // remains is stale. Example: known {A, B} and cars [B, C] creates a layer for C, updates B
        // and removes A.
        val unusedLayers = HashSet(carSymbolLayers.keys)
        for (car in cars) {
            val carId = car.id

            unusedLayers.remove(carId)
            // If an id appears twice in the list, the same layer is updated twice.
            val layer = carSymbolLayers[carId] ?: CarMapSymbolLayer(map, mapStyle, carMapMarkerRenderer, carId).also { carSymbolLayers[carId] = it }
            layer.updateSymbol()
        }

        // cleanup unused vehicles
        for (carId in unusedLayers) {
            val carLayer = carSymbolLayers[carId]
            carSymbolLayers.remove(carId)
            carLayer?.run {
                // Hidden before removal, so the marker stays off the map even if one of the
                // removals below throws.
                symbolLayer.visibility(Visibility.NONE)
                try {
                    style.removeStyleLayer(layerId)
                    style.removeStyleSource(sourceId)
                    previousImageId?.let { previousImageId ->
                        style.removeStyleImage(previousImageId)
                        // Cleared so the image id is not removed a second time.
                        this.previousImageId = null
                    }
                } catch (exception: Exception) {
                    // The entry was already taken out of carSymbolLayers, so a failed cleanup is
                    // logged and never retried.
                    RydLog.logError(this, "Failed to cleanup car symbol layer for ${this.carId}\n${exception.message}")
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // POIs
    /////////////////////////////////////////////////////////////////////////

    fun updatePois(pois: PoiCollectionEntity) {
        // A null gasStations becomes an empty list, which clears the POIs instead of skipping the
        // update.
        val gasStations = mutableListOf<PoiEntity.GasStationEntity>().also { list -> pois.gasStations?.let { list.addAll(it) } }

        if (!::map.isInitialized) return

        poiPresenter?.let { presenter ->
            // filter same gas station locations
            if (gasStations != presenter.pois) {
                presenter.pois = gasStations
                // Cancels any update still running, so a slower, older list can't overwrite a
                // newer one.
                presenter.updateJob?.cancel()
                // Runs in the presenter's own scope, not in the coroutineScope passed to this
                // manager.
                presenter.updateJob = presenter.scope.launch {
                    presenter.updatePoiAnnotations(gasStations)
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // LifecycleObserver
    /////////////////////////////////////////////////////////////////////////

    override fun onDestroy(owner: LifecycleOwner) {
        // Works only if this manager is registered as an observer of that lifecycle.
        poiPresenter?.updateJob?.cancel()
    }
}
