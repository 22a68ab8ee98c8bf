/*
 * Holds all the data the refer-a-friend screen draws and turns a successful participation load
 * into it. The mapper copies a given state, so referLink, tncsUrl and snackbarEvent stay as they
 * were while isLoading is set to false.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

import androidx.compose.runtime.Immutable
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

/**
 * canParticipate and code are nullable: the screen shows the friends list unless canParticipate is
 * false, enables sharing only when it is true, and hides the share button while code is null; a
 * null outstandingVouchers is shown as 0.
 */
@Immutable
data class ReferAFriendScreenState(
    val canParticipate: Boolean?,
    val code: String?,
    val outstandingVouchers: Int?,
    val invitedFriends: List<ReferAFriendItem>,
    val receivedVouchers: Int,
    val isLoading: Boolean,
    val referLink: String,
    val tncsUrl: String,
    val snackbarEvent: StateEvent<String>
)

/**
 * Puts a loaded participation into [state]: code, reward counts and one row per invited friend,
 * whose status and icon follow its reward progress (0 pending, 100 completed, else in progress).
 */
fun RydResult.Success<ReferAFriendParticipation>.toReferAFriendScreenState(
    state: ReferAFriendScreenState,
): ReferAFriendScreenState = state.copy(
    canParticipate = data.canParticipate,
    code = data.referralCode,
    outstandingVouchers = data.outstandingRewards,
    invitedFriends = data.referralAcceptances.map { referral ->
        val progress = referral.referrerRewardGrantingProgress
        ReferAFriendItem(
            status = when (progress) {
                // Status and icon split on the same exact values, so a static icon always goes
                // with Accepted or Completed; for example, 45.0 gives InProgress with the mid
                // animation.
                0.0 -> ReferAFriendStatus.Accepted
                100.0 -> ReferAFriendStatus.Completed
                else -> ReferAFriendStatus.InProgress
            },
            completionPercentage = progress,
            referAFriendIcon = when (progress) {
                0.0 -> ReferAFriendIcon.ReferAFriendStaticIcon(R.drawable.ic_refer_progress_none)
                100.0 -> ReferAFriendIcon.ReferAFriendStaticIcon(R.drawable.ic_refer_progress_full)
                // 0.5, 30.5 or 75.0 lie outside both ranges and take the high animation
                else -> ReferAFriendIcon.ReferAFriendLottieIcon(
                    when (progress) {
                        in 1.0..30.0 -> R.raw.lottie_level_low
                        in 31.0..60.0 -> R.raw.lottie_level_mid
                        else -> R.raw.lottie_level_high
                    }
                )
            },
        )
    },
    receivedVouchers = data.receivedRewards,
    isLoading = false,
)
