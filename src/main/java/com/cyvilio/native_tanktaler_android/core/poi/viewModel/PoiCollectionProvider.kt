/*
 * Pairs observable POI collection state with a trigger that loads POIs for a location and thing.
 */
package com.cyvilio.native_tanktaler_android.core.poi.viewModel

import androidx.lifecycle.LiveData

import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection

interface PoiCollectionProvider {
    val poiCollections: LiveData<LoadableData<PoiCollection>>
    fun loadPois(lat: Double, lon: Double, thingId: String)
}
