/*
 * Settings read by Gson, where the JSON key transactionPollInterval fills the nullable poll
 * interval.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

data class PoiEnvironment(
    @SerializedName("transactionPollInterval")
    val transactionPollIntervalMillis: Long?
)
