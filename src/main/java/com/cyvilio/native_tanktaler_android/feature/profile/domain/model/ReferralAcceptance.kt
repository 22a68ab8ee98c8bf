/*
 * One accepted referral, holding the referrer's reward progress as a Double.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

data class ReferralAcceptance(val referrerRewardGrantingProgress: Double)
