package com.cyvilio.native_tanktaler_android.feature.profile.data.model

/**
 * Plain class, so equality is by reference. referralCode may be null in the payload.
 */
class ReferAFriendParticipationDTO(
    val canParticipate:Boolean,//determines if user can participate in refer a friend
    val outstandingRewards:Int,//rewards which have been earned but not yet received
    val receivedRewards:Int,//rewards which have been received
    val referralCode:String?,//the referral code which the user can share
    val referralAcceptances:Array<ReferralAcceptanceDTO>
)
