/*
 * Payment method payload, where SerializedName maps JSON keys such as Alias_AliasId and
 * Card_CardNumber onto these properties.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import com.google.gson.annotations.SerializedName

data class AccountFeaturePSPPayload(
  @SerializedName("Alias_AliasId")
  val id: String?,
  @SerializedName("email")
  val email: String?,
  @SerializedName("Card_CardNumber")
  val cardNumber: String?,
  @SerializedName("phoneNumber")
  val phoneNumber: String?
)
