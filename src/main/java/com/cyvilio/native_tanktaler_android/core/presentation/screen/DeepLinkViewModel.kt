/*
 * Holds the tables that relate deep-link keys to route strings, grouped by the bottom-navigation
 * tab each route belongs to, plus a separate alias table. It also offers a static check of whether
 * a deep-link host may be used in the current login state. All members are fixed at construction.
 * The check reads global session state rather than anything held by the view model.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen

import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.domain.DeepLinkHandler
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItem
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItemWithDeepLinks

/**
 * The injected handler, navigator and tracker are exposed as public properties for callers of this
 * view model.
 */
class DeepLinkViewModel(
    val deepLinkHandler: DeepLinkHandler,
    val navigator: AppNavigator,
    val analyticsTracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Alias keys map to another key or route name, for example "#travelInformation" to "travel".
     * The table is kept apart from the per-tab maps below.
     */
    val aliases: Map<String, String> = mapOf(
        "#travelInformation" to "travel",
    )

    /**
     * Each entry ties a tab to its deep-link keys and the routes they open. Several keys may share
     * one route: "#help" and "profileSettingsHelp" both give "profile/settings/help". The Map tab
     * has no keys. The "{voucherCode}" route keeps a placeholder argument in its query.
     */
    val navigationItems = listOf(
        BottomNavigationItemWithDeepLinks(
            bottomNavigationItem = BottomNavigationItem.Map,
            deepLinksAssigned = mapOf(),
        ),
        BottomNavigationItemWithDeepLinks(
            bottomNavigationItem = BottomNavigationItem.History,
            deepLinksAssigned = mapOf(
                "#eventlog" to "history",
                "history" to "history"
            )
        ),
        BottomNavigationItemWithDeepLinks(
            bottomNavigationItem = BottomNavigationItem.Profile,
            deepLinksAssigned = mapOf(
                "profileWallet" to "profile/payment_methods",
                "profileVouchers" to "profile/vouchers?voucherCode={voucherCode}",
                "profileSettingsDeleteAccount" to "profile/settings/delete_account",
                "profileSettingsHelp" to "profile/settings/help",
                "profileSettingsHome" to "profile/settings",
                "profileLoyalty" to "profile/loyalty_programs",
                "#profile" to "profile",
                "#help" to "profile/settings/help",
            )
        ),
        BottomNavigationItemWithDeepLinks(
            bottomNavigationItem = BottomNavigationItem.News,
            deepLinksAssigned = mapOf(
                "news" to "news",
                "news" to "news",
            )
        ),
    )

    companion object {
        // A host is enabled if it is allowed for the current login state of the session.
        @JvmStatic
        fun isHostEnabled(host: DeepLinkHost): Boolean {
            // The login flag is read once, so both halves of the check below use the same value.
            val isLoggedIn = Session.isLoggedIn
            // For example, when logged in, a host with enabledWhenLoggedIn false is rejected even
            // if enabledWhenLoggedOut is true.
            return (isLoggedIn && host.enabledWhenLoggedIn) || (!isLoggedIn && host.enabledWhenLoggedOut)
        }
    }
}
