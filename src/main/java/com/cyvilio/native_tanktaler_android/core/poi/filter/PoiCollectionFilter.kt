/*
 * Exposes the current POI filter query as LiveData and accepts replacements.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import androidx.lifecycle.LiveData

interface PoiCollectionFilter {

    val queryLiveData: LiveData<PoiFilterQuery>

    fun update(query: PoiFilterQuery)
}
