/*
 * Turns gas and EV station DTOs into domain Poi objects. Both toPoi extensions return null when
 * the location or a coordinate is missing, flatten per-group product offerings through
 * ProductOfferingsDtoMapper, and convert enum fields through the private helpers below. Those
 * helpers map values one-to-one, except that unknown or null product statuses become UNAVAILABLE
 * and null feature entries are dropped.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiFeatureDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.FacilityDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDetailsStatusDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiProductDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductAttributesDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductAttributesStatusDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductGroupDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Facility
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDistanceLocation
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProduct
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductAttributes
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductAttributesStatus

/**
 * A non-null result always carries both coordinates; a location with only part of a position
 * yields null instead.
 */
fun PoiDto.GasStationDto.toPoi(): Poi.GasStation? {
    val poiDto = this
    if (poiDto.location == null) {
        return null
    }

    val poiDtoLocation = poiDto.location
    // The location may exist with a coordinate missing, so each coordinate needs its own early
    // return on top of the location check.
    val poiLatitude = poiDtoLocation.latitude ?: return null
    val poiLongitude = poiDtoLocation.longitude ?: return null
    // Each entry's possibly null offering list is tagged with the group parsed from its key and
    // then flattened, so {A: [x, y], B: null} yields two offerings tagged with A's group; a null
    // map yields an empty list.
    val productOfferings = poiDto.productOfferings
        ?.flatMap { productOfferingForProductGroup ->
            productOfferingForProductGroup.value.orEmpty().map {
                ProductOfferingsDtoMapper.transform(
                    productGroupDto = ProductGroupDto.fromString(productOfferingForProductGroup.key),
                    productOfferingsDto = it,
                )
            }
        }
        ?: listOf()

    // A group list of [WASH] gives gas false and wash true, [WASH, any other group] makes both
    // true, and a null group list makes both false.
    val hasGasOfferings = (poiDto.productGroups?.count { it != ProductGroupDto.WASH } ?: 0) >= 1
    val hasWashOfferings = poiDto.productGroups?.any { it == ProductGroupDto.WASH } == true

    // Brand defaults to an empty string and distance starts null here; absent features or status
    // stay null rather than becoming empty.
    return Poi.GasStation(
        id = poiDto.id,
        brand = poiDto.brand ?: "",
        location = PoiDistanceLocation(
            longitude = poiLongitude,
            latitude = poiLatitude,
            distance = null,
            address = poiDtoLocation.address,
        ),
        features = poiDto.features?.mapNotNull { transformPoiFeatures(it) },
        partnerName = poiDto.partnerDetails?.partnerName,
        status = poiDto.status?.let { transformPoiStatusDto(it) },
        productOfferings = productOfferings,
        hasGasOfferings = hasGasOfferings,
        hasWashOfferings = hasWashOfferings,
    )
}

/**
 * Uses the same location rules and offering flattening as the gas station mapper but has no gas,
 * wash or partner fields; products are mapped instead, skipping null entries and defaulting to an
 * empty list.
 */
fun PoiDto.EvStationDto.toPoi(): Poi.EvStation? {
    val poiDto = this
    if (poiDto.location == null) {
        return null
    }

    val poiDtoLocation = poiDto.location
    val poiLatitude = poiDtoLocation.latitude ?: return null
    val poiLongitude = poiDtoLocation.longitude ?: return null
    val productOfferings = poiDto.productOfferings
        ?.flatMap { productOfferingForProductGroup ->
            productOfferingForProductGroup.value.orEmpty().map {
                ProductOfferingsDtoMapper.transform(
                    productGroupDto = ProductGroupDto.fromString(productOfferingForProductGroup.key),
                    productOfferingsDto = it,
                )
            }
        }
        ?: listOf()

    return Poi.EvStation(
        id = poiDto.id,
        brand = poiDto.brand ?: "",
        location = PoiDistanceLocation(
            longitude = poiLongitude,
            latitude = poiLatitude,
            distance = null,
            address = poiDtoLocation.address,
        ),
        features = poiDto.features?.mapNotNull { transformPoiFeatures(it) },
        status = poiDto.status?.let { transformPoiStatusDto(it) },
        productOfferings = productOfferings,
        products = poiDto.products?.mapNotNull { it?.toPoiProduct() } ?: listOf(),
    )
}

/**
 * The exhaustive when means a new FacilityDto constant fails compilation here until it is mapped.
 */
private fun PoiProductDto.toPoiProduct(): PoiProduct {
    val poiProductDto = this

    return PoiProduct(
        id = poiProductDto.id,
        name = poiProductDto.name,
        facility = when (poiProductDto.facility) {
            FacilityDto.PUMP -> Facility.PUMP
            FacilityDto.WASH -> Facility.WASH
            FacilityDto.CHARGER -> Facility.CHARGER
            FacilityDto.UNKNOWN -> Facility.UNKNOWN
        },
        attributes = poiProductDto.attributes.toProductAttributes(),
    )
}

private fun ProductAttributesDto.toProductAttributes(): ProductAttributes {
    val productAttributesDto = this

    return ProductAttributes(
        status = when (productAttributesDto.status) {
            ProductAttributesStatusDto.AVAILABLE -> ProductAttributesStatus.AVAILABLE
            ProductAttributesStatusDto.UNAVAILABLE -> ProductAttributesStatus.UNAVAILABLE
            ProductAttributesStatusDto.WAITING_FOR_PAYMENT -> ProductAttributesStatus.WAITING_FOR_PAYMENT
            // Unknown and missing statuses are both shown as UNAVAILABLE, not as a separate state.
            ProductAttributesStatusDto.UNKNOWN -> ProductAttributesStatus.UNAVAILABLE
            null -> ProductAttributesStatus.UNAVAILABLE
        },
        automaticFlow = productAttributesDto.automaticFlow,
    )
}

/**
 * A null entry returns null, which the mapNotNull in both toPoi functions removes from the feature
 * list.
 */
private fun transformPoiFeatures(poiFeatureDto: PoiFeatureDto?): PoiFeature? {
    val poiDtoFeatures = poiFeatureDto ?: return null

    return when (poiDtoFeatures) {
        PoiFeatureDto.FAST_LANE -> PoiFeature.FAST_LANE
        PoiFeatureDto.FUEL_BONUS -> PoiFeature.FUEL_BONUS
        PoiFeatureDto.UNKNOWN -> PoiFeature.UNKNOWN
        PoiFeatureDto.PUMP_WITHOUT_DISPLAY -> PoiFeature.PUMP_WITHOUT_DISPLAY
    }
}

/**
 * Exhaustive over the status values, so a new DTO constant must be mapped here before the code
 * compiles.
 */
private fun transformPoiStatusDto(poiStatus: PoiDetailsStatusDto): PoiDetailsStatus {
    return when (poiStatus) {
        PoiDetailsStatusDto.ONLINE -> PoiDetailsStatus.ONLINE
        PoiDetailsStatusDto.OFFLINE -> PoiDetailsStatus.OFFLINE
    }
}
