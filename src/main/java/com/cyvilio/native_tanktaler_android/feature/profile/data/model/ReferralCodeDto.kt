/*
 * Wraps one referral code string, which toReferralCode turns into the domain type.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class ReferralCodeDto(val referralCode: String)
