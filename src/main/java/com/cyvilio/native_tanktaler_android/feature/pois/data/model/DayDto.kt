package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import com.google.gson.annotations.SerializedName

/**
 * Day names of an opening-hour period as the backend sends them; any other value reads as UNKNOWN.
 */
enum class DayDto {
    @SerializedName("SUNDAY")
    SUNDAY,

    @SerializedName("MONDAY")
    MONDAY,

    @SerializedName("TUESDAY")
    TUESDAY,

    @SerializedName("WEDNESDAY")
    WEDNESDAY,

    @SerializedName("THURSDAY")
    THURSDAY,

    @SerializedName("FRIDAY")
    FRIDAY,

    @SerializedName("SATURDAY")
    SATURDAY,

    @SerializedName("UNKNOWN")
    UNKNOWN,
}
