/*
 * Keeps one filter query per thing id in a map and mirrors the whole map to core storage under one
 * key. The map is loaded from storage once, when the object is first used; saveQuery updates it
 * and then rewrites every entry, while findQuery reads only memory. A registry listener empties
 * the map when the core is not initialized, so lookups then return the default query until queries
 * are saved again.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import com.fasterxml.jackson.databind.type.TypeFactory
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.internal.CoreStorage
import com.cyvilio.native_tanktaler_android.core.poi.filter.java.ThingPoiFilterQuery

internal object BasicPoiCollectionFilterRepository : PoiCollectionFilterRepository {

    private val coreStorage: CoreStorage = Core.instance.storage

    private val filterQueries = mutableMapOf<String, PoiFilterQuery>()

    init {
        // A missing stored value becomes an empty array, so nothing is loaded and every lookup
        // starts at the default.
        val savedFilterQueries =
            coreStorage.readObjectByType(
                "thingPoiFilterQueries",
                TypeFactory.defaultInstance().constructArrayType(ThingPoiFilterQuery::class.java)
            ) as Array<ThingPoiFilterQuery>?
                ?: emptyArray()

        for (savedFilterQuery in savedFilterQueries) {
            // When two stored entries share a thing id, the later one overwrites the earlier.
            filterQueries[savedFilterQuery.thingId] =
                PoiFilterQuery(
                    openOnly = savedFilterQuery.openOnly,
                    cheapOnly = savedFilterQuery.cheapOnly,
                    priceType = savedFilterQuery.priceType,
                    brands = savedFilterQuery.selectedBrands
                )
        }

        Core.instance.registry.listeners.add {
            Core.instance.state.run {
                if (!initialized) {
                    // Storage is not cleared here, so the next save rewrites storage with only
                    // what is then in memory.
                    filterQueries.clear()
                }
            }
        }
    }

    override fun findQuery(thingId: String): PoiFilterQuery =
        filterQueries[thingId] ?: PoiFilterQuery.defaultQuery

    override fun saveQuery(thingId: String, poiFilterQuery: PoiFilterQuery) {
        this.filterQueries[thingId] = poiFilterQuery

        coreStorage.putObject(
            "thingPoiFilterQueries",
            filterQueries.map { (thingId, query) ->
                ThingPoiFilterQuery(
                    thingId,
                    query
                )
            }.toTypedArray(),
            Array<ThingPoiFilterQuery>::class.java,
            false
        )
    }
}
