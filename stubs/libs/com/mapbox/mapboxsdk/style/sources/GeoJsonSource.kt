// Stand-in for Mapbox 9's sources (see com/mapbox/mapboxsdk/Mapbox.kt): a GeoJSON source keeps the
// features last set.
package com.mapbox.mapboxsdk.style.sources

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression

abstract class Source(val id: String)

class GeoJsonSource(id: String) : Source(id) {
    private var features: List<Feature> = emptyList()

    fun setGeoJson(featureCollection: FeatureCollection) {
        features = featureCollection.features().orEmpty()
    }

    fun querySourceFeatures(filter: Expression?): List<Feature> = features
}
