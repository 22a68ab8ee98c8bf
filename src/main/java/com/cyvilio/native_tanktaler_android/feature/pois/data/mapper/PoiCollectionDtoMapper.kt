/*
 * Maps a fetched PoiCollectionDto into the domain PoiCollection, converting the gas and EV station
 * entries separately.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiCollectionDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection

object PoiCollectionDtoMapper {

    /**
     * A missing list stays null rather than becoming empty, and entries whose toPoi returns null
     * are dropped.
     */
    fun transform(poiCollectionDto: PoiCollectionDto): PoiCollection =
        PoiCollection(
            gasStations = poiCollectionDto.gasStations?.mapNotNull { it.toPoi() },
            evStations = poiCollectionDto.evStations?.mapNotNull { it.toPoi() }
        )
}
