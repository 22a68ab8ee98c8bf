/*
 * Converts points of interest between the v4 network DTOs and the local storage entities, in both
 * directions. toLocalEvStation and toLocalGasStation flatten a DTO into one LocalPoi tagged with a
 * discriminator, wrapping each collection in its Embedded holder. toEvStationDto and
 * toGasStationDto rebuild a DTO from that row. Small extension functions convert each nested part
 * (location, opening hours, prices, features, product groups, products, offerings) and are shared
 * by both station kinds. Enums cross the boundary either through exhaustive when blocks or by name
 * through valueOf or fromString, and valueOf throws on any name it lacks.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.EmbeddedPoiFeatures
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.EmbeddedPoiOpeningHours
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.EmbeddedProductGroups
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.EmbeddedProductOfferings
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.EmbeddedProducts
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalFacility
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoi
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDiscriminator
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDistanceLocation
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiOpeningHour
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiPrice
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiProduct
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiProductOfferingDetails
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiProductOfferings
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPrice
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalProductAttributes
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalProductAttributesStatus
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalRecurringTime
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiDistanceLocationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiFeatureDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiOpeningHourDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.RecurringTimePeriodOfDayDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.FacilityDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PartnerDetailsDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDetailsStatusDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiPriceDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiProductDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiProductOfferingDetailsDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiProductOfferingsDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PriceDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductAttributesDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductAttributesStatusDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductGroupDto

/**
 * Parses a status name as written by toStatusName. valueOf matches constant names exactly, case
 * included, and throws IllegalArgumentException for any other string, so a stored status that is
 * not a PoiDetailsStatusDto name makes toEvStationDto and toGasStationDto throw for the whole row.
 */
fun String.toPoiDetailsStatusDto(): PoiDetailsStatusDto {
    return PoiDetailsStatusDto.valueOf(this)
}

/**
 * The reverse of toPoiDetailsStatusDto. A null status is stored as "OFFLINE", so reading it back
 * gives a non-null status and the null is not preserved.
 */
private fun PoiDetailsStatusDto?.toStatusName(): String {
    //No status means its offline
    return this?.name ?: "OFFLINE"
}

/**
 * Field-for-field copy from the stored location to its DTO. toLocalPoiLocation below is the exact
 * reverse, so a field added to one must be added to both.
 */
fun LocalPoiDistanceLocation.toPoiDistanceLocationDto() = PoiDistanceLocationDto(
    longitude = longitude,
    latitude = latitude,
    address = address
)

private fun PoiDistanceLocationDto.toLocalPoiLocation() = LocalPoiDistanceLocation(
    longitude = longitude,
    latitude = latitude,
    address = address
)

/**
 * Crosses by name: the DTO constant's name is handed to LocalProductGroup.fromString.
 * toProductGroupDto reverses this through ProductGroupDto.fromString, so a group round-trips
 * unchanged only when both enums accept the same name.
 */
fun ProductGroupDto.toLocalProductGroup() = LocalProductGroup.fromString(name)

/**
 * Copies the start and end of a daily period unchanged, and toPoiRecurringTime is its exact
 * inverse.
 */
fun RecurringTimePeriodOfDayDto.toLocalRecurringTime() = LocalRecurringTime(
    startTimeOfPeriod = startTimeOfPeriod,
    endTimeOfPeriod = endTimeOfPeriod
)

fun LocalRecurringTime.toPoiRecurringTime() = RecurringTimePeriodOfDayDto(
    startTimeOfPeriod = startTimeOfPeriod,
    endTimeOfPeriod = endTimeOfPeriod
)

/**
 * A null daily period stays null, while the day/week/month period is copied as is.
 * toPoiOpeningHourDto mirrors this, so opening hours round-trip without change.
 */
private fun PoiOpeningHourDto.toLocalPoiOpeningHour(): LocalPoiOpeningHour {
    return LocalPoiOpeningHour(
        recurringTimePeriodOfDay = recurringTimePeriodOfDay?.toLocalRecurringTime(),
        recurringDayWeekMonthPeriod = recurringDayWeekMonthPeriod
    )
}

fun LocalPoiOpeningHour.toPoiOpeningHourDto(): PoiOpeningHourDto {
    return PoiOpeningHourDto(
        recurringTimePeriodOfDay = recurringTimePeriodOfDay?.toPoiRecurringTime(),
        recurringDayWeekMonthPeriod = recurringDayWeekMonthPeriod
    )
}

/**
 * Copies amount, currency and precision with no rescaling, so the stored price keeps the precision
 * value it arrived with.
 */
private fun PriceDto.toLocalPoiPrice() = LocalPrice(
    amount = amount,
    currency = currency,
    precision = precision
)

/**
 * Rebuilds a priced entry, and a missing inner price stays null rather than getting a default.
 */
fun LocalPoiPrice.toPoiPriceDto() = PoiPriceDto(
    priceId = priceId,
    marketingName = marketingName,
    internalName = internalName,
    priceTitle = priceTitle,
    price = price?.toPriceDto()
)

fun PoiFeatureDto.toLocalPoiFeature() = LocalPoiFeature.fromString(name)

/**
 * PoiFeatureDto.valueOf throws IllegalArgumentException for any local feature name the DTO enum
 * lacks, which aborts toEvStationDto or toGasStationDto for the whole row.
 */
fun LocalPoiFeature.toPoiFeatureDto() = PoiFeatureDto.valueOf(name)

/**
 * Facility is matched one to one in an exhaustive when, so adding a constant to FacilityDto stops
 * this from compiling until a branch is added here and in toPoiProductDto.
 */
private fun PoiProductDto.toLocalPoiProduct() = LocalPoiProduct(
    id = id,
    name = name,
    facility = when (facility) {
        FacilityDto.PUMP -> LocalFacility.PUMP
        FacilityDto.WASH -> LocalFacility.WASH
        FacilityDto.CHARGER -> LocalFacility.CHARGER
        FacilityDto.UNKNOWN -> LocalFacility.UNKNOWN
    },
    attributes = attributes.toLocalProductAttributes()
)

fun LocalPrice.toPriceDto() = PriceDto(
    amount = amount,
    currency = currency,
    precision = precision
)

private fun LocalPoiProduct.toPoiProductDto() = PoiProductDto(
    id = id,
    name = name,
    facility = when (facility) {
        LocalFacility.PUMP -> FacilityDto.PUMP
        LocalFacility.WASH -> FacilityDto.WASH
        LocalFacility.CHARGER -> FacilityDto.CHARGER
        LocalFacility.UNKNOWN -> FacilityDto.UNKNOWN
    },
    attributes = attributes.toProductAttributesDto()
)

/**
 * A null status and UNKNOWN both become UNKNOWN locally, and toProductAttributesDto turns UNKNOWN
 * back into null. So a DTO that said UNKNOWN comes back with status null: UNKNOWN, then UNKNOWN,
 * then null.
 */
private fun ProductAttributesDto.toLocalProductAttributes() = LocalProductAttributes(
    status = when (status) {
        ProductAttributesStatusDto.AVAILABLE -> LocalProductAttributesStatus.AVAILABLE
        ProductAttributesStatusDto.UNAVAILABLE -> LocalProductAttributesStatus.UNAVAILABLE
        ProductAttributesStatusDto.WAITING_FOR_PAYMENT -> LocalProductAttributesStatus.WAITING_FOR_PAYMENT
        ProductAttributesStatusDto.UNKNOWN -> LocalProductAttributesStatus.UNKNOWN
        null -> LocalProductAttributesStatus.UNKNOWN
    },
    automaticFlow = automaticFlow
)

private fun LocalProductAttributes.toProductAttributesDto() = ProductAttributesDto(
    status = when (status) {
        LocalProductAttributesStatus.AVAILABLE -> ProductAttributesStatusDto.AVAILABLE
        LocalProductAttributesStatus.UNAVAILABLE -> ProductAttributesStatusDto.UNAVAILABLE
        LocalProductAttributesStatus.WAITING_FOR_PAYMENT -> ProductAttributesStatusDto.WAITING_FOR_PAYMENT
        LocalProductAttributesStatus.UNKNOWN -> null
    },
    automaticFlow = automaticFlow
)

/**
 * Builds the EV-station row, with partnerName always null. Null entries in productGroups and
 * features become UNKNOWN instead of being dropped, but null product entries are dropped. Null
 * lists become empty Embedded holders, and a null status is stored as OFFLINE through
 * toStatusName.
 */
fun PoiDto.EvStationDto.toLocalEvStation(): LocalPoi {
    return LocalPoi(
        id = id,
        brand = brand,
        discriminator = LocalPoiDiscriminator.EV_STATION,
        partnerName = null,
        poiDistanceLocation = location?.toLocalPoiLocation(),
        apiVersion = apiVersion,
        productGroups = EmbeddedProductGroups(
            productGroups = productGroups?.map {
                it?.toLocalProductGroup() ?: LocalProductGroup.UNKNOWN
            } ?: emptyList()
        ),
        features = EmbeddedPoiFeatures(
            features = features?.map { it?.toLocalPoiFeature() ?: LocalPoiFeature.UNKNOWN }
                ?: emptyList()
        ),
        status = status.toStatusName(),
        openingHours = EmbeddedPoiOpeningHours(
            openingHours = openingHours?.map { openingHoursDto ->
                openingHoursDto.toLocalPoiOpeningHour()
            } ?: emptyList()
        ),
        productOfferings = EmbeddedProductOfferings(
            productOfferings = productOfferings?.flatMap { (key, productOfferingsDto) ->
                productOfferingsDto.map {
                    // Offerings arrive as a map from product-group key to a list. flatMap tags
                    // every entry with its key's group and flattens the lists, so {"A": [o1, o2],
                    // "B": [o3]} becomes three rows, two in group A and one in B. Unlike the
                    // gas-station path, type and details are kept here.
                    LocalPoiProductOfferings(
                        marketingName = it.marketingName,
                        internalName = it.internalName,
                        price = it.price?.toLocalPoiPrice(),
                        productGroup = LocalProductGroup.fromString(key),
                        type = it.type,
                        details = it.details?.toLocalProductOfferingDetails()
                    )
                }
            } ?: emptyList()
        ),
        products = EmbeddedProducts(products = products?.mapNotNull { it?.toLocalPoiProduct() } ?: emptyList())
    )
}

/**
 * Builds the gas-station row from the same parts as toLocalEvStation, with these differences.
 * partnerName comes from partnerDetails, null opening-hour entries are dropped by mapNotNull, and
 * a null offering list under a key counts as empty. Products are always stored empty, whatever the
 * DTO holds.
 */
fun PoiDto.GasStationDto.toLocalGasStation(): LocalPoi {
    return LocalPoi(
        id = id,
        brand = brand,
        discriminator = LocalPoiDiscriminator.GAS_STATION,
        partnerName = partnerDetails?.partnerName,
        poiDistanceLocation = location?.toLocalPoiLocation(),
        apiVersion = apiVersion,
        productGroups = EmbeddedProductGroups(
            productGroups = productGroups?.map {
                it?.toLocalProductGroup() ?: LocalProductGroup.UNKNOWN
            } ?: emptyList()
        ),
        features = EmbeddedPoiFeatures(
            features = features?.map { it?.toLocalPoiFeature() ?: LocalPoiFeature.UNKNOWN }
                ?: emptyList()
        ),
        status = status.toStatusName(),
        openingHours = EmbeddedPoiOpeningHours(
            openingHours = openingHours?.mapNotNull { openingHoursDto ->
                openingHoursDto?.toLocalPoiOpeningHour()
            } ?: emptyList()
        ),
        productOfferings = EmbeddedProductOfferings(
            productOfferings = productOfferings?.flatMap { (key, productOfferingsDto) ->
                productOfferingsDto.orEmpty().map {
                    // Only the names, price and group are passed, so type and details take the
                    // defaults of LocalPoiProductOfferings for gas-station offerings.
                    LocalPoiProductOfferings(
                        marketingName = it.marketingName,
                        internalName = it.internalName,
                        price = it.price?.toLocalPoiPrice(),
                        productGroup = LocalProductGroup.fromString(key),
                    )
                }
            } ?: emptyList()
        ),
        products = EmbeddedProducts(products = emptyList())
    )
}

/**
 * Rebuilds an EV-station DTO from a row. Nothing here checks discriminator, so the row's kind is
 * matched only by choosing this function or toGasStationDto. The stored status and each feature go
 * through valueOf, and either can throw.
 */
fun LocalPoi.toEvStationDto(): PoiDto.EvStationDto {
    return PoiDto.EvStationDto(
        id = id,
        apiVersion = apiVersion,
        brand = brand,
        location = poiDistanceLocation?.toPoiDistanceLocationDto(),
        status = status.toPoiDetailsStatusDto(),
        features = features.features.map {
            it.toPoiFeatureDto()
        },
        openingHours = openingHours.openingHours.map {
            it.toPoiOpeningHourDto()
        },
        productOfferings = productOfferings.productOfferings
            .groupBy {
                // Regroups the flat offerings into a map. groupBy keeps keys in first-seen order
                // and each list in row order. The key is the ProductGroupDto constant name, not
                // the original map key, so a key that fromString turned into another group comes
                // back under that group's name.
                it.productGroup.toProductGroupDto().name
            }.mapValues { (_, productOfferingsList) ->
                productOfferingsList.map {
                    it.toPoiProductOfferingsDto()
                }
            },
        productGroups = productGroups.productGroups.map {
            it.toProductGroupDto()
        },
        products = products.products.map {
            it.toPoiProductDto()
        }
    )
}

/**
 * Mirrors toEvStationDto but sends no products. partnerDetails is always created, and a null
 * partnerName becomes an empty name, so reading it back with toLocalGasStation stores an empty
 * string rather than null.
 */
fun LocalPoi.toGasStationDto(): PoiDto.GasStationDto {
    return PoiDto.GasStationDto(
        id = id,
        apiVersion = apiVersion,
        brand = brand,
        location = poiDistanceLocation?.toPoiDistanceLocationDto(),
        status = status.toPoiDetailsStatusDto(),
        features = features.features.map {
            it.toPoiFeatureDto()
        },
        openingHours = openingHours.openingHours.map {
            it.toPoiOpeningHourDto()
        },
        productOfferings = productOfferings.productOfferings
            .groupBy {
                it.productGroup.toProductGroupDto().name
            }.mapValues { (_, productOfferingsList) ->
                productOfferingsList.map {
                    // Goes through toPoiProductOfferingsDto, which also writes type and details.
                    // Gas-station offerings therefore carry whatever defaults toLocalGasStation
                    // left in those fields.
                    it.toPoiProductOfferingsDto()
                }
            },
        productGroups = productGroups.productGroups.map {
            it.toProductGroupDto()
        },
        partnerDetails = PartnerDetailsDto(partnerName ?: "")
    )
}

/**
 * Inverse of toLocalProductGroup, passing the local constant name to ProductGroupDto.fromString.
 */
fun LocalProductGroup.toProductGroupDto(): ProductGroupDto {
    return ProductGroupDto.fromString(name)
}

/**
 * Copies plug standard, power and power type unchanged, and toLocalProductOfferingDetails is its
 * exact inverse.
 */
fun LocalPoiProductOfferingDetails.toPoiProductOfferingDetailsDto() =
    PoiProductOfferingDetailsDto(
        plugTypeStandard = plugTypeStandard,
        power = power,
        powerType = powerType
    )

private fun PoiProductOfferingDetailsDto.toLocalProductOfferingDetails() =
    LocalPoiProductOfferingDetails(
        plugTypeStandard = plugTypeStandard,
        power = power,
        powerType = powerType
    )

/**
 * type is written back, so an EV offering's type is kept when converted back to a DTO.
 */
fun LocalPoiProductOfferings.toPoiProductOfferingsDto() =
    PoiProductOfferingsDto(
        marketingName = marketingName,
        internalName = internalName,
        price = price?.toPriceDto(),
        type = type,
        details = details?.toPoiProductOfferingDetailsDto()
    )
