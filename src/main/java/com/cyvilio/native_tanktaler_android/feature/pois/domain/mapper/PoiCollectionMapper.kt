/*
 * Converts a domain PoiCollection into the presentation PoiCollectionEntity by rebuilding each gas
 * station field by field, together with its prices and opening hours. Price types go through
 * PoiPriceTypeMapper and days go through DayMapper. Every other value is passed across as it is.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.mapper

import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiCollectionEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiOpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiPriceEntity

object PoiCollectionMapper {

    /**
     * A null gasStations list stays null instead of becoming empty, and the same holds for prices,
     * openingHours and each opening hour's days. nearby is true only when the distance is known
     * and at most 200.0: 150.0 gives true, while 200.1 or null gives false.
     */
    fun toEntity(poiCollection: PoiCollection): PoiCollectionEntity =
        PoiCollectionEntity(
            gasStations = poiCollection.gasStations?.map { gasStation ->
                PoiEntity.GasStationEntity(
                    torriLorAvailable = gasStation.torriLorAvailable,
                    open = gasStation.isOpen,
                    name = gasStation.name,
                    address = gasStation.address,
                    location = gasStation.location,
                    features = gasStation.features,
                    nearby = gasStation.location.distance?.let { it <= 200.0 } ?: false,
                    prices = gasStation.prices?.map {
                        // Each price becomes a new PriceEntity with amount, currency and updatedAt
                        // copied unchanged; only the type is mapped.
                        PoiPriceEntity(
                            type = PoiPriceTypeMapper.toEntity(it.type),
                            price = PriceEntity(
                                amount = it.price.amount,
                                currency = it.price.currency,
                                updatedAt = it.price.updatedAt,
                            )
                        )
                    },
                    openingHours = gasStation.openingHours?.map { openingHour ->
                        PoiOpeningHourEntity(
                            name = openingHour.name,
                            time = openingHour.time,
                            days = openingHour.days?.map { day ->
                                DayMapper.toDayEntity(day)
                            }
                        )
                    },
                    fuelBonus = gasStation.fuelBonus
                )
            }
        )

}
