/*
 * Base class for map layers that show one kind of driver event as pins above a line layer. The
 * subclass's eventType string prefixes every source, image and layer id, so several subclasses can
 * share one style. updateLayers writes the line source, then the pin source, then adds the pin
 * image and pin layer only if they are missing.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.driverEvents

import android.graphics.drawable.Drawable
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.core.model.TripDetails
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.LinesLayer
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.model.MapPin

abstract class DriverEventsLayer {
    var symbolLayer: SymbolLayer? = null
    var pinsSource: GeoJsonSource? = null
    /**
     * eventType() is called while the base class is being built, before subclass fields are set,
     * so an override must return a value that needs no subclass state.
     */
    val linesLayer = LinesLayer("${eventType()}:event_lines_layer_id")

    protected abstract fun eventType(): String
    protected abstract fun onTripDetails(tripDetails: TripDetails)
    protected abstract fun createPins(tripDetails: TripDetails): ArrayList<MapPin>
    protected abstract fun createPinImage(): Drawable
    protected abstract fun beforeLayerCreated()

    fun pinsLayerId(): String {
        return "${eventType()}:event_pins_layer_id"
    }

    fun updateLayers(style: Style, aboveLayerId: String?, tripDetails: TripDetails) {
        if (!style.isFullyLoaded) {
            return
        }

        val pinsSourceId: String = "${eventType()}:event_pins_source_id"
        val pinsImageId: String = "${eventType()}:pin_image_id"

        // onTripDetails runs first, and then an empty list is passed on. The line source gets no
        // features, but the line layer is still created so the pin layer can be placed above it.
        linesLayer.update(
            style,
            aboveLayerId,
            onTripDetails(tripDetails).let {
                emptyList()
            }
        )

        (style.getSource(pinsSourceId) as? GeoJsonSource?
                ?: GeoJsonSource(pinsSourceId).also { style.addSource(it) }).also { pinsSource = it }.apply {

            setGeoJson(FeatureCollection.fromFeatures(createPins(tripDetails).map {
                Feature.fromGeometry(
                    it.point
                ).apply {
                    addStringProperty("pin_info_title", it.title)
                    addStringProperty("pin_info_text", it.text)
                }
            }))
        }

        // The pin image is added once per style and reused on later updates.
        if (style.getImage(pinsImageId) == null) {
            style.addImage(pinsImageId, createPinImage())
        }

        symbolLayer = style.getLayer(pinsLayerId()) as SymbolLayer?
                ?: SymbolLayer(pinsLayerId(), pinsSourceId).apply {

                    // This hook runs only when the pin layer is created for the first time.
                    beforeLayerCreated()

                    setProperties(
                        LayoutPropertyValue("icon-image", pinsImageId),
                        LayoutPropertyValue("icon-anchor", "bottom"),
                        LayoutPropertyValue("icon-size", 1f),
                        LayoutPropertyValue("icon-allow-overlap", true)
                    )
                    // This anchor id matches the id given to linesLayer, which exists because
                    // update has just run. An icon-anchor of bottom puts the tip of the pin on the
                    // event point.
                    style.addLayerAbove(this, eventType() + ":event_lines_layer_id")
                }

    }

}
