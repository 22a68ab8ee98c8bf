/*
 * Holds one referral code string as a plain value type.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

data class ReferralCode(
    val referralCode: String
)
