/*
 * Maps the referral participation data object to its domain model. Flags and reward counts are
 * copied unchanged, and a null referral code becomes an empty string. Each acceptance's progress
 * is scaled by 100.
 */
@file:JvmName("ReferAFriendParticipationDTOKt")

package com.cyvilio.native_tanktaler_android.feature.profile.data.model

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferralAcceptance

fun ReferAFriendParticipationDTO.toReferAFriendParticipation(): ReferAFriendParticipation {
    // For example, a progress of 0.25 becomes 25.0. The map call keeps the acceptances in their
    // original order.
    return ReferAFriendParticipation(
        canParticipate = canParticipate,
        outstandingRewards = outstandingRewards,
        receivedRewards = receivedRewards,
        referralCode = referralCode.orEmpty(),
        // progress is converted to a percentage
        referralAcceptances = referralAcceptances.map { referralAcceptance ->
            ReferralAcceptance(referralAcceptance.referrerRewardGrantingProgress * 100)
        }
    )
}
