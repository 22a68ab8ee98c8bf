/*
 * Adds a + operator that merges two PoiCollections kind by kind.
 */
@file:JvmName("PoiCollectionKt")

package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

/**
 * Ids found in both lists keep the left entry; a null list yields the other list unchanged and
 * undeduplicated, and the result is null only if both are null.
 */
operator fun PoiCollection.plus(collection: PoiCollection): PoiCollection =
  PoiCollection(
    gasStations = (this.gasStations?.let { gasStations ->
      collection.gasStations?.let { addedGasStations ->
        (gasStations + addedGasStations).distinctBy { gasStation -> gasStation.id }
      } ?: gasStations
    } ?: collection.gasStations),
    evStations = (this.evStations?.let { evStations ->
      collection.evStations?.let { addedEvStations ->
        (evStations + addedEvStations).distinctBy { evStation -> evStation.id }
      } ?: evStations
    } ?: collection.evStations)
  )
