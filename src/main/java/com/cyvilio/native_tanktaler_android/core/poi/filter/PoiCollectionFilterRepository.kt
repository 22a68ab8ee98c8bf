/*
 * Looks up and stores a POI filter query for each thing id.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

interface PoiCollectionFilterRepository {

    fun findQuery(thingId: String): PoiFilterQuery

    fun saveQuery(thingId: String, poiFilterQuery: PoiFilterQuery)
}
