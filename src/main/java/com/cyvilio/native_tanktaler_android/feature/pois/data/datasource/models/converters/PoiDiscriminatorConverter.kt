/*
 * Room stores a LocalPoiDiscriminator column as its enum name and reads it back by that name.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import androidx.room.TypeConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDiscriminator

class PoiDiscriminatorConverter {

    @TypeConverter
    fun fromLocalPoiDiscriminator(value: LocalPoiDiscriminator): String =
        value.name

    /**
     * The text is uppercased before lookup, so lowercase text still matches, while unknown names
     * throw.
     */
    @TypeConverter
    fun toLocalPoiDiscriminator(value: String): LocalPoiDiscriminator =
        LocalPoiDiscriminator.valueOf(value.uppercase())
}
