/*
 * Holds a flyout view and an optional style, source and symbol layer used to show it. hide turns
 * the layer off, clears its icon and removes the flyout image from the style.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers

import android.content.Context
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

class PinInfoFlyoutLayer(context: Context) {
    val flyOut = PinInfoFlyOut(context)
    var style: Style? = null
    var source: GeoJsonSource? = null
    var symbolLayer: SymbolLayer? = null

    /**
     * Every step is null-safe, so hide does nothing for the parts not yet set.
     */
    fun hide() {
        symbolLayer?.setProperties(PropertyFactory.visibility("none"))
        symbolLayer?.setProperties(LayoutPropertyValue("icon-image", ""))

        style?.removeImage("flyout_image_id")
    }
}
