// Stand-in for Mapbox 9's Style (see com/mapbox/mapboxsdk/Mapbox.kt): keeps sources, layers (in
// drawing order) and images by id, as the native style does, without drawing them.
package com.mapbox.mapboxsdk.maps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.sources.Source

class Style internal constructor() {

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    private val sources = LinkedHashMap<String, Source>()
    private val images = HashMap<String, Bitmap>()
    val layers = ArrayList<Layer>()

    val isFullyLoaded = true

    fun getSource(id: String): Source? = sources[id]

    fun addSource(source: Source) {
        check(!sources.containsKey(source.id)) { "Source ${source.id} already exists" }
        sources[source.id] = source
    }

    fun getLayer(id: String): Layer? = layers.firstOrNull { it.id == id }

    fun addLayer(layer: Layer) = addLayerAt(layer, layers.size)

    fun addLayerAbove(layer: Layer, above: String) {
        val index = layers.indexOfFirst { it.id == above }
        addLayerAt(layer, if (index < 0) layers.size else index + 1)
    }

    private fun addLayerAt(layer: Layer, index: Int) {
        check(getLayer(layer.id) == null) { "Layer ${layer.id} already exists" }
        layers.add(index, layer)
    }

    fun getImage(id: String): Bitmap? = images[id]

    fun addImage(name: String, bitmap: Bitmap, sdf: Boolean) {
        images[name] = bitmap
    }

    fun addImage(name: String, drawable: Drawable) {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        addImage(name, bitmap, false)
    }

    fun removeImage(name: String) {
        images.remove(name)
    }
}
