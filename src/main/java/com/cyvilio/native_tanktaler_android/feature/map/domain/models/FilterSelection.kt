/*
 * A single filter choice; with Gson, the short names "a" and "b" are also accepted when reading.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

import com.google.gson.annotations.SerializedName

data class FilterSelection(
    @SerializedName(value = "value", alternate = ["a"])
    val value: String,
    @SerializedName(value = "isFuelSelection", alternate = ["b"])
    val isFuelSelection: Boolean = false,
)
