/*
 * Holds a referral amount, which defaults to -1, and an optional invite link.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.params

data class ParamsDto(
    val referralAmount: Int? = -1,
    val inviteLink: String? = null
)
