/*
 * Models a point of interest as one of two kinds, EV station or gas station, under a sealed base.
 * The base stores its shared values in @Transient fields, so Gson and Java serialization skip them
 * and use each subclass's overriding properties instead. Each subclass maps the JSON key "_id" to
 * id and adds its own offering, opening-hour and group data.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiDistanceLocationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiFeatureDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiOpeningHourDto
import java.io.Serializable

sealed class PoiDto(
    @Transient open val id: String?,
    @Transient open val apiVersion: String?,
    @Transient open val brand: String?,
    @Transient open val location: PoiDistanceLocationDto?,
    @Transient open val features: List<PoiFeatureDto?>?,
    @Transient open val status: PoiDetailsStatusDto? = null,
) : Serializable {
    /**
     * products has no default, so Kotlin callers must pass it, even as null.
     */
    data class EvStationDto(
        @SerializedName("_id")
        override val id: String,
        override val apiVersion: String? = null,
        override val brand: String? = null,
        override val location: PoiDistanceLocationDto? = null,
        override val features: List<PoiFeatureDto>? = null,
        override val status: PoiDetailsStatusDto? = null,
        val productOfferings: Map<String, List<PoiProductOfferingsDto>>? = null,
        val openingHours: List<PoiOpeningHourDto>? = null,
        val productGroups: List<ProductGroupDto>? = null,
        @SerializedName("products")
        val products: List<PoiProductDto?>?,
    ) : PoiDto(id, apiVersion, brand, location, features, status)

    /**
     * Unlike EvStationDto, feature, group and opening-hour lists here allow null entries, and a
     * productOfferings key may map to a null list.
     */
    data class GasStationDto(
        @SerializedName("_id")
        override val id: String,
        override val apiVersion: String? = null,
        override val brand: String? = null,
        override val location: PoiDistanceLocationDto? = null,
        override val features: List<PoiFeatureDto?>? = null,
        override val status: PoiDetailsStatusDto? = null,
        val productGroups: List<ProductGroupDto?>? = null,
        val openingHours: List<PoiOpeningHourDto?>? = null,
        val partnerDetails: PartnerDetailsDto? = null,
        val productOfferings: Map<String, List<PoiProductOfferingsDto>?>? = null,
    ) : PoiDto(id, apiVersion, brand, location, features, status)
}
