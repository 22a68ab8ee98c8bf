/*
 * States the follow-me screen can show; each one except NotActive and Starting carries the end
 * timestamp, and Active also carries the shareable link.
 */
package com.cyvilio.native_tanktaler_android.feature.follow_me.model

sealed class FollowMeUIState {
    object NotActive : FollowMeUIState()

    object Starting : FollowMeUIState()
    data class Active(val endTime: Long, val shareLink: String) : FollowMeUIState()
    data class Stopping(val endTime: Long) : FollowMeUIState()
    data class Extending(val endTime: Long) : FollowMeUIState()
}
