/*
 * Room stores a LocalPoiFeature list as one comma-joined string of names and splits it back on
 * read.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import androidx.room.TypeConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiFeature

class PoiFeaturesConverters {

    @TypeConverter
    fun fromLocalPoiFeature(value: List<LocalPoiFeature>): String =
        value.joinToString(separator = ",") { it.name }

    /**
     * An empty list is written as blank text, and this check maps blank text back to an empty
     * list.
     */
    @TypeConverter
    fun toLocalPoiFeature(value: String): List<LocalPoiFeature> =
        if (value.isBlank())
            emptyList()
        else
            value.split(",").map { LocalPoiFeature.fromString(it) }
}
