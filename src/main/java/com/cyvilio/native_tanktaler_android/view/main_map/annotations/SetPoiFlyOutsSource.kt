/*
 * Hands a feature collection to the fly-out source. poiFlyOutsSource must already be assigned, or
 * the lateinit access throws.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import com.mapbox.geojson.FeatureCollection

internal fun PoiAnnotationsPresenter.setPoiFlyOutsSource(featureCollection: FeatureCollection) {
    poiFlyOutsSource.b(featureCollection)
}
