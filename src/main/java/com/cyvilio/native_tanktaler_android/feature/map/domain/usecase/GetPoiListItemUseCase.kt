/*
 * Builds a list of PoiItem values from a POI collection. It loads the collection through
 * getPoiCollectionResult, keeps stations whose offerings match the user's preferences, narrows
 * them to the visible region when there is one, adds distances from the user and sorts by them,
 * then maps the stations to items. In EV mode the result holds EV items followed by gas items, and
 * the gas items carry only wash offerings. Otherwise only gas stations become items. A failed load
 * is reported as RydResult.Error(Unit).
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItem
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.UserLocation
import com.cyvilio.native_tanktaler_android.feature.pois.core.rule.hasFastLane
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPoiCollectionWithCalculatedDistanceUseCase

/**
 * Holds no state besides the injected collaborators, so each invoke call works only from the
 * repository's current answer.
 */
class GetPoiListItemUseCase(
    private val poiCollectionRepository: PoiCollectionRepository,
    private val distanceUseCase: GetPoiCollectionWithCalculatedDistanceUseCase,
    private val visibleRegionFilterUseCase: FilterPoisByVisibleRegionUseCase,
    private val poisFilterUseCase: ApplyFiltersOnPoisUseCase,
    getMatchingPoiProductOfferingsUseCase: GetMatchingPoiProductOfferingsUseCase
) {
    /**
     * Picks the data source. The fallback recursion runs at most once, because the retry passes
     * hasVisibleRegion = false with a non-null location, and that always takes the first branch.
     */
    private suspend fun getPoiCollectionResult(
        hasVisibleRegion: Boolean, userLocation: UserLocation?, force: Boolean, isEvEnabled: Boolean
    ): RydResult<PoiCollection, Unit> {
        // Example: with no visible region and a location, it queries the chosen category around
        // lat/lon. With no visible region and no location, it goes to the else branch, since there
        // is no centre to query around.
        return if (!hasVisibleRegion && userLocation != null) {
            poiCollectionRepository.getPoiCollectionOfCategory(
                userLocation.lat,
                userLocation.lon,
                if (isEvEnabled) PoiCategory.EV_STATION else PoiCategory.GAS_STATION,
                force
            )
        } else {
            // Reached whenever a region is visible or no location is known.
            val result = poiCollectionRepository.getRecentlyAvailablePois()
            if (result is RydResult.Success) {
                result
            } else if (userLocation != null) {
                // When recent POIs are unavailable, it repeats the lookup as a category query
                // around the user with force set to true, and returns that result as it is.
                return getPoiCollectionResult(false, userLocation, true, isEvEnabled)
            } else {
                // There are neither recent POIs nor a location to query; invoke turns this into
                // its own Error.
                RydResult.Error(Unit)
            }
        }
    }

    /**
     * A successful load gives Success even when no station matches, with an empty list; only a
     * failed load gives Error.
     */
    suspend operator fun invoke(
        userLocation: UserLocation?,
        hasVisibleRegion: Boolean,
        poisPreferences: PoisPreferences,
    ): RydResult<List<PoiItem>, Unit> {
        val isEvEnabled = poisPreferences.isEvEnabled
        // This first attempt never forces a refresh; only the fallback inside
        // getPoiCollectionResult passes force = true.
        val result = getPoiCollectionResult(hasVisibleRegion, userLocation, false, isEvEnabled)
        when (result) {
            is RydResult.Error -> return RydResult.Error(Unit)
            is RydResult.Success -> {
                // Split the POIs into those matching the user's product preferences and the rest
                val poiCollection = result.data
                // A null gasStations or evStations list stays null through matching, filtering and
                // sorting, and in the end yields no items rather than an error.
                val matchingGasStations = poiCollection.gasStations?.filter {
                    HasMatchingPoiProductOfferingUseCase.hasMatchingProductOffering(it, poisPreferences)
                }
                val otherGasStations = poiCollection.gasStations?.minus(matchingGasStations.orEmpty().toSet())
                val matchingEvStations = poiCollection.evStations?.filter {
                    HasMatchingPoiProductOfferingUseCase.hasMatchingProductOffering(it, poisPreferences)
                }
                val otherEvStations = poiCollection.evStations?.minus(matchingEvStations.orEmpty().toSet())
                val matchings = PoiCollection(
                    gasStations = matchingGasStations,
                    evStations = matchingEvStations
                )
                val otherItems = PoiCollection(
                    gasStations = otherGasStations,
                    evStations = otherEvStations
                )

                // Keep only the POIs that fall inside the user's visible map region
                val filteredMatchingPoiCollection = if (hasVisibleRegion) {
                    visibleRegionFilterUseCase(matchings)
                } else {
                    matchings
                }

                // Calculate Poi's distance from the userLocation and sort by it
                val sortedMatchingPoiCollection = if (userLocation != null) {
                    val lat = userLocation.lat
                    val lon = userLocation.lon
                    // Each station is copied with location.distance set, and each list is sorted
                    // ascending, nearest first. calculateDistance receives the station's longitude
                    // and latitude first, then the user's lon and lat, so keep that order when
                    // changing the call.
                    PoiCollection(
                        gasStations = filteredMatchingPoiCollection.gasStations?.map { station ->
                            station.copy(
                                location = station.location.copy(
                                    distance = GetPoiCollectionWithCalculatedDistanceUseCase.calculateDistance(
                                        station.location.longitude,
                                        station.location.latitude,
                                        lon,
                                        lat
                                    )
                                )
                            )
                        }?.sortedBy { it.location.distance },
                        evStations = filteredMatchingPoiCollection.evStations?.map { station ->
                            station.copy(
                                location = station.location.copy(
                                    distance = GetPoiCollectionWithCalculatedDistanceUseCase.calculateDistance(
                                        station.location.longitude,
                                        station.location.latitude,
                                        lon,
                                        lat
                                    )
                                )
                            )
                        }?.sortedBy { it.location.distance }
                    )
                } else {
                    // Without a location, stations keep their existing order and distance values.
                    filteredMatchingPoiCollection
                }

                // In EV mode the EV items come first and the gas items follow. Each part is in its
                // own distance order, so the combined list is not sorted by distance as a whole.
                return RydResult.Success(
                    if (isEvEnabled) {
                        // mapNotNull drops EV stations whose matching offerings come back empty.
                        val evItems: List<PoiItem> = sortedMatchingPoiCollection.evStations?.mapNotNull {
                            val matchingProductOfferings =
                                GetMatchingPoiProductOfferingsUseCase()(it, poisPreferences)
                            if (matchingProductOfferings.isNotEmpty()) {
                                    // EV items always count as TorriLor, while gas items take it
                                    // from hasFastLane.
                                    PoiItem(
                                        id = it.id,
                                        matchingProductOfferings = matchingProductOfferings,
                                        isTorriLor = true,
                                        isOffline = it.status == PoiDetailsStatus.OFFLINE,
                                        brand = it.brand,
                                        location = it.location
                                    )
                            } else null
                        }.orEmpty()

                        val gasItems: List<PoiItem> =
                            sortedMatchingPoiCollection.gasStations?.mapNotNull { gasStation ->
                                gasStation.toPoiItem(poisPreferences)
                                    ?.let {
                                        // In EV mode, gas items keep only their Wash offerings.
                                        // Example: matches of Wash plus another offering shrink to
                                        // just Wash, and the item stays. Matches with no Wash
                                        // become empty, so takeIf returns null and the station is
                                        // dropped.
                                        val filteredPoiProductOffering = it.matchingProductOfferings.filterIsInstance<PoiItemProductOffering.Wash>()
                                        it.copy(matchingProductOfferings = filteredPoiProductOffering)
                                            .takeIf { it.matchingProductOfferings.isNotEmpty() }
                                    }
                            } ?: emptyList()

                        // When the category query ran because no region was visible, only one
                        // station type was fetched, so one of these lists is usually empty.
                        evItems + gasItems
                    } else {
                        // Outside EV mode, EV stations are left out entirely, and gas items keep
                        // all their matching offerings.
                        sortedMatchingPoiCollection.gasStations?.mapNotNull {
                            it.toPoiItem(poisPreferences)
                        } ?: emptyList()
                    }
                )
            }
        }
    }

    /**
     * Returns null when no offering matches: the return null inside the argument list leaves the
     * function before any PoiItem is built. brand is passed to orDefault with partnerName as the
     * fallback, or an empty string when partnerName is null. isTorriLor comes from hasFastLane.
     */
    private fun Poi.GasStation.toPoiItem(poisPreferences: PoisPreferences): PoiItem? {
        return PoiItem(
            id = id,
            brand = brand.orDefault(partnerName.orEmpty()),
            isTorriLor = hasFastLane(this),
            isOffline = status == PoiDetailsStatus.OFFLINE,
            location = location,
            matchingProductOfferings = GetMatchingPoiProductOfferingsUseCase()(this, poisPreferences)
                .takeIf { it.isNotEmpty() } ?: return null
        )
    }
}
