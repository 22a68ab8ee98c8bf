// Stand-in for Mapbox 9's style layers and property values (see com/mapbox/mapboxsdk/Mapbox.kt):
// a layer keeps its properties by name.
package com.mapbox.mapboxsdk.style.layers

open class PropertyValue<T>(@JvmField val name: String, @JvmField val value: T)

class LayoutPropertyValue<T>(name: String, value: T) : PropertyValue<T>(name, value)

class PaintPropertyValue<T>(name: String, value: T) : PropertyValue<T>(name, value)

object PropertyFactory {
    @JvmStatic
    fun visibility(value: String): PropertyValue<String> = LayoutPropertyValue("visibility", value)
}

abstract class Layer(val id: String) {
    private val properties = HashMap<String, PropertyValue<*>>()

    fun setProperties(vararg values: PropertyValue<*>) {
        values.forEach { properties[it.name] = it }
    }

    @Suppress("UNCHECKED_CAST")
    val visibility: PropertyValue<String>
        get() = properties["visibility"] as PropertyValue<String>? ?: LayoutPropertyValue("visibility", "visible")
}

class SymbolLayer(id: String, val sourceId: String) : Layer(id)

class LineLayer(id: String, val sourceId: String) : Layer(id)
