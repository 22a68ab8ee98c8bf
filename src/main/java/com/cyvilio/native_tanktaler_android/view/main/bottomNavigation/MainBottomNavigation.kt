/*
 * Draws the main bottom bar as a Material BottomNavigation with one item for each entry in the
 * view model's navigation list. The navigation mode picks the colours: INCOGNITO uses Color.b for
 * the bar, and every other mode uses theme colours. The selected item is the one whose destination
 * equals the destination parameter. Clicks are only passed to onItemSelected, so the caller must
 * pass the new destination back in before the highlight moves. Badges come from the provider's
 * LiveData and appear only on the Profile and Loyalty items.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

import androidx.compose.foundation.background
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.vectorResource

import com.cyvilio.native_tanktaler_android.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.notifications.VisibleBadge
import com.cyvilio.ui_library.compose.theme.RydTheme

import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainBottomNavigation(
    destination: MainNavigationDestination = MainNavigationDestination.MAP,
    onItemSelected: (MainNavigationDestination) -> Unit = {},
    model: MainViewModel = koinViewModel(),
    provider: NotificationBadgeProvider = get()
) {
    // Read through property delegation; its mode picks the colours below, and its items list
    // becomes the entries.
    val navigation by model.navigation
    // This is null until the LiveData holds a value, and the null-aware checks below then show no
    // badge at all.
    val badges by provider.badges.observeAsState()

    val selected = Color(0xFF24C0A0)
    val backgroundColor: Color
    val unselectedColor: Color
    // This starts as Color.e_3 and is replaced only in INCOGNITO mode; it is applied only to a
    // BadgedBox, so icons without a badge get no background.
    var unselectedBackgroundColor = Color.e_3

    // INIT, DEFAULT, FOLLOW_ME and APP_ONLY all fall to the else branch.
    when (navigation.mainBottomNavigationMode) {
        MainBottomNavigationMode.INCOGNITO -> {
            unselectedBackgroundColor = Color.b
            backgroundColor = Color.b
            unselectedColor = RydTheme.colors.bottomBarContent
        }
        else -> {
            backgroundColor = RydTheme.colors.bottomBarBackground
            unselectedColor = RydTheme.colors.bottomBarContent
        }
    }
    val badgeColor = RydTheme.colors.badgeBackground

    BottomNavigation(backgroundColor = backgroundColor) {
        navigation.navigationItems.forEach {
            // If the destination matches no item, every item is drawn unselected.
            val isSelected = destination == it.destination
            val icon = if (isSelected) {
                it.selectedIconResId
            } else {
                it.iconResId
            }

            BottomNavigationItem(
                selected = isSelected,
                onClick = { onItemSelected(it.destination) },
                icon = {
                    val profileBadge = badges?.firstOrNull {
                        // Either profile badge kind counts, and the result is only checked for
                        // null.
                        it == VisibleBadge.ProfileBadge.TorriLorBadge || it == VisibleBadge.ProfileBadge.FeatureBadge
                    }
                    val campaignBadge = badges?.contains(VisibleBadge.CampaignBadge) == true

                    // Profile shows a badge for profile notifications, Loyalty for campaigns
                    val hasBadge = profileBadge != null && it == NavigationItem.Profile ||
                            campaignBadge && it == NavigationItem.Loyalty

                    if (hasBadge) {
                        // In hasBadge, && binds tighter than ||, and the bare it is the
                        // NavigationItem because the firstOrNull lambda has its own it; e.g.
                        // badges holding only CampaignBadge mark Loyalty but not Profile.
                        BadgedBox(badge = {
                            Badge(backgroundColor = badgeColor)
                        }, modifier = Modifier.background(unselectedBackgroundColor, shape = RectangleShape)) {
                            Icon(vectorResource(id = icon), contentDescription = null)
                        }
                    } else {
                        Icon(vectorResource(id = icon), contentDescription = null)
                    }
                },
                selectedContentColor = selected,
                unselectedContentColor = unselectedColor
            )
        }
    }
}
