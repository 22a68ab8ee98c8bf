/*
 * Lets Room store a LocalPoiOpeningHour list through RoomListConverter, whose anonymous TypeToken
 * keeps the full generic list type despite erasure.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import com.google.gson.reflect.TypeToken
import com.cyvilio.native_tanktaler_android.core.data.room_converters.RoomListConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiOpeningHour

class PoiHoursConverter : RoomListConverter<LocalPoiOpeningHour>(
    object : TypeToken<List<LocalPoiOpeningHour>>() {}
)
