/*
 * One-off outcomes of follow-me requests; only a successful start carries data, the shareable
 * link.
 */
package com.cyvilio.native_tanktaler_android.feature.follow_me.model

sealed class FollowMeUIEvent {
    data class StartSuccess(val shareLink: String) : FollowMeUIEvent()

    object StartFailed : FollowMeUIEvent()
    object ExtendFailed : FollowMeUIEvent()
    object StopFailed : FollowMeUIEvent()
}
