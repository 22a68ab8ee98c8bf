/*
 * Draws the app's bottom tab bar and keeps its selected tab in step with navigation and user taps.
 * The selected tab lives in one remembered MutableState. Three writers share it: the destination
 * listener registered on the NavHostController, the private click handler, and the initial
 * preselected item. Tabs come from the deep-link items, filtered by the main view model's
 * navigation state. Profile and News tabs gain a dot when the notification badge provider reports
 * matching badges. The whole bar shows or hides through the visibility view model.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import navigation.LoginRegisterRouteHandler

import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.VisibleBadge
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItem
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItemWithDeepLinks
import com.cyvilio.ui_library.compose.theme.RydTheme

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
internal fun BottomNavigation(
    deepLinkItems: List<BottomNavigationItemWithDeepLinks>,
    preselectedItem: BottomNavigationItem,
    containerColor: Color = Color(0xFF24C0A0),
    onItemSelected: (BottomNavigationItemWithDeepLinks) -> Unit,
    model: MainViewModel = koinViewModel(),
    visibilityModel: NavigationVisibilityViewModel = koinViewModel(),
    provider: NotificationBadgeProvider = koinInject(),
    navHostController: NavHostController
) {
    val modelState = model.navigationState.value
    val notificationBadgeViewState by provider.badges.collectAsState()
    val visibilityState = visibilityModel.visibility.value
    // Remembered without a key, so a later change to preselectedItem does not move the selection
    // once this is in composition.
    val selectedItem = remember { mutableStateOf(preselectedItem) }
    // With a constant key this runs once per entry into composition. The handler receives the same
    // MutableState, so destination changes can write the selection that the tabs read.
    LaunchedEffect(true) {
        // Keeps the selected tab in sync with the current navigation destination
        val loginReqisterRouteHandler =
            LoginRegisterRouteHandler(
                deepLinkItems,
                selectedItem
            )
        // NavController calls a newly added listener at once if a destination is already set, so
        // the selection is corrected on start as well as on later moves.
        navHostController.addOnDestinationChangedListener(loginReqisterRouteHandler)
    }

    val redDot = RydTheme.colors.badgeBackground
    val iconColor = RydTheme.colors.bottomBarContent
    val background = RydTheme.colors.bottomBarBackground
    val dotBackground = Color.White

    // Both transitions are None, so the bar appears and disappears instantly while still leaving
    // composition when hidden.
    AnimatedVisibility(
        visible = visibilityState.isVisible,
        enter = EnterTransition.None,
        exit = ExitTransition.None,
    ) {
        // These parameters resolve to the Material component. The insets pad it above the system
        // navigation bar and at the sides, but not at the top.
        BottomNavigation(
            windowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal),
            backgroundColor = background,
            elevation =  0.dp,
        ) {
            // Order follows deepLinkItems, and a tab shows only if the model also lists it. For
            // example, deep links [Home, News, Profile] with model items [Profile, Home] give Home
            // then Profile.
            deepLinkItems
                .filter { modelState.navigationItems.contains(it.bottomNavigationItem) }
                .forEach { item ->
                    val isSelected: Boolean = selectedItem.value == item.bottomNavigationItem
                    val bottomNavItem = item.bottomNavigationItem
                    // Selected or not, a tab draws its icon; the selection shows in its colour.
                    val iconRes = bottomNavItem.iconResId
                    // Either profile badge variant is enough to mark the Profile tab.
                    val hasProfileBadge = notificationBadgeViewState.any {
                        it == VisibleBadge.ProfileBadge.TorriLorBadge
                                || it == VisibleBadge.ProfileBadge.FeatureBadge
                    }
                    val hasCampaignBadge = notificationBadgeViewState.contains(VisibleBadge.CampaignBadge)
                    val isProfile = bottomNavItem == BottomNavigationItem.Profile
                    val isNews = bottomNavItem == BottomNavigationItem.News
                    BottomNavigationItem(
                        selected = isSelected,
                        onClick = { onClick(item, model, onItemSelected, selectedItem) },
                        icon = {
                            if ((hasProfileBadge && isProfile) || (hasCampaignBadge && isNews)) {
                                // A Badge with no content draws as a small dot in the badge
                                // colour.
                                BadgedBox(
                                    modifier = Modifier
                                        .background(dotBackground, shape = RectangleShape),
                                    badge = {
                                        Badge(backgroundColor = redDot)
                                    }
                                ) {
                                    Icon(painterResource(id = iconRes), contentDescription = null)
                                }
                            } else
                                Icon(painterResource(id = iconRes), contentDescription = null)
                        },
                        modifier = Modifier.testTag(item.bottomNavigationItem.trackingName),
                        enabled = true,
                        label = null,
                        alwaysShowLabel = true,
                        interactionSource = null,
                        selectedContentColor = containerColor,
                        unselectedContentColor = iconColor
                    )
                }
        }
    }
}

/** A tap on the selected tab pops its nested screens; a tap on another tab selects it. */
private fun onClick(
    item: BottomNavigationItemWithDeepLinks,
    model: MainViewModel,
    onItemSelected: (BottomNavigationItemWithDeepLinks) -> Unit,
    selectedItem: MutableState<BottomNavigationItem>,
) {
    // The comparison must see the previous selection. Assigning first would make every tap look
    // like a reselect and always pop.
    if (selectedItem.value == item.bottomNavigationItem) model.tryPopNestedScreen()
    selectedItem.value = item.bottomNavigationItem
    // Called on every tap, including a tap on the already selected tab.
    onItemSelected(item)
}
