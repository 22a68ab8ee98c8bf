/*
 * Renders the profile settings screen: a notification section, a privacy section and, while the
 * account flag is false, a user-data entry and a delete-account button. The view model supplies
 * the account flag and the stored notification choices. It is also handed to the small callable
 * objects that handle back, navigation, toggles and the button. On first composition, on Android O
 * and later, one notification channel each is registered for the top-up group, the trip group and
 * the points promotion type. Below O the notification section shows two checkboxes backed by
 * remembered state; from O on it shows one clickable row that calls OnboardingLauncher instead.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.RydCheckbox
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration
import app.profile.settings.ProfileNavigationLambda
import app.profile.settings.PushNotificationToggle
import app.lambdas2.OnboardingLauncher
import org.koin.androidx.compose.koinViewModel

/**
 * The view model comes from Koin by default, but a caller can pass one in directly to drive the
 * screen with a different model.
 */
@Composable
fun SettingsScreen(
    model: SettingsViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // collectAsState turns the account flag into Compose state. Both checks on accountState.value
    // further down recompose when the flag changes, and each of them must read .value to get the
    // Boolean.
    val accountState = model.accountState.collectAsState()

    // Keyed on Unit, so the block runs once when the screen enters composition and is not repeated
    // on recomposition; leaving and re-entering the screen runs it again.
    LaunchedEffect(Unit) {
        // Notification channels only exist from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // first() throws NoSuchElementException if a group is empty. Only the first type of
            // each group gets a channel registered here, not every type in the group.
            RydNotificationPresenter.registerChannel(
                context,
                PushNotificationType.TOPUP_PUSH_TYPES.first()
            )
            RydNotificationPresenter.registerChannel(
                context,
                PushNotificationType.TRIP_PUSH_TYPES.first()
            )
            RydNotificationPresenter.registerChannel(
                context,
                PushNotificationType.POINTS_GRANTED_PROMOTION
            )
        }
    }

    // BaseProfileScreen draws the title bar and hosts the content lambda below.
    // ProfileNavigationLambda(model, 2) is the left-button handler, and a new instance is built on
    // every recomposition.
    BaseProfileScreen(
        title = stringResource(R.string.settings_screen_title),
        leftButtonDrawableId = R.drawable.ic_24_arrow_back_black,
        onButtonLeftClickCallback = ProfileNavigationLambda(model, 2)
    ) {
        // The outer column holds the scrolling list and, after a weighted spacer, the
        // delete-account button. Its bottom padding keeps that button off the screen edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = RydTheme.dimensions.grid.large),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this inner column scrolls, so the list of settings can grow past the screen
            // height without moving the title bar.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
            ) {
                // This is the section header for the notification rows. The overline style in the
                // secondary colour sets it apart from the tappable rows in the primary colour.
                Text(
                    text = stringResource(R.string.settings_screen_notification_section_title),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Left,
                    color = RydTheme.colors.textSecondary,
                    style = RydTheme.typography.overline
                )
                // Every clickable and checkbox inside this provider gets its ripple from
                // createRippleConfiguration in the primary text colour, not from the theme's
                // default.
                CompositionLocalProvider(LocalRippleConfiguration provides createRippleConfiguration(RydTheme.colors.textPrimary)) {
                    // Below Android O, channels are not registered, so the choices are kept as
                    // in-app checkboxes. From O on, the else branch shows a single row instead of
                    // the checkboxes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = RydTheme.dimensions.spacing * 2,
                                    bottom = RydTheme.dimensions.spacing * 2
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.settings_screen_activity_reminder_notifications),
                                color = RydTheme.colors.textPrimary,
                                style = RydTheme.typography.body1
                            )
                            // The weighted spacer takes all leftover row width and pushes the
                            // checkbox to the right edge, whatever the length of the label.
                            Spacer(modifier = Modifier.weight(1f))

                            // remember has no keys, so hasEnabledNotification is read only once
                            // per composition entry. After that, only PushNotificationToggle,
                            // which receives this state holder, can change what the checkbox
                            // shows.
                            val firstCheckBox = remember {
                                mutableStateOf(
                                    model.hasEnabledNotification(PushNotificationType.TOPUP_PUSH_TYPES)
                                )
                            }

                            // checked reads firstCheckBox.value, so any write to that state
                            // through the toggle redraws the checkbox.
                            RydCheckbox(
                                checked = firstCheckBox.value,
                                onCheckedChange = PushNotificationToggle(model, firstCheckBox, 0)
                            )
                        }
                        // A 1 dp full-width Spacer with a divider-coloured background serves as
                        // the line between rows. The same block follows each item below.
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(RydTheme.colors.divider)
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = RydTheme.dimensions.spacing * 2,
                                    bottom = RydTheme.dimensions.spacing * 2
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.settings_screen_trip_reminder_notifications),
                                color = RydTheme.colors.textPrimary,
                                style = RydTheme.typography.body1
                            )
                            Spacer(modifier = Modifier.weight(1f))

                            // This is the same pattern as the first row, but it uses
                            // TOPUP_PUSH_TYPES and index 1. The index and the type group must stay
                            // paired, or the toggle and the initial value will refer to different
                            // settings.
                            val secondCheckBox = remember {
                                mutableStateOf(
                                    model.hasEnabledNotification(PushNotificationType.TRIP_PUSH_TYPES)
                                )
                            }

                            // Index 1 goes with secondCheckBox here, and index 0 with
                            // firstCheckBox above. Each toggle gets its own state holder, so the
                            // two checkboxes never share state.
                            RydCheckbox(
                                checked = secondCheckBox.value,
                                onCheckedChange = PushNotificationToggle(model, secondCheckBox, 1)
                            )
                        }
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(RydTheme.colors.divider)
                        )
                    } else {
                        // clickable comes before padding in the chain, so the touch target covers
                        // the padded height, with spacing × 2 above and below, and not just the
                        // text bounds.
                        Text(
                            text = stringResource(R.string.settings_screen_notifications_open_system_settings),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    role = Role.Button,
                                    onClick = { OnboardingLauncher(context, 2).invoke() }
                                )
                                .padding(
                                    top = RydTheme.dimensions.spacing * 2,
                                    bottom = RydTheme.dimensions.spacing * 2
                                ),
                            textAlign = TextAlign.Left,
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.body1
                        )
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(RydTheme.colors.divider)
                        )
                    }

                    // Privacy
                    Text(
                        text = stringResource(R.string.settings_screen_privacy_section_title),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing * 5),
                        color = RydTheme.colors.textSecondary,
                        textAlign = TextAlign.Left,
                        style = RydTheme.typography.overline
                    )

                    // ProfileNavigationLambda is passed straight as onClick, so it must be
                    // callable with no arguments. Index 3 selects its target, and the same class
                    // handles the back button with index 2 and the user-data row with index 4.
                    Text(
                        text = stringResource(R.string.settings_screen_privacy_section_item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                role = Role.Button,
                                onClick = ProfileNavigationLambda(model, 3)
                            )
                            .padding(
                                top = RydTheme.dimensions.spacing * 2,
                                bottom = RydTheme.dimensions.spacing * 2
                            ),
                        textAlign = TextAlign.Left,
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.body1
                    )
                    Spacer(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(RydTheme.colors.divider)
                    )
                    // This row follows the same pattern as the notification row for Android O and
                    // later, calling OnboardingLauncher with index 3 instead of 2.
                    Text(
                        text = stringResource(R.string.settings_screen_battery_phone_section_item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                role = Role.Button,
                                onClick = { OnboardingLauncher(context, 3).invoke() }
                            )
                            .padding(
                                top = RydTheme.dimensions.spacing * 2,
                                bottom = RydTheme.dimensions.spacing * 2
                            ),
                        textAlign = TextAlign.Left,
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.body1
                    )
                    Spacer(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(RydTheme.colors.divider)
                    )
                    // The user-data row and its divider appear only while the account flag is
                    // false. The delete button at the bottom uses the same condition, so changing
                    // one check without the other shows one of them without the other.
                    if (!accountState.value) {
                        Text(
                            text = stringResource(R.string.settings_screen_user_data_section_item),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    role = Role.Button,
                                    onClick = ProfileNavigationLambda(model, 4)
                                )
                                .padding(
                                    top = RydTheme.dimensions.spacing * 2,
                                    bottom = RydTheme.dimensions.spacing * 2
                                ),
                            textAlign = TextAlign.Left,
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.body1
                        )
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(RydTheme.colors.divider)
                        )
                    }
                }
            }
            // Inside the outer Column, the weighted spacer takes whatever height is left after the
            // list, which keeps the button below it at the bottom.
            Spacer(modifier = Modifier.weight(1f))
            if (!accountState.value) {
                // SettingsAction(model, 1) is built on each recomposition and handed to
                // GhostButton as its click handler. The button uses the full width, with medium
                // grid spacing above it.
                GhostButton(
                    onClick = SettingsAction(model, 1),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.grid.medium),
                    text = stringResource(R.string.settings_screen_button_delete_account_text),
                    enabled = false
                )
            }
        }
    }
}
