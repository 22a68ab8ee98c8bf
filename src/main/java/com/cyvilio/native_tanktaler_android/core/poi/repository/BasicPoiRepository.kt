/*
 * Serves point-of-interest lists and details by forwarding to a Retrofit service. The service is
 * built once, on first use, from the REST client factory held in Koin.
 */
package com.cyvilio.native_tanktaler_android.core.poi.repository

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.api.typeAdapters.GsonEnumMapper
import com.cyvilio.common.api.typeAdapters.GsonEnumTypeAdapter
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType

import org.koin.core.KoinComponent

object BasicPoiRepository : PoiRepository, KoinComponent {

    /**
     * Each enum adapter maps unmatched JSON values to UNKNOWN instead of failing. Unknown price
     * types are later dropped by the price sorting pipeline.
     */
    private val poiService: PoiAPIService by lazy {
        getKoin()
            .get<RestClientFactory>()
            .custom(
                PoiAPIService::class.java,
                PoiCategory::class.java to GsonEnumTypeAdapter(GsonEnumMapper(enumClass = PoiCategory::class.java, noMatch = PoiCategory.UNKNOWN)),
                PoiFeature::class.java to GsonEnumTypeAdapter(GsonEnumMapper(enumClass = PoiFeature::class.java, noMatch = PoiFeature.UNKNOWN)),
                PoiPriceType::class.java to GsonEnumTypeAdapter(GsonEnumMapper(enumClass = PoiPriceType::class.java, noMatch = PoiPriceType.UNKNOWN)),
            )
    }

    /**
     * Searches a fixed radiusM of 12_000. Named arguments keep lat and lon right, although the
     * service declares lon first.
     */
    override suspend fun getPois(lat: Double, lon: Double, thingId: String) =
        poiService.getPois(lat = lat, lon = lon, radiusM = 12_000, thingId = thingId)

    override suspend fun getPoiDetails(poiId: String, thingId: String?): PoiDetails =
        poiService.getPoiDetails(poiId = poiId, thingId = thingId)
}
