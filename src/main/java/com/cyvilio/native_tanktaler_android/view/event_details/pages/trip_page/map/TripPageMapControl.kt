/*
 * Draws one trip on a Mapbox map: a route line with start and end markers, hard-acceleration and
 * hard-braking pins, and a flyout bubble for a tapped pin. Map setup and trip-data updates both
 * end in refreshTripLayers, which runs only once the map and a fully loaded style are stored. Each
 * refresh creates the needed sources, images and layers by their string ids, or reuses them if
 * present, and makes them visible. Tapping queries only the driver-event pin layers and fills the
 * flyout layer that the last refresh set up. The camera is fitted to the trip once, after the view
 * has a width and the data has finished loading.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.listeners.ITripDetailsListener
import com.cyvilio.native_tanktaler_android.core.model.Coordinates
import com.cyvilio.native_tanktaler_android.core.model.TripDetails
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsDataType
import com.cyvilio.native_tanktaler_android.databinding.EventPageTripBinding
import com.cyvilio.native_tanktaler_android.util.functions.LatLngUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.EventDetailsTripPage
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.PinInfoFlyoutLayer
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.TripLayer
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.driverEvents.HardAccelerationDriverEventsLayer
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.driverEvents.HardBrakingDriverEventsLayer
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.model.MapLine
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import com.cyvilio.ryd.utils.RydLog

open class TripPageMapControl(val page: EventDetailsTripPage) : ITripDetailsListener, MapboxMap.OnMapClickListener, OnMapReadyCallback {

    companion object {
        @JvmField
        val DEFAULT_CENTER = LatLng(48.1222059, 11.5648252)
    }

    /**
     * Selects which trip the map shows; refreshes are skipped while this is null or empty.
     */
    @JvmField var tripId: String? = null
    /**
     * Used only when the trip has no detail points, to look up the event's start or end location
     * instead.
     */
    @JvmField var eventId: String? = null
    @JvmField var mapboxMap: MapboxMap? = null
    var style: Style? = null
    /**
     * Stays true until the first focus attempt, so later refreshes never move the camera again.
     */
    @JvmField var focusPending = true
    /**
     * Layer ids whose rendered features count as tappable in onMapClick; filled in init with the
     * pin layers of both driver-event layers.
     */
    var clickableLayerIds = HashSet<String>()
    @JvmField var mapView: MapView = EventPageTripBinding.bind(page).mapView
    @JvmField var tripLayer: TripLayer
    @JvmField var hardAccelerationLayer: HardAccelerationDriverEventsLayer
    @JvmField var hardBrakingLayer: HardBrakingDriverEventsLayer
    var pinInfoLayer: PinInfoFlyoutLayer

    init {
        // Sends a Mapbox turnstile event if telemetry is available; the safe call skips it
        // otherwise.
        Mapbox.getTelemetry()?.onAppUserTurnstileEvent()
        TypedValue.applyDimension(1, 50.0f, page.resources.displayMetrics)
        tripLayer = TripLayer(page.context)
        val accelerationLayer = HardAccelerationDriverEventsLayer(page.context)
        hardAccelerationLayer = accelerationLayer
        // The pin layer ids are collected here, before any style exists, so taps can be matched to
        // those layers once the layers are added.
        clickableLayerIds.add(accelerationLayer.pinsLayerId())
        val brakingLayer = HardBrakingDriverEventsLayer(page.context)
        hardBrakingLayer = brakingLayer
        clickableLayerIds.add(brakingLayer.pinsLayerId())
        pinInfoLayer = PinInfoFlyoutLayer(page.context)
    }

    override fun onTripDetailsChanged(newTripId: String) {
        // Other trips' updates are ignored, so only a change to the trip shown here redraws the
        // map.
        if (!StringUtils.areEqual(newTripId, tripId)) {
            return
        }
        refreshTripLayers()
    }

    override fun onMapClick(point: LatLng): Boolean {
        // Requires mapboxMap to be set; it is assigned in onMapReady once the style has loaded.
        val screenPoint = mapboxMap!!.projection.toScreenLocation(point)
        val features = mapboxMap!!.queryRenderedFeatures(screenPoint, *clickableLayerIds.toTypedArray())
        // Only the first feature returned is used when several pins overlap the tapped point.
        if (features.size > 0) {
            val feature = features[0]
            val geometry = feature.geometry()
            // Features without properties or without point geometry fall through to hiding the
            // flyout.
            if (feature.properties() != null && geometry is Point) {
                val title = feature.getStringProperty("pin_info_title")
                val text = feature.getStringProperty("pin_info_text")
                val layer = pinInfoLayer
                // Clears any previous flyout before the new text is bound.
                layer.hide()
                val flyOut = layer.flyOut
                flyOut.binding.pinInfoTitle.text = title
                flyOut.binding.pinInfoText.text = text
                // The filled flyout view becomes a bitmap stored under one fixed image id, so each
                // tap replaces the image that the previous tap stored. Before the first refresh
                // the style is null and no image is added.
                layer.style?.addImage("flyout_image_id", ImageUtils.renderViewToBitmap(layer.flyOut), false)
                // The flyout source holds a single point at the tapped pin, which positions the
                // bubble there.
                layer.source?.setGeoJson(FeatureCollection.fromFeatures(listOf(Feature.fromGeometry(geometry))))
                layer.symbolLayer?.setProperties(LayoutPropertyValue("icon-image", "flyout_image_id"))
                layer.symbolLayer?.setProperties(PropertyFactory.visibility("visible"))
                // Returning true consumes the click; the false below lets other click listeners
                // handle it.
                return true
            }
        }
        pinInfoLayer.hide()
        return false
    }

    /** Keeps the camera zoom between the map's limits, capped to 14.5 and at least 3.0. */
    fun clampZoom() {
        val map = mapboxMap ?: return
        // The local names are swapped: min is the upper bound and max the lower bound. With map
        // limits 0 and 25.5, the range is 3.0 to 14.5.
        var min = Math.min(map.maxZoomLevel, 14.5)
        val max = Math.max(map.minZoomLevel, 3.0)
        val zoom = map.cameraPosition.zoom
        // Example: zoom 2 moves to 3.0, zoom 10 stays at 10, and zoom 16 (not above 14.5) drops to
        // 14.5.
        if (zoom < max) {
            min = max
        } else if (!(zoom > min)) {
            min = zoom
        }
        map.moveCamera(CameraUpdateFactory.zoomTo(min))
    }

    fun focusOnTrip(map: MapboxMap, tripDetails: TripDetails) {
        val builder = LatLngBounds.Builder()
        var count = 0
        // Every detail point is included, whatever its type, unlike the route line, which is
        // filtered.
        for (data in tripDetails.data) {
            builder.include(LatLng(data.latitude, data.longitude))
            count++
        }
        if (count > 0) {
            val center = builder.build().center
            // Adds corners offset by 709 in each direction around the center, so the bounds never
            // shrink below that span even for a tight cluster of points.
            val upperCorner = LatLngUtils.offsetLatLng(center, 709.0, 709.0)
            val lowerCorner = LatLngUtils.offsetLatLng(center, -709.0, -709.0)
            builder.include(lowerCorner)
            builder.include(upperCorner)
            // With exactly one point, the bounds are built but the camera is not moved here; only
            // clampZoom below applies.
            if (count > 1) {
                val update = CameraUpdateFactory.newLatLngBounds(builder.build(),
                        page.resources.getDimensionPixelOffset(R.dimen.map_route_focus_padding))
                map.moveCamera(update)
            }
        } else {
            RydLog.logWarning(this, "Missing trip points fallback to event location")
            val trip = Core.instance.events.getTripAspect(eventId)
            var target: LatLng? = null
            val coordinates: Coordinates?
            if (trip == null) {
                coordinates = null
            } else {
                // The end location is preferred; the start location is used when the end is
                // missing or invalid.
                var location = trip.endLocation
                if (location == null || !location.isValid) {
                    location = trip.startLocation
                }
                coordinates = location
            }
            if (coordinates != null && coordinates.isValid) {
                target = LatLng(coordinates.lat, coordinates.lon)
            }
            if (target != null) {
                // The fallback centers on that single location at zoom 10.
                val update = CameraUpdateFactory.newLatLngZoom(target, 10.0)
                map.moveCamera(update)
            } else {
                RydLog.logWarning(this, "Not even a fallback location found. Shucks.")
            }
        }
        // Runs after every branch, including when no target was found, so the camera zoom always
        // ends within 3.0 to 14.5.
        clampZoom()
    }

    fun refreshTripLayers() {
        val map = mapboxMap ?: return
        val style = this.style
        // Returns silently unless the map is ready, the style is fully loaded and a trip id is
        // set.
        if (style != null && style.isFullyLoaded && !StringUtils.isEmpty(tripId)) {
            val loadableTripDetails = Core.instance.tripDetailsModule.getTripDetails(tripId!!)
            val tripLayer = this.tripLayer
            val tripDetails = loadableTripDetails.tripDetails
            if (style.isFullyLoaded) {
                // Only segment and trip events form the route, ordered by start time. Driver
                // events are drawn by their own layers.
                val tripPoints = tripDetails.data
                        .filter { it.type == TripDetailsDataType.SEGMENT_EVENT || it.type == TripDetailsDataType.TRIP_EVENT }
                        .sortedBy { it.startTimeStampMs }
                        .map { Point.fromLngLat(it.longitude, it.latitude) }
                val line = MapLine(ContextCompat.getColor(tripLayer.context, R.color.map_route_core),
                        tripLayer.lineWidth, tripPoints)
                tripLayer.linesLayer.update(style, null, listOf(line))
                // Looks up the source by id before creating it, so repeated refreshes reuse one
                // source instead of adding duplicates.
                var pointsSource = style.getSource("trip_line_and_points:source_id") as? GeoJsonSource
                if (pointsSource == null) {
                    pointsSource = GeoJsonSource("trip_line_and_points:source_id")
                    style.addSource(pointsSource)
                }
                tripLayer.source = pointsSource
                if (tripPoints.isNotEmpty()) {
                    val startFeature = Feature.fromGeometry(tripPoints.first())
                    // Each feature names its marker image in a property; the symbol layer below
                    // reads that property to pick its icon.
                    startFeature.addStringProperty("trip_line_and_points:point_image_id",
                            "trip_line_and_points:start_image_id")
                    val endFeature = Feature.fromGeometry(tripPoints.last())
                    endFeature.addStringProperty("trip_line_and_points:point_image_id",
                            "trip_line_and_points:end_image_id")
                    // Marker images are added only when missing, so they are decoded once per
                    // style.
                    if (style.getImage("trip_line_and_points:start_image_id") == null) {
                        val drawable = AppCompatResources.getDrawable(tripLayer.context, R.drawable.ic_ev_marker_a)!!
                        style.addImage("trip_line_and_points:start_image_id", drawable)
                    }
                    if (style.getImage("trip_line_and_points:end_image_id") == null) {
                        val drawable = AppCompatResources.getDrawable(tripLayer.context, R.drawable.ic_ev_marker_b)!!
                        style.addImage("trip_line_and_points:end_image_id", drawable)
                    }
                    if (style.getImage("trip_line_and_points:center_image_id") == null) {
                        // Filled circle with a white inner circle
                        val radius = tripLayer.context.resources.getDimension(R.dimen.focus_circle_radius_map)
                        val innerRadius = tripLayer.context.resources.getDimension(R.dimen.focus_circle_radius_map_inner)
                        // The bitmap is just wide enough for the outer circle; a radius of 12.5 px
                        // gives a 25 × 25 bitmap centered at (12.5, 12.5).
                        val size = Math.ceil((2 * radius).toDouble()).toInt()
                        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bmp)
                        val paint = Paint()
                        paint.color = -15759958
                        paint.style = Paint.Style.FILL
                        paint.isAntiAlias = true
                        canvas.drawCircle(radius, radius, radius, paint)
                        paint.color = -1
                        canvas.drawCircle(radius, radius, innerRadius, paint)
                        style.addImage("trip_line_and_points:center_image_id", bmp, false)
                    }
                    // Features are replaced only when the route has points; otherwise the source
                    // is filled with the features tripLayer already held.
                    tripLayer.features = listOf(startFeature, endFeature)
                }
                tripLayer.source?.setGeoJson(FeatureCollection.fromFeatures(tripLayer.features))
                var pointsLayer = style.getLayer("trip_line_and_points:layer_id") as SymbolLayer?
                if (pointsLayer == null) {
                    pointsLayer = SymbolLayer("trip_line_and_points:layer_id", "trip_line_and_points:source_id")
                    // icon-image is an expression reading each feature's image-id property, so one
                    // layer draws both start and end markers. icon-allow-overlap keeps them drawn
                    // when they collide.
                    pointsLayer.setProperties(
                            LayoutPropertyValue("icon-image", Expression.get("trip_line_and_points:point_image_id")),
                            LayoutPropertyValue("icon-anchor", "center"),
                            LayoutPropertyValue("icon-size", 1.0f),
                            LayoutPropertyValue("icon-allow-overlap", true))
                    // Added above the trip line layer id so the markers draw over the route.
                    style.addLayerAbove(pointsLayer, "trip_line_and_points:trip_line_layer_id")
                }
                tripLayer.symbolLayer = pointsLayer
            }
            this.tripLayer.linesLayer.lineLayer?.setProperties(PropertyFactory.visibility("visible"))
            this.tripLayer.symbolLayer?.setProperties(PropertyFactory.visibility("visible"))

            // Both driver-event layers are rebuilt from the same trip details and given the trip
            // layer's id.
            hardAccelerationLayer.updateLayers(style, this.tripLayer.layerId, loadableTripDetails.tripDetails)
            hardAccelerationLayer.symbolLayer?.setProperties(PropertyFactory.visibility("visible"))
            hardAccelerationLayer.linesLayer.lineLayer?.setProperties(PropertyFactory.visibility("visible"))

            hardBrakingLayer.updateLayers(style, this.tripLayer.layerId, loadableTripDetails.tripDetails)
            hardBrakingLayer.symbolLayer?.setProperties(PropertyFactory.visibility("visible"))
            hardBrakingLayer.linesLayer.lineLayer?.setProperties(PropertyFactory.visibility("visible"))

            val pinInfoLayer = this.pinInfoLayer
            pinInfoLayer.style = style
            var flyoutSource = style.getSource("flyout_source_id") as? GeoJsonSource
            if (flyoutSource == null) {
                flyoutSource = GeoJsonSource("flyout_source_id")
                style.addSource(flyoutSource)
            }
            pinInfoLayer.source = flyoutSource
            // Resets the flyout source to empty on every refresh, so a bubble left open from an
            // earlier tap disappears.
            flyoutSource.setGeoJson(FeatureCollection.fromFeatures(emptyList<Feature>()))
            var flyoutLayer = style.getLayer("flyout_layer_id") as SymbolLayer?
            if (flyoutLayer == null) {
                flyoutLayer = SymbolLayer("flyout_layer_id", "flyout_source_id")
                // The bubble is anchored at its bottom and shifted 48 upward (negative y), so it
                // sits above the tapped pin rather than covering it.
                flyoutLayer.setProperties(
                        LayoutPropertyValue("icon-allow-overlap", true),
                        LayoutPropertyValue("icon-anchor", "bottom"),
                        LayoutPropertyValue("icon-offset", arrayOf(0.0f, -48.0f)),
                        LayoutPropertyValue("icon-size", 1.0f))
                // Added without a reference layer, so it goes on top of the layers present at that
                // moment.
                style.addLayer(flyoutLayer)
            }
            pinInfoLayer.symbolLayer = flyoutLayer

            // Width must be positive because bounds fitting needs a laid-out view. Loading data
            // would fit the camera to a partial trip.
            if (mapView.width > 0 && focusPending && !loadableTripDetails.loading) {
                // Cleared before the call, so a throwing focus is not retried on the next refresh.
                focusPending = false
                try {
                    focusOnTrip(map, loadableTripDetails.tripDetails)
                } catch (e: Throwable) {
                    RydLog.logError(this, "Error when focusing on trip: $e")
                    RydLog.logError(this, e.message, e)
                }
            }
        }
    }

    override fun onMapReady(map: MapboxMap) {
        // getStyle calls back once the style has loaded. mapboxMap is assigned only inside it, so
        // taps and refreshes before that point find no map.
        map.getStyle { loadedStyle ->
            mapboxMap = map
            style = loadedStyle
            refreshTripLayers()
        }
    }
}
