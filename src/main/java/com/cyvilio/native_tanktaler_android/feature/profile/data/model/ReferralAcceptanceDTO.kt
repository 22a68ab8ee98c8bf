/*
 * Holds one acceptance's referrer reward progress, which the mapper multiplies by 100.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class ReferralAcceptanceDTO(
    val referrerRewardGrantingProgress: Double
)
