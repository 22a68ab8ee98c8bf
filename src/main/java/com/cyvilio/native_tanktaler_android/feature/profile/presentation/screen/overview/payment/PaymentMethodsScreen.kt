/*
 * Shows the user's payment methods with the preferred one first, and lets the user open a method's
 * details, start payment setup, or swipe a non-preferred method away to delete it. Data comes from
 * PaymentMethodViewModel.state, and loading is started once when the screen first composes. The
 * per-item setup action and the bottom button both start PSPSetupActivity through one shared
 * result launcher, and that result goes back to PaymentMethodViewModel.onActivityResult. Opening a
 * method's details first hides navigation through NavigationVisibilityViewModel and then navigates
 * with the profile overview navigator.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Each dependency defaults to an instance from Koin, so callers can compose the screen with no
 * arguments.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PaymentMethodsScreen(
    profileOverviewViewModel: ProfileOverviewViewModel = koinViewModel(),
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel(),
    navigationVisibilityViewModel: NavigationVisibilityViewModel = koinViewModel(),
    notificationBadgeProvider: NotificationBadgeProvider = koinInject()
) {
    // The launcher is registered during composition and kept across recompositions. Every setup
    // launch on this screen uses it, so any setup result reaches onActivityResult.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { paymentMethodViewModel.onActivityResult(it) }
    val context = LocalContext.current

    // The key is the constant true, so loading runs once when the screen enters composition, not
    // on every recomposition. It runs again if the screen leaves and re-enters composition.
    LaunchedEffect(true, block = { paymentMethodViewModel.loadPaymentMethods() })

    // Each new state the view model emits recomposes the list below.
    val uiState by paymentMethodViewModel.state.collectAsState()

    // The left button navigates back through the profile overview view model.
    BaseProfileScreen(
        stringResource(R.string.payment_title),
        onButtonLeftClickCallback = { profileOverviewViewModel.navigateBack() },
        leftButtonDrawableId = R.drawable.ic_tank
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(id = R.string.payment_select_method),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing.times(2)),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Left,
                style = RydTheme.typography.headline
            )

            // weight(1f) gives the list the column's remaining height, so the add button below it
            // keeps its place at the bottom.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = RydTheme.dimensions.spacing.times(3)),
            ) {
                // apply brings the state's paymentMethods into scope.
                uiState.apply {
                    // Booleans sort false before true, so descending puts preferred methods first.
                    // The sort is stable, so the others keep their order, for example [A(no),
                    // B(yes), C(no)] becomes [B, A, C]. Keying by id keeps each row's remembered
                    // dismiss state with its own method when the order changes.
                    items(
                        // Preferred payment method first
                        items = paymentMethods.sortedByDescending { it.isPreferred },
                        key = { it.id },
                    ) { item: PaymentMethodEntity ->

                        val dismissState = rememberDismissState(
                            confirmStateChange = {
                                if (it == DismissValue.DismissedToStart) {
                                    // Deletion is requested only for a swipe toward the start. The
                                    // lambda returns true for every change, so the swipe is always
                                    // allowed to settle.
                                    paymentMethodViewModel.deletePaymentMethod(item, false)
                                }
                                true
                            }
                        )

                        // Apple Pay rows are always enabled, PayPal rows only outside a guest
                        // session, and every other provider is disabled.
                        val enabled = when (item.providerMethod) {
                            ProviderMethod.APPLE_PAY -> true
                            ProviderMethod.PAYPAL -> !Session.isGuest
                            else -> false
                        }

                        // The detail route is built from the captured item rather than the
                        // lambda's argument. Navigation is hidden before the route is opened.
                        val itemClick = { it: PaymentMethodEntity ->
                            navigationVisibilityViewModel.setVisibility(false)
                            profileOverviewViewModel.navigator.navigateTo("profile/payment_methods/${PaymentMethodEntity.toString(item)}")
                        }

                        // The setup activity starts with FLAG_ACTIVITY_CLEAR_TOP. The
                        // LaunchPaypalOnStart extra is true only for PayPal items.
                        val launchPSP = {
                            val intent = Intent(context, PSPSetupActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.putExtra(
                                "LaunchPaypalOnStart",
                                item.providerMethod == ProviderMethod.PAYPAL
                            )
                            launcher.launch(intent)
                        }

                        // Only EndToStart is allowed, so a row must be dragged half its width
                        // before it counts as dismissed.
                        if (!item.isPreferred) {
                            // Only non-preferred methods can be swiped away to delete them
                            SwipeToDismiss(
                                state = dismissState,
                                modifier = Modifier.padding(vertical = 1.dp),
                                directions = setOf(DismissDirection.EndToStart),
                                dismissThresholds = { direction ->
                                    FractionalThreshold(if (direction == DismissDirection.EndToStart) 0.5f else 0.05f)
                                },
                                background = {},
                                dismissContent = {
                                    PaymentMethodItem(item, enabled, itemClick, launchPSP)
                                }
                            )
                        } else {
                            // The preferred row takes no swipe. Its click builds the route from
                            // the entity passed in.
                            PaymentMethodItem(item, enabled, { entity: PaymentMethodEntity ->
                                navigationVisibilityViewModel.setVisibility(false)
                                profileOverviewViewModel.navigator.navigateTo("profile/payment_methods/${PaymentMethodEntity.toString(entity)}")
                            }, launchPSP)
                        }
                    }
                }
            }

            // This button starts the same setup activity without the LaunchPaypalOnStart extra,
            // and its result goes through the same launcher.
            PrimaryButton(
                onClick = {
                    val intent = Intent(context, PSPSetupActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    launcher.launch(intent)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = RydTheme.dimensions.spacing.times(3),
                        bottom = RydTheme.dimensions.spacing.times(3)
                    ),
                text = context.getString(R.string.payment_add_new)
            )
        }
    }
}
