/*
 * Normalises a station's price list so it holds exactly one entry per known price type, with a
 * chosen primary type first and the rest ordered by price. Both sort entry points run the same
 * pipeline: drop unknown types, keep the first entry per type, pad missing types with empty
 * prices, then reorder.
 */
package com.cyvilio.native_tanktaler_android.core.poi.priceSort

import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPrice
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectYmme

val DEFAULT_PRICE_TYPE = PoiPriceType.E5
/**
 * Every enum value except UNKNOWN. This set decides which types survive filtering and which get
 * padded in.
 */
val ALL_PRICE_TYPES = PoiPriceType.values().filter { it != PoiPriceType.UNKNOWN }.toHashSet()

// Adds an empty price for every known price type that is missing from the list
fun List<PoiPrice>?.fillMissingPriceTypes(): List<PoiPrice> {
    // A null list yields one empty price per known type, in the set's iteration order.
    if (this == null) return ALL_PRICE_TYPES.map { PoiPrice(priceType = it) }
    val missingPriceTypes = ALL_PRICE_TYPES.toMutableSet()
    forEach { missingPriceTypes.remove(it.priceType) }

    // When nothing is missing, the same list comes back. Otherwise the padding is appended at the
    // end, unsorted.
    return if (missingPriceTypes.isEmpty()) this
    else this + missingPriceTypes.map { PoiPrice(priceType = it) }
}

/**
 * Diesel maps to DIESEL, PetrolLead to E5 and PetrolUnleaded to E10. All other fuels, and a
 * missing fuel type, fall back to E5.
 */
fun CarThingAspectYmme.FuelType?.toPriceType() = when (this) {
    CarThingAspectYmme.FuelType.Diesel -> PoiPriceType.DIESEL
    CarThingAspectYmme.FuelType.PetrolLead -> PoiPriceType.E5
    CarThingAspectYmme.FuelType.PetrolUnleaded -> PoiPriceType.E10
    CarThingAspectYmme.FuelType.Hybrid,
    CarThingAspectYmme.FuelType.CNG,
    CarThingAspectYmme.FuelType.CNG_Petrol,
    CarThingAspectYmme.FuelType.LPG,
    CarThingAspectYmme.FuelType.LPG_Petrol,
    CarThingAspectYmme.FuelType.Electric -> DEFAULT_PRICE_TYPE

    null -> DEFAULT_PRICE_TYPE
}

fun List<PoiPrice>?.sortForCarThing(carThing: CarThing?) =
    this
        .filterKnownPriceTypes()
        .distinctByPriceType()
        .fillMissingPriceTypes()
        .sortWithPrimaryFirst(primaryPriceType = carThing?.ymmeAspect()?.fuelType.toPriceType())

fun List<PoiPrice>?.sortForPriceType(priceType: PoiPriceType) =
    this
        .filterKnownPriceTypes()
        .distinctByPriceType()
        .fillMissingPriceTypes()
        .sortWithPrimaryFirst(primaryPriceType = priceType)

fun List<PoiPrice>?.distinctByPriceType() = this?.distinctBy { it.priceType }
fun List<PoiPrice>?.filterKnownPriceTypes(): List<PoiPrice>? = this?.filter { it.priceType in ALL_PRICE_TYPES }

fun List<PoiPrice>.sortWithPrimaryFirst(primaryPriceType: PoiPriceType): List<PoiPrice> {
    // A primary type missing from the list still gets a slot, as a copy of EMPTY.
    val primary: PoiPrice = this.firstOrNull { it.priceType == primaryPriceType } ?: PoiPrice.EMPTY.copy(priceType = primaryPriceType)

    // Null prices count as Double.MAX_VALUE, so they sort last. For example, primary E10 with [E5
    // 1.80, DIESEL null, E10 1.70] gives [E10 1.70, E5 1.80, DIESEL null].
    return listOf(primary) + this
        .filter { it.priceType != primaryPriceType }
        .sortedBy { it.price ?: Double.MAX_VALUE }
}
