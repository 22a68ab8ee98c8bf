/*
 * Builds the pay-now list of nearby stations from a cached or freshly fetched gas-station
 * collection. Stations are kept only if hasFastLane passes, they are ONLINE and they lie within a
 * flag-driven distance of the user, then each is mapped to a NearbyPoiItem. The fuel offering is
 * narrowed to the products in the user's saved filter preferences. A failed fetch ends as an Error
 * with no payload, while an empty or missing station list still gives Success.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.usecases

import android.location.Location
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.core.rule.hasFastLane
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.FilterNearbyTorriLorPoiCollectionUseCase

class GetNearbyPoisUseCase(
    private val poiCollectionRepository: PoiCollectionRepository,
    private val loadUserFilterPreferencesUseCase: LoadUserFilterPreferencesUseCase,
    private val filterNearbyTorriLorPoiCollectionUseCase: FilterNearbyTorriLorPoiCollectionUseCase,
) {
    suspend operator fun invoke(
        userLocation: Location,
        previousLocation: Location?,
    ): RydResult<List<NearbyPoiItem>, Unit> {
        val recentPois = getRecentPois(
            previousLocation = previousLocation,
            currentLocation = userLocation,
        )


        // Any non-Success result is collapsed to Error(Unit), so callers cannot tell why loading
        // failed.
        if (recentPois !is RydResult.Success) {
            return RydResult.Error(Unit)
        }

        val productFilters = loadUserFilterPreferencesUseCase()

        // A set of the preference values, matched against each offering's internalName below.
        val pumpProductsFilter = productFilters
            .map { it.value }
            .toSet()

        // Keep only online Ryd Pay stations within the allowed top-up distance of the device
        val poiWithPumpFilter = recentPois.data.gasStations?.mapNotNull {
            // Only latitude and longitude are copied, so distanceTo measures the straight distance
            // in metres between the two points.
            val poiLocation = Location("PoiLoc").also { location ->
                location.longitude = it.location.longitude
                location.latitude = it.location.latitude
            }

            val deviceLocation = Location("DeviceLoc").also { location ->
                location.longitude = userLocation.longitude
                location.latitude = userLocation.latitude
            }

            val distance = poiLocation.distanceTo(deviceLocation)

            // With the flag unset the limit is 100.0 metres, so a station 150 m away is dropped
            // while one 80 m away stays.
            if (hasFastLane(it) &&
                distance <= (FirebaseFeatureFlagsProvider.getFlagValue<Double>("max_distance_allow_topup", Double::class) ?: 100.0) &&
                it.status == PoiDetailsStatus.ONLINE
            ) {
                it
            } else {
                null
            }
        }.orEmpty()

        val nearbyPois = poiWithPumpFilter.map { poiDistance ->
            NearbyPoiItem(
                id = poiDistance.id,
                washOffering = poiDistance.productOfferings?.firstOrNull { it.productGroup == ProductGroup.WASH },
                fuelPoiProductOffering = poiDistance.productOfferings
                    ?.filter { it.productGroup != ProductGroup.WASH }
                    ?.filter { pumpProductsFilter.contains(it.internalName) }
                    ?.firstOrNull(),
                isTorriLor = hasFastLane(poiDistance),
                isOffline = poiDistance.status == PoiDetailsStatus.OFFLINE,
                brand = poiDistance.brand.orDefault(poiDistance.partnerName.orEmpty()),
                distance = poiDistance.location.distance,
                location = poiDistance.location,
                partnerName = poiDistance.partnerName,
                isWithoutDisplay = poiDistance.features?.any { it == PoiFeature.PUMP_WITHOUT_DISPLAY } ?: false,
            )
        }

        // Success even when no station passed the filter, in which case the list is empty.
        return RydResult.Success(nearbyPois)
    }

    /**
     * Uses the repository's recent stations unless the user has moved more than maxDistance metres
     * (7500 by default) or that lookup failed.
     */
    private suspend fun getRecentPois(
        currentLocation: Location,
        previousLocation: Location?,
        maxDistance: Float = 7500F,
    ): RydResult<PoiCollection, Unit> {
        // Read before the reset check, so it is requested even when a fresh fetch follows.
        val recentlyAvailable = poiCollectionRepository.getRecentlyAvailablePois()

        // A null previousLocation counts as zero metres moved; for example, a move of 8000 m from
        // the previous point forces a refetch, while 5000 m does not.
        val shouldResetCache = (previousLocation?.distanceTo(currentLocation) ?: 0F) > maxDistance

        return if (shouldResetCache || recentlyAvailable is RydResult.Error) {
            // Fetches gas stations around the current position with cacheResult = false; this
            // result is returned as is, errors included.
            poiCollectionRepository.getPoiCollectionOfCategory(
                lat = currentLocation.latitude,
                lon = currentLocation.longitude,
                category = PoiCategory.GAS_STATION,
                cacheResult = false,
            )
        } else {
            recentlyAvailable
        }
    }
}
