/*
 * Gson maps the JSON key "_id" onto id, and pushControls may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

data class NotificationsDto(
    @SerializedName("_id")
    val id: String,
    val pushControls: List<PushControlDto>?
)
