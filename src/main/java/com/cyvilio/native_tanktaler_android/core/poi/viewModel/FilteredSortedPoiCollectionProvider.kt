/*
 * Wraps another collection provider and republishes its POI collections after applying the current
 * filter query and reordering each gas station's prices. A MediatorLiveData recomputes the result
 * whenever either the upstream collection or the query changes, while loading still goes through
 * the wrapped provider. Only gas stations are filtered and re-sorted; workshops pass through
 * untouched.
 */
package com.cyvilio.native_tanktaler_android.core.poi.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPrice
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiCollectionFilter
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiFilterQuery
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.sortForCarThing
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.sortForPriceType
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

import java.util.Calendar

class FilteredSortedPoiCollectionProvider(
    private val poiCollectionProvider: PoiCollectionProvider,
    private val poiCollectionFilter: PoiCollectionFilter,
    private val coreModuleThings: CoreModuleThings,
) : PoiCollectionProvider {

    override val poiCollections: LiveData<LoadableData<PoiCollection>> = MediatorLiveData<LoadableData<PoiCollection>>().apply {
        // Uses whatever query is current. If there is no query yet, the upstream value passes
        // through unchanged.
        addSource(poiCollectionProvider.poiCollections) {
            value = applyFilterAndSort(poiCollection = it, query = poiCollectionFilter.queryLiveData.value)
        }
        // On a query change, this re-runs on the latest upstream value. Before any collection has
        // arrived, it sets the value to null.
        addSource(poiCollectionFilter.queryLiveData) { query ->
            value = poiCollectionProvider.poiCollections.value?.let { applyFilterAndSort(poiCollection = it, query = query) }
        }
    }

    override fun loadPois(lat: Double, lon: Double, thingId: String) {
        poiCollectionProvider.loadPois(lat, lon, thingId)
    }

    private fun applyFilterAndSort(poiCollection: LoadableData<PoiCollection>?, query: PoiFilterQuery?): LoadableData<PoiCollection>? {
        // Anything other than LoadableData.Data with non-null data is returned unchanged, as is
        // any state while the query is null.
        if (poiCollection !is LoadableData.Data || poiCollection.data == null || query == null) return poiCollection

        val ts = query.systemTimeProvider.currentTimeMillis()
        // The shared calendar is set to the query's clock first, because the day-of-week value
        // below reads it lazily during filtering.
        PoiFilterQuery.CALENDAR_INSTANCE.timeInMillis = ts
        // Both time values are lazy, so they are computed only if the filtering asks for them, and
        // then at most once.
        val currentHourPlusMinutes: Lazy<Int> = lazy(query.currentHourPlusMinutesLazy())
        val currentDayOfWeek: Lazy<Int> = lazy { PoiFilterQuery.CALENDAR_INSTANCE.get(Calendar.DAY_OF_WEEK) }

        // Stations run through the general, time-based and feature predicates as a sequence, so
        // each station stops at the first predicate that rejects it.
        val filteredSortedPoiCollection: PoiCollection = poiCollection.data
            .let { pois ->
                PoiCollection(
                    gasStations = pois.gasStations
                        ?.asSequence()
                        ?.filter(query.filterPredicate())
                        ?.filter(query.filteredGasStations(currentDayOfWeek = currentDayOfWeek, currentHourPlusMinutes = currentHourPlusMinutes))
                        ?.filter(query.featureFilterPredicate())
                        ?.toList(),
                    workshops = pois.workshops,
                )
            }
            .let { poiCollection: PoiCollection ->
                val carThing: CarThing? = coreModuleThings.selectedCarThing()
                // An explicit primary type from the query wins only when sorting by it is enabled.
                // Otherwise the selected car's fuel type picks the first price.
                val priceSorter: List<PoiPrice>?.() -> List<PoiPrice> =
                    if (query.options.sortByPrimaryPriceType && query.sortPrimaryPoiPriceType != null) ({ sortForPriceType(query.sortPrimaryPoiPriceType) })
                    else ({ sortForCarThing(carThing) })

                // Each station is rebuilt with its other fields copied, so its prices hold one
                // entry per known type with the primary one first.
                PoiCollection(
                    gasStations = poiCollection.gasStations
                        ?.map { gasStation ->
                            Poi.GasStation(
                                id = gasStation.id,
                                brand = gasStation.brand,
                                category = gasStation.category,
                                location = gasStation.location,
                                features = gasStation.features,
                                prices = gasStation.prices.priceSorter(),
                                openingHours = gasStation.openingHours,
                                fuelBonus = gasStation.fuelBonus,
                            )
                        },
                    workshops = poiCollection.workshops,
                )
            }

        // The result is always a new Data wrapper, never the upstream instance.
        return LoadableData.Data(filteredSortedPoiCollection)
    }
}
