/*
 * Renders the profile tab with Jetpack Compose, choosing between a logged-out pitch and a
 * logged-in menu. ProfileOverviewScreen forwards lifecycle events to ProfileOverviewViewModel,
 * starts loadUser and syncGuestHandle when it enters composition, and picks a branch from the
 * isGuestHandle flow. That one view model is passed to both branches, and its state flows decide
 * which rows appear and where clicks navigate. The logged-in branch also collects the user handle,
 * the preferred payment method from PaymentMethodViewModel and notification badges from
 * NotificationBadgeProvider. Every menu row is drawn by NavigationItem.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.VisibleBadge
import com.cyvilio.native_tanktaler_android.core.common.util.OnLifecycleEvent
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.RydErrorToast
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodDetailForSession
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.latlngdialog.LatLngDialog
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Shown while the handle is a guest: a headline, a short accent rule, three icon-and-text bullet
 * rows and, pinned to the bottom, a login button and a secondary button.
 */
@Composable
fun LoggedOutScreen(model: ProfileOverviewViewModel) {
    val context = LocalContext.current
    // The result callback ignores the result code and calls loadUser on every return from the
    // login activity, so the user state is re-read whether the login finished or was cancelled.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            model.loadUser()
        }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = RydTheme.dimensions.spacing * 3,
                bottom = RydTheme.dimensions.spacing * 3,
            ),
    ) {
        Text(
            text = context.getString(R.string.profile_show_info),
            modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing * 3),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.headline,
        )
        // A 120.dp wide accent bar, half a spacing unit tall, drawn as a background on an
        // otherwise empty Spacer.
        Spacer(
            modifier = Modifier
                .height(RydTheme.dimensions.spacing / 2)
                .width(120.dp)
                .background(RydTheme.colors.surface, RectangleShape),
        )
        Row(
            modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.red_ic_read),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = RydTheme.colors.surface,
            )
            Text(
                text = context.getString(R.string.profile_show_info_login),
                modifier = Modifier.padding(start = RydTheme.dimensions.spacing),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
        }
        Row(modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.red_ic_read),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = RydTheme.colors.surface,
            )
            Text(
                text = context.getString(R.string.profile_show_info_add_car),
                modifier = Modifier.padding(start = RydTheme.dimensions.spacing),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
        }
        Row(modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.red_ic_read),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = RydTheme.colors.surface,
            )
            Text(
                text = context.getString(R.string.profile_show_info_activate),
                modifier = Modifier.padding(start = RydTheme.dimensions.spacing),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
        }
        // The weighted spacer takes all leftover height in the fillMaxSize column, which pushes
        // the button column to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The login intent comes from the view model and goes through the launcher, so the
            // loadUser callback above runs when that activity returns.
            PrimaryButton(
                onClick = { launcher.launch(model.createLoginIntent(context)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = RydTheme.dimensions.spacing),
                text = context.getString(R.string.profile_login_button),
            )
            // Starts this package's own launch activity with context.startActivity instead of the
            // launcher, so no result callback reloads the user after it.
            GhostButton(
                onClick = {
                    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    context.startActivity(intent)
                },
                text = context.getString(R.string.registration_login),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Menu for a signed-in user. The secondary view models and the badge provider default to Koin, so
 * callers normally pass only the profile view model.
 */
@Composable
fun LoggedInScreen(
    viewModel: ProfileOverviewViewModel,
    navigationVisibilityViewModel: NavigationVisibilityViewModel = koinViewModel(),
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel(),
    provider: NotificationBadgeProvider = koinInject(),
) {
    val state: ProfileOverviewScreenState by viewModel.screenState.collectAsState()
    // Decides whether LatLngDialog is shown. The dialog's dismiss callback sets it back to false.
    // Because it is remembered, it survives recomposition but not the screen leaving composition.
    val dialogCustomPositioning = remember { mutableStateOf(false) }
    // The constant key makes this run once each time the screen enters composition, so
    // preferredPaymentMethod below is filled without re-requesting on every recomposition.
    LaunchedEffect(true) {
        paymentMethodViewModel.loadPaymentMethods()
    }
    // Remembered interaction source for the language link. It is passed with a null indication, so
    // tapping the text shows no ripple.
    val source = remember { MutableInteractionSource() }
    val context = LocalContext.current
    // Badges are collected as state, so a badge change recomposes the payment row and its dot.
    val notificationBadges by provider.badges.collectAsState()

    val userHandle by viewModel.userHandle.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {

        Column(modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(contentAlignment = Alignment.Center) {
                // Loads the avatar URL from the user handle. The placeholder avatar is shown while
                // loading and when userAvatar is null, and the image fades in over 100 ms. It is
                // clipped to an 80.dp circle with a 1.dp divider-coloured ring.
                AsyncImage(
                    model = ImageRequest
                        .Builder(LocalContext.current)
                        .placeholder(R.drawable.red_ic_avatar)
                        .data(userHandle?.userAvatar)
                        .transitionFactory(CrossfadeTransition.Factory(100))
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .border(1.dp, RydTheme.colors.divider, CircleShape),
                    placeholder = painterResource(R.drawable.red_ic_avatar),
                )
            }
            // Falls back to an empty line while the user handle is null.
            Text(
                text = userHandle?.email ?: "",
                modifier = Modifier.padding(top = RydTheme.dimensions.spacing),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.overline,
            )
            // The language link turns navigation visibility on first and then asks the view model
            // to navigate to language selection.
            Text(
                modifier = Modifier
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = {
                            navigationVisibilityViewModel.setVisibility(true)
                            viewModel.navigateToLanguageSelection()
                        }
                    )
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing * 2),
                text = stringResource(id = R.string.contact_language),
                color = RydTheme.colors.surface,
                style = RydTheme.typography.body1,
                textAlign = TextAlign.Center
            )

            // Payment method type, followed by its detail when there is one
            val paymentMethod = paymentMethodViewModel.preferredPaymentMethod.collectAsState().value
            // Uses the provider method's readable type. If that text is empty it falls back to
            // serverRepresentationPM. If there is no method, no provider method or no fallback,
            // the result is an empty string.
            val paymentMethodType = paymentMethod?.providerMethod
                ?.readableType(context.resources)
                ?.ifEmpty { paymentMethod?.serverRepresentationPM }
                ?: ""
            // The detail is computed only when a preferred method exists, so with no method it
            // stays null.
            val paymentMethodDetail = paymentMethod?.let { getPaymentMethodDetailForSession(it) }
            // Joins type and detail with a colon only when the detail has text. For example, type
            // "Card" with detail "1234" gives "Card: 1234", and with an empty detail gives just
            // "Card".
            val paymentMethodSubtitle =
                paymentMethodType + if (!paymentMethodDetail.isNullOrEmpty()) ": $paymentMethodDetail" else ""

            // Only this row receives the badge list, so the badge dot in NavigationItem can only
            // appear on the payment method row. It also gets double the top padding used by the
            // rows below it.
            NavigationItem(
                title = stringResource(id = R.string.payment_method),
                subtitle = paymentMethodSubtitle,
                onClick = { viewModel.navigateToProfilePaymentscreen() },
                modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 4),
                badges = notificationBadges,
            )
            // The optional rows for connected pay apps, alerts, help and vehicles each appear only
            // when their flag in the screen state is true. Settings is the only row below payment
            // that is always shown.
            if (state.showConnectedPayApps) {
                NavigationItem(
                    title = stringResource(id = R.string.profile_connected_pay_apps),
                    subtitle = stringResource(id = R.string.connected_pay_apps_subtitle),
                    onClick = { viewModel.navigateToProfileConnectedPayApps() },
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
                )
            }
            if (state.showAlerts) {
                NavigationItem(
                    title = stringResource(id = R.string.manage_alerts_title),
                    subtitle = stringResource(id = R.string.manage_alerts_subtitle),
                    onClick = { viewModel.navigateToProfileAlerts() },
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
                )
            }
            NavigationItem(
                title = stringResource(id = R.string.settings_title),
                subtitle = stringResource(id = R.string.settings_subtitle),
                onClick = { viewModel.navigateToSettingsScreen() },
                modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
            )
            if (state.showHelp) {
                NavigationItem(
                    title = stringResource(id = R.string.manage_help_title),
                    subtitle = stringResource(id = R.string.manage_help_subtitle),
                    onClick = { viewModel.navigateToHelpScreen() },
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
                )
            }
            if (state.showVehicles) {
                NavigationItem(
                    title = stringResource(id = R.string.all_vehicles_profile_title),
                    subtitle = stringResource(id = R.string.get_to_know_your_vehicle),
                    onClick = { viewModel.navigateToVehicles() },
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
                )
            }
        }

        // Overlays the bottom of the Box rather than sitting in the column. Its retry action only
        // calls dismissError and starts no reload of its own.
        RydErrorToast(
            visible = state.showError,
            onRetry = { viewModel.dismissError() },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = RydTheme.dimensions.spacing),
        )

        // The callbacks are passed by position: close the dialog, store the chosen latitude and
        // longitude as the custom location, and reset the custom location.
        if (dialogCustomPositioning.value) {
            LatLngDialog(
                { dialogCustomPositioning.value = false },
                { latitude, longitude -> viewModel.setCustomLocation(latitude, longitude) },
                { viewModel.resetCustomLocation() },
            )
        }
    }
}

/**
 * One tappable menu row: title with an optional badge dot, subtitle below, a chevron at the end
 * and a 1.dp divider underneath. The opt-in is needed for LocalRippleConfiguration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigationItem(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badges: List<VisibleBadge> = emptyList(),
) {
    // Gives the clickable row a ripple in the primary text colour instead of the default.
    CompositionLocalProvider(
        LocalRippleConfiguration provides createRippleConfiguration(
            RydTheme.colors.textPrimary,
        ),
    ) {
        Column(
            modifier = modifier,
        ) {
            // The bottom padding comes after clickable in the chain, so the padded area below the
            // text is still part of the tap target. Role.Button tells accessibility services the
            // row acts as a button.
            Row(
                modifier = Modifier
                    .clickable(
                        role = Role.Button,
                        onClick = onClick,
                    )
                    .padding(bottom = RydTheme.dimensions.spacing * 2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted text column takes all width not used by the chevron, which keeps
                // the chevron at the trailing edge however long the title is.
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = title,
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.body1,
                            textAlign = TextAlign.Left,
                        )
                        // The dot is drawn only for TorriLorBadge. Any other badges in the list
                        // are ignored here.
                        if (badges.contains(VisibleBadge.ProfileBadge.TorriLorBadge)) {
                            // The colour is read before Canvas, so the draw lambda works with a
                            // plain captured value rather than reading the theme while drawing.
                            val badgeColor = RydTheme.colors.badgeBackground
                            // The start padding shrinks the drawing area to one spacing unit wide
                            // and two tall, and drawCircle's default radius is half the smaller
                            // side. With a spacing of 8.dp, for example, the canvas is 16.dp
                            // square, the draw area is 8 by 16, and the circle is 8.dp across.
                            Canvas(
                                modifier = Modifier
                                    .size(RydTheme.dimensions.spacing * 2)
                                    .padding(start = RydTheme.dimensions.spacing),
                            ) {
                                drawCircle(color = badgeColor)
                            }
                        }
                    }

                    Text(
                        text = subtitle,
                        color = RydTheme.colors.textSecondary,
                        style = RydTheme.typography.caption,
                        textAlign = TextAlign.Left,
                    )
                }

                Icon(
                    painter = painterResource(R.drawable.red_ic_chevron),
                    contentDescription = null,
                    tint = RydTheme.colors.textPrimary,
                )
            }

            // A full-width 1.dp divider separates this row from the next one.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(RydTheme.colors.divider, RectangleShape),
            )
        }
    }
}

/**
 * Entry point for the profile tab, with the view model resolved from Koin by default.
 */
@Composable
fun ProfileOverviewScreen(
    viewModel: ProfileOverviewViewModel = koinViewModel(),
) {
    // Every lifecycle event of the host goes to the view model, so it can react, for example on
    // resume, without this composable tracking lifecycle state itself.
    OnLifecycleEvent { _, event ->
        viewModel.onLifecycleEvent(event)
    }
    // The constant key runs this once per entry into composition: loadUser is called first and
    // syncGuestHandle second, in that order.
    LaunchedEffect(true) {
        viewModel.loadUser()
        viewModel.syncGuestHandle()
    }
    val screenTitle = stringResource(id = R.string.profile)

    // The left header button shows the settings drawable, but its callback only calls
    // navigateBack.
    BaseProfileScreen(
        title = screenTitle,
        onButtonLeftClickCallback = { viewModel.navigateBack() },
        leftButtonDrawableId = R.drawable.red_ic_settings,
    ) {
        // Collected inside the base screen's content, so when the guest flag changes only this
        // body swaps between the logged-out and logged-in views, and the header stays as it is.
        val isGuestHandle by viewModel.isGuestHandle.collectAsState()

        if (isGuestHandle) {
            LoggedOutScreen(viewModel)
        } else {
            LoggedInScreen(viewModel = viewModel)
        }
    }
}
