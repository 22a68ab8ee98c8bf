/*
 * Plain data holder for refer-a-friend status: the reward counts, the referral code and accepted
 * referrals.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

/**
 * Not Parcelable, unlike the payment models, so it cannot go into a Bundle as it is.
 */
data class ReferAFriendParticipation(val canParticipate: Boolean,
                                     val outstandingRewards: Int,
                                     val receivedRewards: Int,
                                     val referralCode: String,
                                     val referralAcceptances: List<ReferralAcceptance>)
