/*
 * Pairs observable POI detail state with a call that starts loading details for one POI.
 */
package com.cyvilio.native_tanktaler_android.core.poi.viewModel

import androidx.lifecycle.LiveData

import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiDetails

interface PoiDetailsProvider {
    val poiDetails: LiveData<LoadableData<PoiDetails>>
    fun loadPoiDetails(poiID: String, thingId: String)
}
