/*
 * Tells a referral row to show either a Lottie animation or a static drawable, each given by
 * resource id.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

import androidx.compose.runtime.Immutable

@Immutable
sealed class ReferAFriendIcon{
    data class ReferAFriendLottieIcon(val icon: Int): ReferAFriendIcon()
    data class ReferAFriendStaticIcon(val icon: Int): ReferAFriendIcon()
}
