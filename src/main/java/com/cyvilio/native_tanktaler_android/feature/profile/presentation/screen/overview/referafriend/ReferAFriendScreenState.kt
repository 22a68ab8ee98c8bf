package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

import androidx.compose.runtime.Immutable
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

/**
 * canParticipate null means neither the no-vehicle text nor an enabled share button. A null code
 * hides the share button.
 */
@Immutable
data class ReferAFriendScreenState(
    val canParticipate: Boolean?,
    val code: String?,
    val outstandingVouchers: Int?,
    val invitedFriends: List<ReferFriends>,
    val receivedVouchers: Int,
    val isLoading: Boolean,
    val referLink: String,
    val tncsUrl: String,
    val showMessageAction: StateEvent
)
