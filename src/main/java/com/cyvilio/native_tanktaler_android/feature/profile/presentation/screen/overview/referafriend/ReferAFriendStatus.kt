package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

/**
 * The state of one invited friend's referral. ReferralsList picks its text by ordinal, so the
 * order is pending, in progress, completed.
 */
enum class ReferAFriendStatus {
    Accepted,
    InProgress,
    Completed,
}
