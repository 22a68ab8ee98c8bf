/*
 * Closed set of badge kinds: one campaign badge and two profile badges grouped under ProfileBadge.
 */
package com.cyvilio.native_tanktaler_android.notifications

sealed class VisibleBadge {
    object CampaignBadge : VisibleBadge()

    sealed class ProfileBadge : VisibleBadge() {
        object FeatureBadge : ProfileBadge()
        object TorriLorBadge : ProfileBadge()
    }
}
