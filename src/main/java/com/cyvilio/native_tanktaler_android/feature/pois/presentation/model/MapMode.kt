/*
 * Immutable map mode that pairs one MapType with a list of optional services. The plus, minus and
 * switchType methods return updated copies, so callers must keep the returned value.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model

data class MapMode(
    val mapType: MapType,
    val optionalServices: List<OptionalService> = emptyList(),
) {

    fun isFuel() = mapType == MapType.FUEL

    fun isEV() = mapType == MapType.EV

    fun hasWash() = optionalServices.contains(OptionalService.WASH)

    infix fun plus(service: OptionalService): MapMode {
        // Returning this for a service already present keeps each service at most once.
        if (optionalServices.contains(service)) {
            return this
        }
        return copy(optionalServices = optionalServices + service)
    }

    infix fun minus(service: OptionalService): MapMode {
        if (!optionalServices.contains(service)) {
            return this
        }
        return copy(optionalServices = optionalServices - service)
    }

    infix fun switchType(newType: MapType): MapMode {
        return copy(mapType = newType)
    }
}
