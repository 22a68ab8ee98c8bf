/*
 * Room stores a LocalProductGroup list as one comma-joined string of enum names and splits it back
 * on read.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import androidx.room.TypeConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalProductGroup

class PoiProductGroupConverter {

    @TypeConverter
    fun fromLocalProductGroupList(value: List<LocalProductGroup>): String =
        value.joinToString(separator = ",") { it.name }

    /**
     * Blank text gives an empty list, and every other token must match an enum name exactly or
     * valueOf throws.
     */
    @TypeConverter
    fun toLocalProductGroupList(value: String): List<LocalProductGroup> =
        if (value.isBlank())
            emptyList()
        else
            value.split(",").map { LocalProductGroup.valueOf(it) }
}
