/*
 * Turns each domain Poi into a presentation PoiEntity. Per subtype it copies the shared fields and
 * sets station type, fuel and wash flags, availability and map metadata. It may also build a
 * flyout price label from the offerings that GetMatchingPoiProductOfferingsUseCase matches against
 * the preferences. EV stations show the cheapest priced charging offer, while gas stations show
 * the first priced fuel offer with the brand and fast-lane flag. The output keeps the input order,
 * one entity per Poi.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.pois.core.rule.hasFastLane
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiMetaData
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.pois.core.rule.hasFastLane
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiStationTypeEntity
import kotlinx.coroutines.coroutineScope

class BuildPoiEntitiesWithFlyOutsUseCase {
    /**
     * coroutineScope starts no child coroutines here, so the mapping runs one station after
     * another on the caller's coroutine; an empty pois list yields an empty list.
     */
    suspend operator fun invoke(
        pois: List<Poi>,
        preferences: PoisPreferences,
    ): List<PoiEntity> = coroutineScope {
        pois.map { poi ->
            when (poi) {
                is Poi.EvStation -> {
                    // EV stations never report fuel or wash and carry no partner name;
                    // availability comes from the station, and null productOfferings become an
                    // empty list.
                    PoiEntity(
                        id = poi.id,
                        brand = poi.brand,
                        location = poi.location,
                        features = poi.features,
                        status = poi.status,
                        productsOfferingEntity = poi.productOfferings ?: emptyList(),
                        hasFuel = false,
                        hasWash = false,
                        stationType = PoiStationTypeEntity.EV_STATION,
                        partnerName = null,
                        available = poi.isAvailable,
                        flyout = run {
                            // Find the best price for flyout
                            if (poi.isAvailable && !poi.isOffline) {
                                // Reached only when the station is available and not offline; a
                                // new matcher is created for each station.
                                val evProductOfferings = GetMatchingPoiProductOfferingsUseCase()(
                                    poi,
                                    preferences
                                )

                                if (evProductOfferings.isEmpty()) {
                                    // return@run leaves only the run block, so flyout becomes null
                                    // while the rest of the entity is still built.
                                    return@run null
                                }

                                // Keeps Ev items that have an amount, sorts them ascending and
                                // takes the first price, so the lowest wins; for example amounts
                                // 0.59, none and 0.49 give the 0.49 price, and ties keep matcher
                                // order.
                                val cheapestEvPriceEntity = evProductOfferings
                                    .filterIsInstance<PoiItemProductOffering.Ev>()
                                    .filter { it.productOffering.price?.amount != null }
                                    .sortedBy { it.productOffering.price?.amount }
                                    .firstNotNullOfOrNull { poiItem -> poiItem.productOffering.price }

                                // Null means no Ev match had a priced amount, so no flyout is
                                // shown even though matches existed.
                                if (cheapestEvPriceEntity != null) {
                                    PoiFlyoutEntity.Ev(
                                        unitPrice = cheapestEvPriceEntity,
                                        availableChargers = poi.availableChargers
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        },
                        metaData = PoiMetaData.Ev(
                            totalChargers = poi.totalChargers,
                            availableChargers = poi.availableChargers
                        )
                    )
                }

                is Poi.GasStation -> {
                    // Gas stations are always marked available; their fuel and wash flags come
                    // from the station, and their metadata has no charger counts.
                    PoiEntity(
                        id = poi.id,
                        brand = poi.brand,
                        location = poi.location,
                        features = poi.features,
                        status = poi.status,
                        productsOfferingEntity = poi.productOfferings ?: emptyList(),
                        hasFuel = poi.hasGasOfferings,
                        hasWash = poi.hasWashOfferings,
                        stationType = PoiStationTypeEntity.GAS_STATION,
                        partnerName = poi.partnerName,
                        available = true,
                        flyout = run {
                            // Find the first gas price for flyout
                            if (poi.hasGasOfferings && poi.brand.isNotBlank() && (!hasFastLane(poi) || poi.status == PoiDetailsStatus.ONLINE)) {
                                // Reached only with gas offerings and a non-blank brand; stations
                                // with a fast lane must also be ONLINE, while other stations pass
                                // whatever their status.
                                val fuelProductOffers = GetMatchingPoiProductOfferingsUseCase()(
                                    poi,
                                    preferences
                                )

                                if (fuelProductOffers.isNotEmpty()) {
                                    // Takes the first Gas item that has a price, in matcher order
                                    // with no sorting; the safe cast skips Ev and Wash items.
                                    val firstGasPrice = fuelProductOffers
                                        .asSequence()
                                        .mapNotNull { (it as? PoiItemProductOffering.Gas)?.productOffering?.price }
                                        .firstOrNull()

                                    // Unlike EV, the flyout is still built when firstGasPrice is
                                    // null, because no Gas match had a price.
                                    PoiFlyoutEntity.Fuel(
                                        brand = poi.brand,
                                        unitPrice = firstGasPrice,
                                        isTorriLor = hasFastLane(poi)
                                    )
                                } else {
                                    // When nothing matches, the flyout is hidden, unlike a match
                                    // that only lacks a price.
                                    null
                                }
                            } else {
                                null
                            }
                        },
                        metaData = PoiMetaData.NotAvailable
                    )
                }
            }
        }
    }
}
