/*
 * Lets Room store a LocalPoiPrice list through RoomListConverter, with an anonymous TypeToken
 * keeping the List<LocalPoiPrice> type at runtime.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import com.google.gson.reflect.TypeToken
import com.cyvilio.native_tanktaler_android.core.data.room_converters.RoomListConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiPrice

class PoiPriceConverter : RoomListConverter<LocalPoiPrice>(
    object : TypeToken<List<LocalPoiPrice>>() {}
)
