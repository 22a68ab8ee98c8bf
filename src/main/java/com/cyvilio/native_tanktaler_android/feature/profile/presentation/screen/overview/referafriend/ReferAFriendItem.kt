/*
 * One invited friend's row: its referral status, reward progress in percent and the icon that
 * shows it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

data class ReferAFriendItem(
    val status: ReferAFriendStatus,
    val completionPercentage: Double,
    val referAFriendIcon: ReferAFriendIcon,
)
