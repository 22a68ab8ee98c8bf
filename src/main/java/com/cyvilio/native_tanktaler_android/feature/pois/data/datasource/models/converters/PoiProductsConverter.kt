/*
 * Lets Room store a LocalPoiProduct list through RoomListConverter, whose anonymous TypeToken
 * subclass keeps the generic list type at runtime.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import com.google.gson.reflect.TypeToken
import com.cyvilio.native_tanktaler_android.core.data.room_converters.RoomListConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiProduct

class PoiProductsConverter : RoomListConverter<LocalPoiProduct>(
    object : TypeToken<List<LocalPoiProduct>>() {}
)
