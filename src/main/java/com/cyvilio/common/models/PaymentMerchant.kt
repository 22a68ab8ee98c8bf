/*
 * Gson-mapped payment merchant, kept through shrinking so its serialized field names survive.
 */
package com.cyvilio.common.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentMerchant(
  @SerializedName("merchantId") val merchantId: String,
  @SerializedName("countryCode") val countryCode: String,
)
