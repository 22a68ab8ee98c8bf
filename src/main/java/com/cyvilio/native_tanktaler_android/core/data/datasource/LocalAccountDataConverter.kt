/*
 * Room type converters that store a list of thing relations as a JSON text column and rebuild it
 * on read. Both directions use the same list type token, so the JSON round-trips.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LocalAccountDataConverter {
    @TypeConverter
    fun fromLocalAccountThingRelationList(value: List<LocalAccountThingRelation>): String {
        val gson = Gson()
        val type = object : TypeToken<List<LocalAccountThingRelation?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toLocalAccountThingRelationList(value: String): List<LocalAccountThingRelation> {
        val gson = Gson()
        val type = object : TypeToken<List<LocalAccountThingRelation?>?>() {}.type
        return gson.fromJson(value, type)
    }
}
