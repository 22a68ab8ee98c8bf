/*
 * Payment states that Gson decodes by name. UNKNOWN has no SerializedName, so it matches only the
 * literal string "UNKNOWN".
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import com.google.gson.annotations.SerializedName

enum class AccountFeaturePSPPaymentStatus {
  @SerializedName(value = "SUBSCRIBED")
  SUBSCRIBED,
  @SerializedName(value = "SUSPENDED")
  SUSPENDED,
  @SerializedName(value = "NOT_CONFIGURED")
  NOT_CONFIGURED,
  @SerializedName(value = "CANCELED")
  CANCELED,

  UNKNOWN
}
