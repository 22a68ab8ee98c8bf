/*
 * Wraps a single identifier read from the JSON key _id.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.google.gson.annotations.SerializedName

data class TripDetailsMetaContainer(
    @SerializedName("_id")
    val id: String
)
