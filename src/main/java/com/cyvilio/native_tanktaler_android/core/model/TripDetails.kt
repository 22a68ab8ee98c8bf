/*
 * Gson-mapped trip response whose data getter turns a missing "data" list into the shared
 * EMPTY_DATA list, so callers never receive null.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.google.gson.annotations.SerializedName

data class TripDetails(@SerializedName("meta") val meta: TripDetailsMetaContainer, @SerializedName("data") private val _data: List<TripDetailsData>?) {

    val data: List<TripDetailsData>
        get() = _data ?: EMPTY_DATA

    companion object {

        val EMPTY_DATA = emptyList<TripDetailsData>()
    }
}
