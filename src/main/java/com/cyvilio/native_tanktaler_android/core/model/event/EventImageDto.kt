/*
 * Image entry of an event, where Gson reads the id from the JSON key _id.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

import com.google.gson.annotations.SerializedName

data class EventImageDto(
    @SerializedName("_id")
    val id: String,
    val imageUrl: String
)
