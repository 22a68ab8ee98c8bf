/*
 * Converts parsed location entries into a NamedLocation array, one element per entry, keeping
 * their order.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

object NamedLocationDtoMapper {

    private fun transform(locationDto: NamedLocationDto): NamedLocation {

        return NamedLocation(locationDto.name)
    }

    @JvmStatic
    fun transform(locationDtos: List<NamedLocationDto>?): Array<NamedLocation> {

        // A null list yields an empty array instead of null.
        return locationDtos?.let { list -> list.map { transform(it) }.toTypedArray() } ?: emptyArray()
    }
}
