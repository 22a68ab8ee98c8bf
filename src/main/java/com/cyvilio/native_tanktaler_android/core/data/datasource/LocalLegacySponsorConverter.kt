/*
 * Room type converters that store a list of legacy sponsors as a JSON text column and rebuild it
 * on read, with the same list type token both ways so the JSON round-trips.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LocalLegacySponsorConverter {
    @TypeConverter
    fun fromLocalLegacySponsorList(value: List<LocalLegacySponsor>): String {
        val gson = Gson()
        val type = object : TypeToken<List<LocalLegacySponsor?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toLocalLegacySponsorList(value: String): List<LocalLegacySponsor> {
        val gson = Gson()
        val type = object : TypeToken<List<LocalLegacySponsor?>?>() {}.type
        return gson.fromJson(value, type)
    }
}
