/*
 * Lets Room store a LocalPoiProductOfferings list through RoomListConverter, whose anonymous
 * TypeToken keeps the element type available at runtime despite erasure.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters

import com.google.gson.reflect.TypeToken
import com.cyvilio.native_tanktaler_android.core.data.room_converters.RoomListConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiProductOfferings

class PoiProductOfferingsConverter : RoomListConverter<LocalPoiProductOfferings>(
    object : TypeToken<List<LocalPoiProductOfferings>>() {}
)
