package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

/**
 * The current badge to display.
 * The badge either represents a campaign or profile feature.
 */
sealed class VisibleBadge {
    /*
     * Badges for features on the users account profile.
     */
    sealed class ProfileBadge : VisibleBadge() {
        /**
         * The sealed hierarchy lets a when over VisibleBadge be exhaustive without an else branch.
         */
        data object FeatureBadge : ProfileBadge()
        data object TorriLorBadge : ProfileBadge()
    }

    /*
     * Badge for a campaign.
     */
    data object CampaignBadge : VisibleBadge()
}
