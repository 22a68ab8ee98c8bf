/*
 * Turns an optional list of NamedLocationDto into NamedLocation items, keeping only each name,
 * with null replaced by an empty string.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.NamedLocation
import com.cyvilio.native_tanktaler_android.core.data.model.user.NamedLocationDto

internal object NamedLocationDtoMapper {

    private fun transform(locationDto: NamedLocationDto): NamedLocation {
        return NamedLocation(
            name = locationDto.name.orEmpty()
        )
    }

    @JvmStatic
    fun transform(locationDtos: List<NamedLocationDto>?): List<NamedLocation> {
        // A null list gives an empty list, never null.
        return locationDtos?.map { NamedLocationDtoMapper.transform(it) } ?: emptyList()
    }
}
