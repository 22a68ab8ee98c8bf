/*
 * Builds the settings destination. On API 26 and later it first registers three notification
 * channels: the first trip type, the first top-up type and the points-granted promotion type. It
 * then passes SettingsScreen the two opt-in flags read from the view model, an outdated-Android
 * hint flag and one callback object for each user action.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import android.os.Build
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsScreen
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter

/**
 * Holds the fragment that every callback created below uses for its context and view models.
 */
internal class SettingsComposable(
    private val fragment: ProfileFragment,
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Channel registration runs only on API 26 and later; below that level the hint flag
        // passed to the screen is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationPattern = RydNotificationPresenter.VIBRATION_PATTERN
            // This code sits in the composable body, so registerChannel runs again each time the
            // screen recomposes, not only the first time.
            RydNotificationPresenter.registerChannel(fragment.requireContext(), PushNotificationType.tripNotificationTypes.first())
            RydNotificationPresenter.registerChannel(fragment.requireContext(), PushNotificationType.topUpNotificationTypes.first())
            RydNotificationPresenter.registerChannel(fragment.requireContext(), PushNotificationType.POINTS_GRANTED_PROMOTION)
        }
        // Both opt-in flags are read once per composition, and the two toggle callbacks write the
        // new values back through setOptIn.
        SettingsScreen(
            notificationsOptIn = fragment.settingsViewModel.isOptedIn(PushNotificationType.topUpNotificationTypes),
            topUpNotificationsOptIn = fragment.settingsViewModel.isOptedIn(PushNotificationType.tripNotificationTypes),
            showOutdatedAndroidVersionHint = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) true else false,
            onOpenFrameworkSettings = OpenFrameworkSettingsAction(fragment),
            onOpenSettings = OpenSettingsAction(fragment),
            onOpenEmailSettings = OpenEmailSettingsAction(fragment),
            onOpenHelp = OpenHelpAction(fragment),
            onOpenAppNotificationSettings = OpenAppNotificationSettings(fragment),
            onSetTripNotificationsOptIn = TripNotificationToggle(fragment),
            onSetTopUpNotificationsOptIn = TopUpNotificationToggle(fragment),
            onRefreshOverview = OverviewRefreshAction(fragment),
        )
    }
}
